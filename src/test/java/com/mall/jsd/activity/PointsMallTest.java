/*
 * Covers the points mall and the points orders against the test backend. openMall logs the boss
 * in, opens the mall from the bottom bar and picks a mall tab, and CouponsTest reuses it. Before
 * each test the shop's points are set to 5000, so every exchange starts from the same balance. One
 * test exchanges goods and checks the server's points, stock and new order and the locally cached
 * balance. Another covers category filtering and sold-out goods, and too few points both before
 * and after the order screen. Further tests tap goods removed before their page loads and confirm
 * receipt of points orders, including one whose status changed on the server.
 */
package com.mall.jsd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mall.jsd.BackendTest;
import com.mall.jsd.R;
import com.mall.jsd.server.Store;
import com.mall.jsd.util.PerferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointsMallTest extends BackendTest {

    /** Logs the boss in and opens the mall (bottom bar 商城), on the tab given. */
    static MallActivity openMall(int tab) {
        MainActivity main = LoginActivityTest.loginAs("13800000001");
        ((LinearLayout) main.findViewById(R.id.ll_tabs)).getChildAt(6).performClick();
        MallActivity mall = next(MallActivity.class);
        click(mall, tab);
        // Idling the main looper lets the tab click take effect before the caller reads the mall.
        shadowOf(Looper.getMainLooper()).idle();
        return mall;
    }

    private static PointsMallActivity openPointsMall() {
        MallActivity mall = openMall(R.id.tv_tab_mall);
        click(mall, R.id.rl_points);
        return next(PointsMallActivity.class);
    }

    private static JsonObject factory() {
        return server.store().factory("1");
    }

    /** Goods row n of the points mall -> detail -> 立即兑换 dialog with the number typed. */
    private static Dialog exchangeDialog(PointsMallActivity points, int n, String count) {
        listRow((RecyclerView) points.findViewById(R.id.rv_points), n).performClick();
        PointsDetailActivity detail = next(PointsDetailActivity.class);
        // The detail is ready once its price text starts with 积分:, and opening the dialog earlier
        // would find no loaded goods.
        waitFor(() -> text(detail, R.id.tv_now_price).startsWith("积分:"));
        click(detail, R.id.rl_bottom);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) ((ViewGroup) dialog.findViewById(R.id.amount_view)).getChildAt(1)).setText(count);
        return dialog;
    }

    @Before
    public void fullPoints() {
        // The exchange tests spend or lower shop 1's points, so resetting them to 5000 before each
        // test keeps the balance checks valid.
        factory().addProperty("factory_points", 5000);
    }

    @Test
    public void exchangeGoodsForPoints() {
        PointsMallActivity points = openPointsMall();
        assertEquals("5000", text(points, R.id.tv_points));
        Dialog dialog = exchangeDialog(points, 0, "2");
        dialog.findViewById(R.id.tv_sure).performClick();
        ToPointsOrderActivity order = next(ToPointsOrderActivity.class);
        // Two items totalling 1000 points means the first goods costs 500 points each.
        assertEquals("共2件商品,合计 1000分", text(order, R.id.tv_num));
        assertEquals("广东省深圳市南山区科技园路1号", text(order, R.id.tv_address));
        click(order, R.id.rl_address);
        ContactListActivity contacts = next(ContactListActivity.class);
        // Row 1 picks the second address, and its result is handed to the order screen by hand
        // because Robolectric does not deliver results between activities itself.
        listRow((RecyclerView) contacts.findViewById(R.id.rv_contact_list), 1).performClick();
        shadowOf(order).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(),
                shadowOf(contacts).getResultIntent());
        assertEquals("广东省深圳市福田区深南大道100号", text(order, R.id.tv_address));
        type(order, R.id.et_leave_word, "周末送到");
        click(order, R.id.ll_pay_now);
        waitForToast("兑换成功");
        assertTrue(order.isFinishing());
        // 5000 − 1000 leaves 4000, and taking two items leaves 18 in stock.
        assertEquals(4000, Store.i(factory(), "factory_points"));
        assertEquals(18, Store.i(Store.find(server.store().scoreGoods, "id", 1), "goods_stock"));
        JsonObject made = Store.find(server.store().scoreOrders, "message", "周末送到");
        assertEquals("1000", Store.s(made, "use_points"));
        assertEquals("李师傅", Store.s(made, "take_name"));
        assertEquals("广东省深圳市福田区深南大道100号", Store.s(made, "take_address"));
        // The new balance is also cached in preferences, where the client reads it.
        assertEquals("4000", PerferencesUtils.getString("factory_points", ""));
    }

    @Test
    public void categoriesSoldOutAndTooFewPoints() {
        PointsMallActivity points = openPointsMall();
        RecyclerView rv = points.findViewById(R.id.rv_points);
        // The unfiltered list holds three goods.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        click(points, R.id.tv_goods_sort);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals("生活用品", menu.getItem(2).getTitle().toString());
        // The listener is called directly because the popup shadow does not click menu items; item
        // 2 picks the category whose only goods is sold out.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(2));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("生活用品", text(points, R.id.tv_goods_sort));
        View soldOut = listRow(rv, 0);
        assertEquals("保温杯", text(soldOut, R.id.tv_title));
        soldOut.performClick();
        waitForToast("该商品已兑换完");
        // A sold-out goods opens no detail screen, only the toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Item 0 goes back to the full list of three goods.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(0));
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        int orders = server.store().scoreOrders.size();
        // Eleven items at 500 points cost 5500, more than the 5000 held, so the dialog refuses
        // before any order screen opens.
        exchangeDialog(points, 0, "11").findViewById(R.id.tv_sure).performClick();
        waitForToast("积分不足，无法兑换");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Points are cut to 100 only on the server. The cached 5000 still passes the local check,
        // and the refusal comes when paying. That closes the order screen, creates no order and
        // leaves both values unchanged.
        factory().addProperty("factory_points", 100);
        exchangeDialog(points, 0, "1").findViewById(R.id.tv_sure).performClick();
        ToPointsOrderActivity order = next(ToPointsOrderActivity.class);
        // The toast is reset so the next wait proves the payment itself was refused.
        ShadowToast.reset();
        click(order, R.id.ll_pay_now);
        waitForToast("积分不足，无法兑换");
        assertTrue(order.isFinishing());
        assertEquals(100, Store.i(factory(), "factory_points"));
        assertEquals(orders, server.store().scoreOrders.size());
        assertEquals("5000", PerferencesUtils.getString("factory_points", ""));
    }

    /** Goods gone before its page loads: the exchange bar opens nothing. */
    @Test
    public void goodsGoneBeforeItsPageLoads() {
        // The row is taken while the goods still exists; it is removed afterwards and put back at
        // index 0 in finally, keeping the list order for later tests.
        View row = listRow(openPointsMall().findViewById(R.id.rv_points), 0);
        JsonObject goods = server.store().scoreGoods.remove(0);
        try {
            row.performClick();
            PointsDetailActivity detail = next(PointsDetailActivity.class);
            settle();
            click(detail, R.id.rl_bottom);
            // The detail never got its goods, so the exchange bar opens no dialog.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.store().scoreGoods.add(0, goods);
        }
    }

    private static RecyclerView openPointsOrders() {
        click(openMall(R.id.tv_tab_mine), R.id.ll_my_points_order);
        return next(PointsOrderActivity.class).findViewById(R.id.rv_data);
    }

    private static void confirm(View row) {
        row.findViewById(R.id.tv_sure).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Points orders: MallMineFragment 积分订单 -> the row to receive -> 确定. */
    @Test
    public void confirmPointsOrderReceipt() {
        RecyclerView rv = openPointsOrders();
        View r = listRow(rv, 0);
        assertEquals("订单号:S20250101100000701", text(r, R.id.tv_order_num));
        assertEquals("待收货", text(r, R.id.tv_status));
        confirm(r);
        waitForToast("收货成功");
        // Receipt sets order 701's status to "3" on the server, and the row shows 待评价 once the
        // list reloads.
        assertEquals("3", Store.s(Store.find(server.store().scoreOrders, "id", 701), "status"));
        waitFor(() -> text(listRow(rv, 0), R.id.tv_status).equals("待评价"));
        assertEquals("待评价", text(listRow(rv, 0), R.id.tv_status));
    }

    @Test
    public void receiptRefusedForAnOrderNoLongerToReceive() {
        // A second order with status "2" and an addTime 864000 seconds (ten days) ago appears as
        // row 1 of the list.
        JsonObject o = Store.obj("id", 702, "order_num", "S702", "factory_id", 1, "status", "2", "use_points", 300,
                "goods_num", 1, "goods_name", "洗车毛巾套装", "addTime", Store.now() - 864000);
        server.store().scoreOrders.add(o);
        RecyclerView rv = openPointsOrders();
        View r = listRow(rv, 1);
        assertEquals("订单号:S702", text(r, R.id.tv_order_num));
        // The status changes on the server after the row was drawn, so the row still offers
        // receipt but the backend refuses it, and the order stays in the list.
        o.addProperty("status", "3");
        confirm(r);
        waitForToast("该订单不能收货");
        assertEquals("订单号:S702", text(listRow(rv, 1), R.id.tv_order_num));
    }
}
