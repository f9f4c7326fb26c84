/*
 * Tests the mall's home screen with Robolectric against the test backend. It covers a hot
 * product's page with its pictures and cart link, the entry buttons and ad slots, a product
 * removed from the backend, and the shop's message list. Each test logs in through mall(), taps
 * views, and compares texts and started screens with the backend's data. product() waits until a
 * detail page shows a price. started() returns the short class name of the next started screen and
 * takes that start off Robolectric's queue, so later checks see only newer starts.
 */
package com.mall.jsd.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.mall.jsd.R;
import com.mall.jsd.activity.BrandActivity;
import com.mall.jsd.activity.HotProductActivity;
import com.mall.jsd.activity.ImageBigActivity;
import com.mall.jsd.activity.MallActivity;
import com.mall.jsd.activity.MallNoticeActivity;
import com.mall.jsd.activity.ProductDetailActivity;
import com.mall.jsd.activity.SecondKillListActivity;
import com.mall.jsd.activity.SortSearchActivity;
import com.mall.jsd.activity.WebAdActivity;
import com.mall.jsd.fragment.CartFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The mall's home, its entries and ad slots, a product page; the shop's messages. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest extends MallFlow {

    static ProductDetailActivity product() {
        ProductDetailActivity d = next(ProductDetailActivity.class);
        waitFor(() -> text(d, R.id.tv_now_price).length() > 0);
        return d;
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void hotProductPageWithPicturesAndCart() {
        MallActivity mall = mall();
        assertEquals("1", text(mall, R.id.tv_cart_num));
        View hot = row(mall, R.id.rv_home_hot_sell, 0);
        assertEquals("全合成机油 5W-30", text(hot, R.id.tv_title));
        assertEquals("120已购", text(hot, R.id.tv_stock));
        hot.performClick();
        ProductDetailActivity d = product();
        assertEquals("美孚+全合成机油 5W-30", text(d, R.id.tv_number));
        // The current and original prices each show as a range, 78.00-268.00元 and 88.00-298.00元.
        assertEquals("78.00-268.00元", text(d, R.id.tv_now_price));
        assertEquals("原价：88.00-298.00元", text(d, R.id.tv_old_price));
        assertEquals("现在购买当前产品将获得10点消费积分，积分可用于下次购物使用。", text(d, R.id.tv_points));
        WebView html = d.findViewById(R.id.wb_content);
        // The description is HTML loaded with loadDataWithBaseURL, so the shadow's last loaded
        // data holds its text.
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("全合成配方，长效保护发动机。"));
        assertEquals("半合成机油 10W-40", text(row(d, R.id.rv_data, 1), R.id.tv_title));

        ((ViewPager) ((ViewGroup) d.findViewById(R.id.iv_banner)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("1/2", text(next(ImageBigActivity.class), R.id.tv_num));
        // iv_more goes to MallActivity with the cart as its first fragment.
        click(d, R.id.iv_more);
        assertTrue(next(MallActivity.class).getSupportFragmentManager().getFragments().get(0) instanceof CartFragment);
    }

    @Test
    public void entriesAndAdSlots() {
        MallActivity mall = mall();
        // The ad for slot 1 may not have loaded when the mall first shows, so the tap repeats
        // inside waitFor until a start is queued. peekNextStartedActivity leaves that start queued
        // for next() to take.
        assertTrue(waitFor(() -> {
            click(mall, R.id.iv_site_1);
            return shadowOf(mall).peekNextStartedActivity() != null;
        }));
        WebAdActivity web = next(WebAdActivity.class);
        assertEquals("详情", text(web, R.id.tv_title));
        // The ad opens a WebView page titled 详情 that loads an image URL on the test server.
        assertEquals(server.url() + "/img/red.png", shadowOf((WebView) web.findViewById(R.id.wb_content)).getLastLoadedUrl());
        click(mall, R.id.iv_site_2);
        // The second slot starts no screen with this backend's data.
        assertNull(shadowOf(mall).getNextStartedActivity());
        click(mall, R.id.iv_no_sport);
        assertEquals(".activity.SecondKillListActivity", started(mall));
        click(mall, R.id.tv_more);
        // list() waits for at least 4 hot products, and the equality then proves there are exactly
        // 4.
        assertEquals(4, list(next(HotProductActivity.class).getWindow().getDecorView(), R.id.rv_data, 4).getAdapter().getItemCount());

        click(mall, R.id.iv_hot_series);
        BrandActivity brands = next(BrandActivity.class);
        // Brand row 4 opens that brand's goods, with the brand name as the list title.
        View brand = row(brands, R.id.rv_data, 4);
        assertEquals("智行", text(brand, R.id.tv_title));
        brand.performClick();
        SortSearchActivity goods = next(SortSearchActivity.class);
        assertEquals("智行", text(goods, R.id.tv_title));
        assertEquals("行车记录仪 双录版", text(row(goods, R.id.rv_data, 0), R.id.tv_title));
    }

    /** A shop with one ad: the other slots do nothing when tapped. */
    @Test
    public void slotsWithoutAnAd() {
        // The ads are copied before all but the first are cleared, and they are added back at the
        // end in the same order. Both changes are made while holding the store's lock.
        List<JsonObject> ads = new ArrayList<>(server.store().ads);
        synchronized (server.store()) {
            server.store().ads.subList(1, ads.size()).clear();
        }
        MallActivity mall = mall();
        // settle() runs before the taps, so a missing start reflects an empty slot rather than an
        // ad still loading.
        settle();
        click(mall, R.id.iv_site_2);
        click(mall, R.id.iv_hot_series);
        click(mall, R.id.iv_no_sport);
        // getNextStartedActivity returns any queued start, so null after three taps means none of
        // them started a screen.
        assertNull(shadowOf(mall).getNextStartedActivity());
        click(mall, R.id.iv_site_1);
        assertEquals(".activity.WebAdActivity", started(mall));
        synchronized (server.store()) {
            server.store().ads.addAll(ads.subList(1, ads.size()));
        }
    }

    @Test
    public void productNoLongerSoldClosesWithTheMessage() {
        MallActivity mall = mall();
        // The row is laid out before product 0 is removed, so the tap opens a page for a product
        // the backend no longer has. That page toasts 商品不存在 and finishes.
        View hot = row(mall, R.id.rv_home_hot_sell, 0);
        JsonObject gone;
        synchronized (server.store()) {
            gone = server.store().products.remove(0);
        }
        hot.performClick();
        ProductDetailActivity d = next(ProductDetailActivity.class);
        waitForToast("商品不存在");
        assertTrue(d.isFinishing());
        synchronized (server.store()) {
            server.store().products.add(0, gone);
        }
    }

    @Test
    public void shopMessagesLeadToCoupons() {
        MallActivity mall = mall();
        // tv_unread is visible, meaning the shop has unread messages.
        assertEquals(View.VISIBLE, mall.findViewById(R.id.tv_unread).getVisibility());
        click(mall, R.id.iv_notice);
        MallNoticeActivity notices = next(MallNoticeActivity.class);
        // Message row 1 shows an order number and the 15元 coupon it earned, and its detail link
        // opens the coupon screen.
        View msg = row(notices, R.id.rv_data, 1);
        assertEquals("订单号：P20250101100000501", text(msg, R.id.tv_order));
        assertEquals("获得抵扣券：      15元", text(msg, R.id.tv_tips));
        msg.findViewById(R.id.tv_detail).performClick();
        assertEquals(".activity.MyTicketActivity", started(notices));
    }
}
