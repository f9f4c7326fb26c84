/*
 * Drives the mall's flash-sale screens with Robolectric against the test backend, then checks what
 * each page shows and what the backend store holds afterwards. sales() opens the sale list from
 * the mall's home, and running() opens the detail page of the list's first row. Tests that move a
 * sale's start or end time, or remove a sale, put the store entry back as it was.
 */
package com.mall.jsd.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.mall.jsd.R;
import com.mall.jsd.activity.PayScanActivity;
import com.mall.jsd.activity.SecondKillDetailActivity;
import com.mall.jsd.activity.SecondKillListActivity;
import com.mall.jsd.activity.ToOrderActivity;
import com.mall.jsd.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest extends MallFlow {

    static SecondKillListActivity sales() {
        mall().findViewById(R.id.rl_select).performClick();
        return next(SecondKillListActivity.class);
    }

    /**
     * Opens row 0's detail page and waits for a "+" in tv_number. That view shows brand and name
     * joined by "+" once the page has loaded (see MallHomeTest), so prices are read only after the
     * data has arrived.
     */
    static SecondKillDetailActivity running(SecondKillListActivity list) {
        row(list, R.id.rv_data, 0).findViewById(R.id.tv_buy).performClick();
        SecondKillDetailActivity d = next(SecondKillDetailActivity.class);
        waitFor(() -> text(d, R.id.tv_number).contains("+"));
        return d;
    }

    /** The running sale's page counts down; collect, add to the cart and buy at the sale price. */
    @Test
    public void collectAddAndBuyDuringTheSale() {
        SecondKillDetailActivity d = running(sales());
        assertEquals("99.00元", text(d, R.id.tv_now_price));
        assertEquals("可使用积分50分", text(d, R.id.tv_can_use_points));
        // The countdown text is read once, and waiting until it changes proves the view is
        // ticking. Its first six characters must read 23时59分, so the sale is expected to end a
        // little under a day from now.
        String left = text(d, R.id.cv_countdownViewTest1);
        waitFor(() -> !text(d, R.id.cv_countdownViewTest1).equals(left));
        assertEquals("23时59分", left.substring(0, 6));
        d.findViewById(R.id.tv_collect).performClick();
        waitForToast("收藏成功");
        // Collecting must leave a row for goods id 2 in the store's collects list.
        assertNotNull(Store.find(server.store().collects, "goods_id", "2"));
        d.findViewById(R.id.ll_to_cart).performClick();
        // Adding to the cart goes through a spec dialog. Confirming it with tv_sure adds one unit
        // of spec 21, checked by that line's num of 1.
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.tv_sure).performClick();
        waitForToast("加入购物车成功");
        assertEquals(1, Store.i(Store.find(server.store().cart, "goods_typelist_id", "21"), "num"));

        d.findViewById(R.id.ll_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ToOrderActivity order = next(ToOrderActivity.class);
        assertEquals("半合成机油 10W-40", text(row(order, R.id.rv_data, 0), R.id.tv_title));
        order.findViewById(R.id.ll_pay_now).performClick();
        next(PayScanActivity.class);
        // The newest order is the last one in productOrders. Type 2 and order_price 99 show it was
        // placed as a sale order at the 99.00元 sale price; an ordinary buy in PlaceOrderTest
        // stores type 1.
        JsonObject o = server.store().productOrders.get(server.store().productOrders.size() - 1);
        assertEquals("2 99", Store.s(o, "type") + " " + Store.s(o, "order_price"));
    }

    /** A sale not yet started cannot be opened; one that ends while shown can no longer be bought. */
    @Test
    public void notStartedAndEndedSales() {
        SecondKillListActivity list = sales();
        // Row 1 is a sale that has not started, so its button reads 未开始. Tapping it only toasts,
        // and getNextStartedActivity returning null proves no page was opened.
        View later = row(list, R.id.rv_data, 1);
        assertEquals("未开始", text(later, R.id.tv_buy));
        later.findViewById(R.id.tv_buy).performClick();
        waitForToast("活动未开始");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        JsonObject sale = server.store().seckills.get(0);
        long end = Store.l(sale, "end_time");
        // Sale 0 is set to end at Store.now() + 3 before its page opens. The page first shows the
        // sale running, then switches to 活动已结束 while open, and after that the buy bar only toasts.
        sale.addProperty("end_time", Store.now() + 3);
        SecondKillDetailActivity d = running(list);
        waitFor(() -> text(d, R.id.tv_to_buy).equals("活动已结束"));
        d.findViewById(R.id.ll_pay).performClick();
        waitForToast("活动已结束");
        sale.addProperty("end_time", end);
    }

    /** A sale put off just after the list loaded: its page waits, across a pause too, then sells. */
    @Test
    public void saleThatStartsWhileShown() {
        // The row is fetched before start_time is pushed to Store.now() + 2. The list therefore
        // still offers the sale, while its page, which loads afterwards, sees it as not started.
        View row = row(sales(), R.id.rv_data, 0);
        JsonObject sale = server.store().seckills.get(0);
        long start = Store.l(sale, "start_time");
        sale.addProperty("start_time", Store.now() + 2);
        try {
            row.findViewById(R.id.tv_buy).performClick();
            // The page is built with buildActivity from the intent the tap started, rather than
            // through next(), so the test holds an ActivityController and can pause and resume the
            // page.
            ActivityController<SecondKillDetailActivity> page = Robolectric.buildActivity(SecondKillDetailActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            assertTrue(waitFor(() -> text(page.get(), R.id.tv_to_buy).equals("活动未开始")));
            // A pause and resume before the start time must not break the wait: the bar still
            // turns to 立即抢购 once the sale begins.
            page.pause().resume();
            assertTrue(waitFor(() -> text(page.get(), R.id.tv_to_buy).equals("立即抢购")));
        } finally {
            sale.addProperty("start_time", start);
        }
    }

    /** A sale gone before its page loads: the buy bar starts nothing. */
    @Test
    public void saleGoneBeforeItsPageLoads() {
        SecondKillListActivity list = sales();
        View row = row(list, R.id.rv_data, 0);
        // Sale 0 is removed after its row is shown, so the detail page finds no sale. The entry is
        // kept so the finally block can reinsert it at index 0.
        JsonObject sale = server.store().seckills.remove(0);
        try {
            row.findViewById(R.id.tv_buy).performClick();
            SecondKillDetailActivity d = next(SecondKillDetailActivity.class);
            settle();
            d.findViewById(R.id.ll_pay).performClick();
            // No dialog has been opened earlier in this test, so a null latest dialog means the
            // buy bar opened nothing.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.store().seckills.add(0, sale);
        }
    }
}
