/*
 * Tests the mall cart, using the helpers MallFlow provides. The first test picks a spec and a
 * count in the detail page's dialog, then checks the badge, select all, deleting one line and
 * clearing the cart. The second checks how many bottles a line of several boxes shows. The third
 * checks that paying or deleting with nothing chosen, or paying beyond the stock, is refused.
 * These tests change server.store().cart and spec stock, which are shared.
 */
package com.mall.jsd.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.mall.jsd.R;
import com.mall.jsd.activity.MallActivity;
import com.mall.jsd.activity.ProductDetailActivity;
import com.mall.jsd.fragment.CartFragment;
import com.mall.jsd.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartTest extends MallFlow {

    /** Spec and count in CartDialog, the badge, the cart list, select all, delete one, clear. */
    @Test
    public void addChooseDeleteAndClear() {
        MallActivity mall = mall();
        ProductDetailActivity d = firstHotProduct(mall);
        d.findViewById(R.id.ll_to_cart).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        View root = dlg.getWindow().getDecorView();
        // Confirming with only a type chosen and no size is refused with 请选择商品规格.
        row(root, R.id.rv_type, 1).performClick();
        root.findViewById(R.id.tv_sure).performClick();
        waitForToast("请选择商品规格");
        row(root, R.id.rv_size, 0).performClick();
        ((ViewGroup) root.findViewById(R.id.num_picker)).getChildAt(2).performClick();
        assertEquals("库存200\n1件=4瓶,当前已选8瓶", text(root, R.id.tv_amount_by_one));
        root.findViewById(R.id.tv_sure).performClick();
        waitForToast("加入购物车成功");
        assertFalse(dlg.isShowing());
        assertEquals(View.VISIBLE, mall.findViewById(R.id.tv_cart_num).getVisibility());
        // The cart line for spec 12 stores its count in bottles (8), not boxes.
        assertEquals(8, Store.i(Store.find(server.store().cart, "goods_typelist_id", 12), "num"));

        mall.findViewById(R.id.tv_tab_cart).performClick();
        View cart = page(mall, CartFragment.class);
        View added = row(cart, R.id.rv_data, 1);
        assertEquals("1件=4瓶,当前已选8瓶", text(added, R.id.tv_per_unit));
        // The badge counts cart lines: the line already in the cart plus the new one.
        assertEquals("2", text(mall, R.id.tv_cart_num));
        cart.findViewById(R.id.tv_select_all).performClick();
        assertEquals("合计：702.00元", text(cart, R.id.tv_all_price));
        cart.findViewById(R.id.tv_edit).performClick();
        // In edit mode row 0, the new spec 12 line, is chosen and deleted, so only the spec 31
        // line remains. The wait covers both the store and the badge being updated.
        row(cart, R.id.rv_data, 0).findViewById(R.id.iv_choose).performClick();
        cart.findViewById(R.id.tv_to_delete).performClick();
        waitFor(() -> server.store().cart.size() == 1 && "1".equals(text(mall, R.id.tv_cart_num)));
        assertEquals(31, Store.i(server.store().cart.get(0), "goods_typelist_id"));
        // tv_more clears the whole cart. The badge is hidden and the bottom bar turns invisible.
        cart.findViewById(R.id.tv_more).performClick();
        waitFor(() -> mall.findViewById(R.id.tv_cart_num).getVisibility() == View.GONE);
        assertEquals(0, server.store().cart.size());
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.ll_bottom).getVisibility());
    }

    /** A line of several boxes shows the units chosen: 15 boxes of 4 bottles are 60 of the 200 in stock. */
    @Test
    public void lineOfSeveralBoxesShowsItsUnits() {
        // The cart lines are copied first so they can be put back once this test is done.
        List<JsonObject> cart = new ArrayList<>(server.store().cart);
        server.store().cart.clear();
        // 60 bottles of a spec sold 4 to a box are 15 boxes.
        server.store().cart.add(Store.obj("id", 3, "factory_id", 1, "goods_typelist_id", 12, "num", 60, "addTime", 0));
        MallActivity mall = mall();
        mall.findViewById(R.id.tv_tab_cart).performClick();
        View line = row(page(mall, CartFragment.class), R.id.rv_data, 0);
        assertEquals("1件=4瓶,当前已选60瓶", text(line, R.id.tv_per_unit));
        server.store().cart.clear();
        server.store().cart.addAll(cart);
    }

    /** Nothing chosen, or more than the stock: the cart starts nothing and says why. */
    @Test
    public void checkOutAndDeleteNeedAChoiceAndStock() {
        MallActivity mall = mall();
        server.store().cart.clear();
        // A single line of 2 units of spec 31, with its stock set to 1, so a paid checkout must
        // exceed the stock.
        server.store().cart.add(Store.obj("id", 2, "factory_id", 1, "goods_typelist_id", 31, "num", 2, "addTime", 0));
        server.store().spec("31").addProperty("goods_stock", 1);
        mall.findViewById(R.id.tv_tab_cart).performClick();
        View cart = page(mall, CartFragment.class);
        row(cart, R.id.rv_data, 0);
        // Paying with nothing chosen, and deleting in edit mode with nothing chosen, are each
        // refused with a toast.
        cart.findViewById(R.id.tv_to_pay).performClick();
        waitForToast("请选择要购买的商品");
        cart.findViewById(R.id.tv_edit).performClick();
        cart.findViewById(R.id.tv_to_delete).performClick();
        waitForToast("没有需要操作的数据");
        // Tapping tv_edit again leaves edit mode, so the select-all and pay taps that follow act
        // on checkout.
        cart.findViewById(R.id.tv_edit).performClick();
        cart.findViewById(R.id.tv_select_all).performClick();
        cart.findViewById(R.id.tv_to_pay).performClick();
        waitForToast("库存不足");
        // The stock refusal starts no screen and leaves the cart line in the store.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, server.store().cart.size());
    }
}
