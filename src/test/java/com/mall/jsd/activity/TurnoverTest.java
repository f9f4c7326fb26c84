/*
 * Tests the monthly turnover calendar that the third main tab opens: the month total, the sum in
 * each day cell, and moving between months with the ‹ and › header views. paidAt places an order's
 * payment at a chosen local day and hour. cell searches the calendar's views for a TextView whose
 * text starts with a given prefix.
 */
package com.mall.jsd.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class TurnoverTest extends ShopTest {

    private static void paidAt(int orderId, LocalDate day, int hour) {
        // pay_time is stored as epoch seconds, taken from the local time zone at the start of the
        // given hour.
        Store.find(server.store().carOrders, "id", orderId).addProperty("pay_time",
                day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    /** The text of the calendar's day cell (or header view) that starts with this text. */
    private static TextView cell(View v, String start) {
        // The search is depth-first and returns the first match in child order, or null. The
        // prefix "1\n" matches only day 1, because "15\n…" has a digit after the 1.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(start)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = cell(((ViewGroup) v).getChildAt(i), start);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void monthSumsComeFromThePaidOrders() {
        // Orders 2 and 3 are paid on the 1st of this month, and order 5 on the 15th of the month
        // before.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        paidAt(2, first, 10);
        paidAt(3, first, 11);
        paidAt(5, first.minusMonths(1).withDayOfMonth(15), 9);
        LinearLayout tabs = LoginActivityTest.loginAs("13800000001").findViewById(R.id.ll_tabs);
        tabs.getChildAt(2).performClick();
        ChartReportActivity report = next(ChartReportActivity.class);
        settle();
        // 60 + 600 = 660.00 from orders 2 and 3, both paid this month.
        assertEquals("本月销售额：660.00元", text(report, R.id.tv_all_price));
        View calendar = report.findViewById(R.id.calendarView);
        // A day cell holds three lines: the day, that day's sum, and 假节记.
        assertEquals("1\n660.00\n假节记", cell(calendar, "1\n").getText().toString());

        // ‹ goes back one month, where only order 5 (50.00) was paid, on the 15th. tv_month shows
        // that month as two digits.
        cell(calendar, "‹").performClick();
        settle();
        assertEquals("本月销售额：50.00元", text(report, R.id.tv_all_price));
        assertEquals("15\n50.00\n假节记", cell(calendar, "15\n").getText().toString());
        assertEquals(String.format("%02d", first.minusMonths(1).getMonthValue()), text(report, R.id.tv_month));
        cell(calendar, "›").performClick();
        settle();
        // Going forward twice reaches next month, which has no payments, so the total is 0.00.
        cell(calendar, "›").performClick();
        settle();
        assertEquals("本月销售额：0.00元", text(report, R.id.tv_all_price));
    }
}
