/*
 * Drives the coupon screens end to end against the test backend. couponTab opens the mall's mine
 * tab and the ticket screen, then returns the list of the chosen tab. Each test reads the first
 * coupon row, taps it and checks the detail screen. On tab 0 the detail shows the order that
 * earned the coupon and hides the used-coupon list. On tab 1 it shows the order that spent the
 * coupon and lists that coupon.
 */
package com.mall.jsd.activity;

import static com.mall.jsd.activity.PointsMallTest.openMall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mall.jsd.BackendTest;
import com.mall.jsd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends BackendTest {

    /** MallMineFragment 优惠券 -> MyTicketActivity on the tab given; returns that tab's list. */
    private static RecyclerView couponTab(int tab) {
        click(openMall(R.id.tv_tab_mine), R.id.ll_my_ticket);
        MyTicketActivity tickets = next(MyTicketActivity.class);
        ((TabLayout) tickets.findViewById(R.id.tl_top)).getTabAt(tab).select();
        // Selecting a tab only queues the page change, so the main looper is idled to let the
        // pager attach that tab's fragment before it is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The tag has the form FragmentPagerAdapter gives its pages, the pager id and then the
        // position, so tab 1 finds the page fragment at position 1.
        return tickets.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":" + tab)
                .getView().findViewById(R.id.rv_data);
    }

    @Test
    public void couponShowsTheOrderItCameFrom() {
        RecyclerView rv = couponTab(0);
        View coupon = listRow(rv, 0);
        // Two unused coupons are expected on tab 0, and the first row is the one checked.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("ID:QJ601A7", text(coupon, R.id.tv_token));
        assertEquals("20.00", text(coupon, R.id.tv_num));
        coupon.performClick();
        TicketDetailActivity detail = next(TicketDetailActivity.class);
        assertEquals("抵扣券获取详情", text(detail, R.id.tv_title));
        View order = listRow((RecyclerView) detail.findViewById(R.id.rv_data), 0);
        assertEquals("订单号:P20250101100000503", text(order, R.id.tv_order_num));
        assertEquals("获得抵扣券：+20.00元", text(order, R.id.tv_get_num));
        // An earned coupon shows no used-coupon list, so rv_ticket must stay gone.
        assertEquals(View.GONE, detail.findViewById(R.id.rv_ticket).getVisibility());
    }

    @Test
    public void usedCouponShowsTheOrderItPaid() {
        RecyclerView rv = couponTab(1);
        View coupon = listRow(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("ID:QJ602B3", text(coupon, R.id.tv_token));
        // Only the start of the use time is checked, so the assertion does not depend on the exact
        // formatted time.
        assertTrue(text(coupon, R.id.tv_use_time).startsWith("使用时间：20"));
        coupon.performClick();
        TicketDetailActivity detail = next(TicketDetailActivity.class);
        assertEquals("抵扣券使用详情", text(detail, R.id.tv_title));
        View order = listRow((RecyclerView) detail.findViewById(R.id.rv_data), 0);
        assertEquals("订单号:P20250101100000502", text(order, R.id.tv_order_num));
        assertEquals("使用抵扣券：-20.00元", text(order, R.id.tv_ticket));
        RecyclerView used = detail.findViewById(R.id.rv_ticket);
        assertEquals("ID:QJ602B3", text(listRow(used, 0), R.id.tv_token));
        // For a used coupon the detail also lists the coupon itself, with the same token as the
        // row that was tapped.
        assertEquals(View.VISIBLE, used.getVisibility());
    }
}
