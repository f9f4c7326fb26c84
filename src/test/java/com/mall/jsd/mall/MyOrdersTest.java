/*
 * Tests the 我的订单 screen: orders per tab, paying, cancelling and confirming receipt, and the
 * backend refusing a step after an order's status has changed meanwhile. Tests set an order's
 * status in the backend store before or after its row loads, tap the row's buttons, and check both
 * the row text and the stored status. As these tests use them, status 1 is unpaid, 2 taken by the
 * shop, 3 awaiting receipt, 4 finished and 5 cancelled.
 */
package com.mall.jsd.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mall.jsd.R;
import com.mall.jsd.activity.MallActivity;
import com.mall.jsd.activity.MyOrderActivity;
import com.mall.jsd.activity.PayScanActivity;
import com.mall.jsd.fragment.MallMineFragment;
import com.mall.jsd.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends MallFlow {

    /** Opens 我的订单 from the mall's 我的 page by one of its entries and returns the page of that tab. */
    static View orders(int entry, String tab) {
        MallActivity mall = mall();
        mall.findViewById(R.id.tv_tab_mine).performClick();
        page(mall, MallMineFragment.class).findViewById(entry).performClick();
        MyOrderActivity my = next(MyOrderActivity.class);
        for (Fragment f : my.getSupportFragmentManager().getFragments()) {
            // Each tab fragment carries its key as the string argument "tab": "0" is all orders
            // and "1" is unpaid.
            if (tab.equals(f.getArguments().getString("tab"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** A text of the order row itself, not of its nested goods rows. */
    static String own(View row, int id) {
        // find() does not descend into RecyclerViews, so a nested goods row that reuses the id
        // cannot answer in place of the order row.
        return text(find(row, v -> v.getId() == id));
    }

    static JsonObject order(int id) {
        return Store.find(server.store().productOrders, "id", id);
    }

    /** All orders newest first; pay shows the payment code, cancel and confirm receipt move the order on. */
    @Test
    public void payCancelAndReceive() {
        // Order 501 is made unpaid before the list loads. Listed newest first, it is row 0.
        order(501).addProperty("status", "1");
        View all = orders(R.id.ll_my_order, "0");
        View unpaid = row(all, R.id.rv_data, 0);
        assertEquals("待支付 应付金额：268.00元", text(unpaid, R.id.tv_status) + " " + own(unpaid, R.id.tv_num));
        unpaid.findViewById(R.id.tv_to_pay).performClick();
        assertEquals("P20250101100000501", text(next(PayScanActivity.class), R.id.tv_order_num));
        // Cancelling sets status 5 and returns the goods to spec 11's stock, which reads 101
        // afterwards.
        unpaid.findViewById(R.id.tv_to_cancel).performClick();
        waitFor(() -> text(row(all, R.id.rv_data, 0), R.id.tv_status).equals("已取消"));
        assertEquals("5", Store.s(order(501), "status"));
        assertEquals(101, Store.i(server.store().spec("11"), "goods_stock"));

        View toReceive = row(all, R.id.rv_data, 1);
        assertEquals("待收货 使用抵扣券：-20.00元",
                text(toReceive, R.id.tv_status) + " " + text(toReceive, R.id.tv_ticket));
        // On an order awaiting receipt, tv_to_pay is the confirm-receipt button, and it asks in an
        // AlertDialog before acting.
        toReceive.findViewById(R.id.tv_to_pay).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要收货吗？", shadowOf(ask).getTitle());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("收货成功");
        waitFor(() -> text(row(all, R.id.rv_data, 1), R.id.tv_status).equals("已完结"));
        assertEquals("4", Store.s(order(502), "status"));
    }

    /** The 待付款 tab lists only unpaid orders; an order the shop took meanwhile cannot be cancelled and stays listed. */
    @Test
    public void unpaidTabAndRefusedCancel() {
        order(503).addProperty("status", "1");
        View unpaid = orders(R.id.ll_no_pay, "1");
        View row = row(unpaid, R.id.rv_data, 0);
        assertEquals("订单号:P20250101100000503", text(row, R.id.tv_order_num));
        assertEquals(1, ((RecyclerView) unpaid.findViewById(R.id.rv_data)).getAdapter().getItemCount());
        // The status turns to 2 only after the row has loaded. The row therefore still offers
        // cancel, the backend refuses, and both status and row stay as they were.
        order(503).addProperty("status", "2");
        row.findViewById(R.id.tv_to_cancel).performClick();
        waitForToast("该订单不能取消");
        assertEquals("2", Store.s(order(503), "status"));
        assertEquals("订单号:P20250101100000503", text(row(unpaid, R.id.rv_data, 0), R.id.tv_order_num));
    }

    /** An order received meanwhile (on another phone) cannot be received again; the list keeps its orders. */
    @Test
    public void refusedReceiptKeepsTheList() {
        order(503).addProperty("status", "3");
        View all = orders(R.id.ll_my_order, "0");
        // Order 503 is made to await receipt so row 2 offers the receipt button. It is then set to
        // 4 before the tap, so the backend refuses and the list keeps its 3 orders.
        View toReceive = row(all, R.id.rv_data, 2);
        order(503).addProperty("status", "4");
        toReceive.findViewById(R.id.tv_to_pay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("该订单不能收货");
        assertEquals(3, ((RecyclerView) all.findViewById(R.id.rv_data)).getAdapter().getItemCount());
    }
}
