/*
 * Places mall orders through the order screen. The paths are: from the cart with an address,
 * coupon and points; by buying one spec at once; with a coupon spent meanwhile; and while managing
 * delivery addresses through the region sheets. checkOut() selects all cart lines, and buyNow()
 * confirms the first hot product's spec dialog; both return the order page. Each test then checks
 * screen texts and the backend store, where last() is the newest order. Added regions and a coupon
 * marked used are undone afterwards.
 */
package com.mall.jsd.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mall.jsd.R;
import com.mall.jsd.activity.AddContactActivity;
import com.mall.jsd.activity.ChooseTicketActivity;
import com.mall.jsd.activity.ContactListActivity;
import com.mall.jsd.activity.MallActivity;
import com.mall.jsd.activity.PayScanActivity;
import com.mall.jsd.activity.ProductDetailActivity;
import com.mall.jsd.activity.ToOrderActivity;
import com.mall.jsd.fragment.CartFragment;
import com.mall.jsd.server.Store;
import com.mall.jsd.util.PerferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest extends MallFlow {

    static ToOrderActivity checkOut() {
        MallActivity mall = mall();
        mall.findViewById(R.id.tv_tab_cart).performClick();
        View cart = page(mall, CartFragment.class);
        // Waiting for row 0 means the cart lines have loaded before select all, so the selection
        // covers them.
        row(cart, R.id.rv_data, 0);
        cart.findViewById(R.id.tv_select_all).performClick();
        cart.findViewById(R.id.tv_to_pay).performClick();
        return next(ToOrderActivity.class);
    }

    static ToOrderActivity buyNow() {
        MallActivity mall = mall();
        ProductDetailActivity d = firstHotProduct(mall);
        d.findViewById(R.id.ll_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        return next(ToOrderActivity.class);
    }

    /** The cart's line, another address, a coupon and points, then the shop's payment code. */
    @Test
    public void cartToOrderWithAddressCouponAndPoints() {
        ToOrderActivity order = checkOut();
        // The shop's points are read before ordering so the deduction can be checked afterwards.
        int points = Store.i(server.store().factory("1"), "factory_points");
        assertEquals("机油滤芯", text(row(order, R.id.rv_data, 0), R.id.tv_title));
        // 780 points take off 7.80元, so 100 points make one yuan, and the 78.00元 line leaves 78.00
        // - 7.80 = 70.20元 to pay.
        assertEquals("可用积分780  抵扣7.80元", text(order, R.id.tv_points_use));
        assertEquals("应付：70.20元", text(order, R.id.tv_amount_all));
        order.findViewById(R.id.rl_address).performClick();
        ContactListActivity contacts = next(ContactListActivity.class);
        row(contacts, R.id.rv_contact_list, 1).performClick();
        // result() hands the contact screen's result back to the order page, which then shows
        // address row 1.
        result(contacts, order);
        assertEquals("广东省深圳市福田区深南大道100号", text(order, R.id.tv_address));
        order.findViewById(R.id.tv_choose_ticket).performClick();
        ChooseTicketActivity tickets = next(ChooseTicketActivity.class);
        row(tickets, R.id.rv_data, 0).findViewById(R.id.iv_choose).performClick();
        tickets.findViewById(R.id.ll_sure).performClick();
        result(tickets, order);
        // The chosen coupon takes off 20: 70.20 - 20 = 50.20元.
        assertEquals("应付：50.20元", text(order, R.id.tv_amount_all));
        type(order, R.id.et_leave_word, "周末送");
        order.findViewById(R.id.ll_pay_now).performClick();
        PayScanActivity pay = next(PayScanActivity.class);

        JsonObject o = last();
        assertEquals(Store.s(o, "order_num"), text(pay, R.id.tv_order_num));
        assertTrue(waitFor(() -> ((ImageView) pay.findViewById(R.id.iv_code)).getDrawable() != null));
        // The stored order has status 1, the chosen address's name and the typed message. Its
        // order_price is 58 = 78 - 20 for the coupon, while the 780 points sit separately in
        // use_points, along with coupon 601.
        assertEquals("1 李师傅 周末送 58 780 601", Store.s(o, "status") + " " + Store.s(o, "take_name") + " "
                + Store.s(o, "message") + " " + Store.s(o, "order_price") + " " + Store.s(o, "use_points") + " "
                + Store.s(o, "coupon_id"));
        // Ordering from the cart empties it, ties coupon 601 to this order, and takes the 780
        // points off both in the store and in the saved preferences.
        assertEquals(0, server.store().cart.size());
        assertEquals(Store.s(o, "id"), Store.s(Store.find(server.store().coupons, "id", 601), "useorder_id"));
        assertEquals(points - 780, Store.i(server.store().factory("1"), "factory_points"));
        assertEquals(points - 780 + "", PerferencesUtils.getString("factory_points", ""));
        pay.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) pay.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the order number and the 78.00 total, joined by "~", on the clipboard.
        assertEquals(Store.s(o, "order_num") + "~78.00", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Buy now orders the chosen spec under the product's name and leaves the cart alone. */
    @Test
    public void buyNowOrdersOneSpec() {
        int lines = server.store().cart.size();
        ToOrderActivity order = buyNow();
        // Buy now lists the product's name rather than the spec's, with the spec's 268.00元 as the
        // amount.
        assertEquals("全合成机油 5W-30", text(row(order, R.id.rv_data, 0), R.id.tv_title));
        assertEquals("268.00元", text(order, R.id.tv_amount));
        order.findViewById(R.id.ll_pay_now).performClick();
        next(PayScanActivity.class);
        JsonObject line = last().getAsJsonArray("goods_info").get(0).getAsJsonObject();
        // The one goods line is spec 11, and the order is type 1 at 268. The cart's line count is
        // unchanged.
        assertEquals("11 1 268", Store.s(line, "goods_typelist_id") + " " + Store.s(last(), "type") + " "
                + Store.s(last(), "order_price"));
        assertEquals(lines, server.store().cart.size());
    }

    static JsonObject last() {
        return server.store().productOrders.get(server.store().productOrders.size() - 1);
    }

    /**
     * A coupon must be chosen to confirm, and with points off it alone is taken off; one spent meanwhile makes the
     * backend refuse the order.
     */
    @Test
    public void couponChoiceAndSpentCoupon() {
        ToOrderActivity order = buyNow();
        // Points are switched off first, so only the coupon comes off: 268 - 20 = 248.00元.
        order.findViewById(R.id.iv_points_choose).performClick();
        order.findViewById(R.id.tv_choose_ticket).performClick();
        ChooseTicketActivity tickets = next(ChooseTicketActivity.class);
        View first = row(tickets, R.id.rv_data, 0);
        // Confirming with no ticket ticked only toasts. The first ticket is then ticked and
        // confirmed.
        tickets.findViewById(R.id.ll_sure).performClick();
        waitForToast("请选择要使用的抵扣券");
        first.findViewById(R.id.iv_choose).performClick();
        tickets.findViewById(R.id.ll_sure).performClick();
        result(tickets, order);
        assertEquals("points off: 应付 less the coupon alone", "应付：248.00元", text(order, R.id.tv_amount_all));
        // The chosen coupon's id returns in the "ticketIds" extra. Setting its useorder_id marks
        // it as spent by another order before paying.
        String id = shadowOf(tickets).getResultIntent().getStringExtra("ticketIds");
        JsonObject coupon = Store.find(server.store().coupons, "id", id);
        coupon.addProperty("useorder_id", "999");
        int orders = server.store().productOrders.size();
        order.findViewById(R.id.ll_pay_now).performClick();
        waitForToast("抵扣券不可用");
        assertFalse(answerLooping());
        // The refused order starts no payment screen and adds no order, and the coupon's
        // useorder_id is cleared at the end.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(orders, server.store().productOrders.size());
        coupon.addProperty("useorder_id", "");
    }

    /** Addresses: add one through the region sheets, edit it, make another the default, delete one. */
    @Test
    public void addressesAddEditDefaultDelete() {
        ToOrderActivity order = buyNow();
        order.findViewById(R.id.rl_address).performClick();
        ContactListActivity contacts = next(ContactListActivity.class);
        row(contacts, R.id.rv_contact_list, 1);
        contacts.findViewById(R.id.tv_add).performClick();
        AddContactActivity add = next(AddContactActivity.class);
        // Saving checks the fields in this order: name, a phone number (the seven-digit 1390000 is
        // rejected), region, then street address. Each missing or bad field toasts and blocks the
        // save.
        add.findViewById(R.id.tv_save_sort).performClick();
        waitForToast("填写姓名");
        type(add, R.id.et_name, "王五");
        type(add, R.id.et_tel, "1390000");
        add.findViewById(R.id.tv_save_sort).performClick();
        waitForToast("请填写正确的手机号码");
        type(add, R.id.et_tel, "13900000003");
        add.findViewById(R.id.tv_save_sort).performClick();
        waitForToast("填写选择联系人地区");
        add.findViewById(R.id.ll_choose_city).performClick();
        // The region is picked through three action sheets, for province, city and district, and
        // tapInDialog waits for each sheet's row.
        tapInDialog("广东省");
        tapInDialog("深圳市");
        tapInDialog("宝安区");
        assertEquals("广东省深圳市宝安区", text(add, R.id.tv_city));
        add.findViewById(R.id.tv_save_sort).performClick();
        waitForToast("填写联系人详细地址");
        type(add, R.id.et_address, "宝安大道8号");
        add.findViewById(R.id.iv_set_default).performClick();
        add.findViewById(R.id.tv_save_sort).performClick();
        waitFor(add::isFinishing);
        result(add, contacts);
        View added = row(contacts, R.id.rv_contact_list, 2);
        assertEquals("默认地址", text(added, R.id.tv_set_default));
        JsonObject a = server.store().addresses.get(2);
        // The new address is third in the store, with area code 440306 for the picked district and
        // flag 1 because set-default was ticked.
        assertEquals("王五 440306 1", Store.s(a, "name") + " " + Store.s(a, "area_code") + " " + Store.s(a, "flag"));

        // Editing opens the same form filled in, and after saving, the stored object a holds the
        // new street.
        added.findViewById(R.id.tv_edit).performClick();
        AddContactActivity edit = next(AddContactActivity.class);
        assertEquals("王五", text(edit, R.id.et_name));
        type(edit, R.id.et_address, "宝安大道9号");
        edit.findViewById(R.id.tv_save_sort).performClick();
        waitFor(edit::isFinishing);
        result(edit, contacts);
        assertEquals("宝安大道9号", Store.s(a, "address"));
        // Making row 0 the default clears a's flag, leaving address 0 as the one with flag 1.
        row(contacts, R.id.rv_contact_list, 0).findViewById(R.id.ll_choose).performClick();
        waitFor(() -> Store.i(a, "flag") == 0);
        assertEquals(1, Store.i(server.store().addresses.get(0), "flag"));
        // Deleting row 2 leaves two addresses, and picking row 1 returns 李师傅 to the order page.
        row(contacts, R.id.rv_contact_list, 2).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> server.store().addresses.size() == 2);
        row(contacts, R.id.rv_contact_list, 1).performClick();
        result(contacts, order);
        assertEquals("李师傅", text(order, R.id.tv_number));
    }

    /** Two provinces that each have a city of the same name: the districts shown are the chosen province's. */
    @Test
    public void sameCityNameInTwoProvinces() {
        // Both added provinces have a city named 市辖区 with different codes, so a name alone cannot
        // tell them apart. Picking 上海市 must lead to its own district 黄浦区 in the third sheet.
        JsonArray regions = server.store().regions;
        regions.add(JsonParser.parseString("{name:'上海市',code:'310000',children:[{name:'市辖区',code:'310100',"
                + "children:[{name:'黄浦区',code:'310101'}]}]}"));
        regions.add(JsonParser.parseString("{name:'天津市',code:'120000',children:[{name:'市辖区',code:'120100',"
                + "children:[{name:'和平区',code:'120101'}]}]}"));
        try {
            buyNow().findViewById(R.id.rl_address).performClick();
            next(ContactListActivity.class).findViewById(R.id.tv_add).performClick();
            AddContactActivity add = next(AddContactActivity.class);
            add.findViewById(R.id.ll_choose_city).performClick();
            tapInDialog("上海市");
            tapInDialog("市辖区");
            tapInDialog("黄浦区");
            assertEquals("上海市市辖区黄浦区", text(add, R.id.tv_city));
        } finally {
            // The two appended provinces are removed from the end even when a step fails.
            regions.remove(regions.size() - 1);
            regions.remove(regions.size() - 1);
        }
    }
}
