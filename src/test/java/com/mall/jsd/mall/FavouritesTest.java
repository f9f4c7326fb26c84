/*
 * Tests collecting products. The seeded favourite opens its detail page, where uncollecting
 * empties 我的收藏 and collecting again adds goods_id 1 back. Collecting a product that has been
 * removed from the store's product list fails with 商品不存在, and the label stays unchanged.
 */
package com.mall.jsd.mall;

import static com.mall.jsd.mall.MallHomeTest.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mall.jsd.R;
import com.mall.jsd.activity.CollectListActivity;
import com.mall.jsd.activity.MallActivity;
import com.mall.jsd.activity.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collecting a product toggles it in and out of 我的收藏. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends MallFlow {

    /**
     * This is reached from the mall's mine page, so the caller must have shown that page first.
     */
    static CollectListActivity favourites(MallActivity mall) {
        click(mall, R.id.rl_my_collect);
        return next(CollectListActivity.class);
    }

    @Test
    public void collectTogglesTheProductInTheList() {
        MallActivity mall = mall();
        click(mall, R.id.tv_tab_mine);
        View fav = row(favourites(mall), R.id.rv_data, 0);
        assertEquals("全合成机油 5W-30", text(fav, R.id.tv_title));
        fav.performClick();
        ProductDetailActivity d = product();
        assertEquals("已收藏", text(d, R.id.tv_collect));
        View kefu = ((ViewGroup) d.findViewById(R.id.ll_kefu)).getChildAt(0);
        // The assertion compares the collect icon's height with the first child of the 客服 entry.
        assertTrue("the collect icon is no taller than 客服's, so its label stays in the bar",
                ((TextView) d.findViewById(R.id.tv_collect)).getCompoundDrawables()[1].getBounds().height() <= kefu.getHeight());
        click(d, R.id.tv_collect);
        waitForToast("取消收藏成功");
        assertEquals("收藏", text(d, R.id.tv_collect));
        assertEquals(0, server.store().collects.size());
        // With the store's collect list empty, reopening 我的收藏 shows the single empty row.
        assertEquals("暂无数据", text(row(favourites(mall), R.id.rv_data, 0), R.id.tv_empty_text));

        // The detail page is still open, so tapping again collects the same product and stores
        // goods_id 1.
        click(d, R.id.tv_collect);
        waitForToast("收藏成功");
        assertEquals("已收藏", text(d, R.id.tv_collect));
        assertEquals("1", server.store().collects.get(0).get("goods_id").getAsString());
        assertEquals("全合成机油 5W-30", text(row(favourites(mall), R.id.rv_data, 0), R.id.tv_title));
    }

    @Test
    public void collectingAProductNoLongerSoldShowsTheMessage() {
        MallActivity mall = mall();
        row(mall, R.id.rv_home_hot_sell, 1).performClick();
        ProductDetailActivity d = product();
        JsonObject gone;
        // The store's monitor is held while the product at index 1 is removed, and again later
        // while it is put back at the same index.
        synchronized (server.store()) {
            gone = server.store().products.remove(1);
        }
        click(d, R.id.tv_collect);
        waitForToast("商品不存在");
        // The failed collect leaves the label at 收藏.
        assertEquals("收藏", text(d, R.id.tv_collect));
        synchronized (server.store()) {
            server.store().products.add(1, gone);
        }
    }
}
