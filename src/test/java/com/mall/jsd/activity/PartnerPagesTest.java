/*
 * Checks the menu entries that lead to partner web pages, a placeholder page and the price view.
 * page joins a screen's title and the URL its WebView last loaded, so one assertion covers both.
 * The second web page has an empty title, so its expected text begins with the separator. Tapping
 * the price entry finishes the menu itself.
 */
package com.mall.jsd.activity;

import static com.mall.jsd.activity.StaffTest.allMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.mall.jsd.BackendTest;
import com.mall.jsd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartnerPagesTest extends BackendTest {

    static String page(Activity a) {
        // The WebView shadow records the last URL it was asked to load, so no real page load is
        // needed.
        return text(a, R.id.tv_title) + "|" + shadowOf((WebView) a.findViewById(R.id.wb_content)).getLastLoadedUrl();
    }

    @Test
    public void partnerPagesAndTheOverview() {
        AllMenuActivity menu = allMenu("13800000001");
        click(menu, R.id.ll_choose_for_you);
        assertEquals("选油助手|https://oil.partner.example/jy/index/index", page(next(WebChooseOilActivity.class)));
        click(menu, R.id.ll_chexian);
        assertEquals("|https://cover.vendor.example/sticsale/#/sticsale/login", page(next(WebH5Activity.class)));
        click(menu, R.id.ll_view);
        assertEquals("敬请期待", text(next(EmptyActivity.class), R.id.tv_title));
        click(menu, R.id.rl_price);
        assertTrue("服务价格 closes the menu for the orders", menu.isFinishing());
    }
}
