/*
 * Exercises a shop's appointment list as the boss, against a backend store whose appointments
 * A1001 and A1002 are reset to state 1 before every test. `page` taps a tab, finds the fragment
 * whose "tab" argument is that tab's one-based number, and checks its list row count. `confirm`
 * taps a row button and accepts the alert it opens. Tests act on rows, then read the stored state
 * back with `state`. Each assertion therefore ties a UI action to the backend: accepting stores
 * state 2, refusing stores state 3, and both lower `appointment_num`.
 */
package com.mall.jsd.activity;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mall.jsd.R;
import com.mall.jsd.server.Store;
import com.mall.jsd.util.PerferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest extends ShopTest {

    /** The tab's page (after tapping the tab), with n rows. */
    static View page(AppointActivity a, int tab, int n) {
        ((ViewGroup) ((TabLayout) a.findViewById(R.id.tl_top)).getChildAt(0)).getChildAt(tab).performClick();
        // Runs pending work so the tapped tab's fragment exists and has loaded before the
        // fragments are searched.
        settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Tab position and fragment argument are offset by one: tapping position 0 looks for
            // the fragment whose "tab" is "1".
            if (f.getArguments().getString("tab").equals(String.valueOf(tab + 1))) {
                // Hands the expected row count n to `rows` for the page's `rv_data` list before
                // returning the page.
                rows(f.getView(), R.id.rv_data, n);
                return f.getView();
            }
        }
        // Reached when no attached fragment carries the tapped tab's number.
        throw new AssertionError("no page " + tab);
    }

    static void confirm(View row, int button) {
        row.findViewById(button).performClick();
        // The row button only opens an alert. The positive button of the latest alert is what
        // sends the decision.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String state(String orderId) {
        // Looks the appointment up by `order_id` in the backend store and returns its state as a
        // string. This is why assertions compare against "2" even though `twoPending` writes the
        // number 1.
        return Store.s(Store.find(server.store().appointments, "order_id", orderId), "state");
    }

    @Before
    public void twoPending() {
        // Both seed appointments are made pending, so the pending tab is expected to hold exactly
        // these two rows and the menu badge reads "2".
        for (String id : new String[]{"A1001", "A1002"}) {
            Store.find(server.store().appointments, "order_id", id).addProperty("state", 1);
        }
    }

    @Test
    public void bossAcceptsRefusesAndCalls() {
        AllMenuActivity menu = menu("13800000001", R.id.rl_yuyue);
        assertEquals("2", text(menu, R.id.tv_yuyue_red));
        AppointActivity a = next(AppointActivity.class);
        View row = ((ViewGroup) page(a, 0, 2).findViewById(R.id.rv_data)).getChildAt(0);
        assertEquals("粤B12345", text(row, R.id.tv_number));
        assertEquals("备注:上午十点到店", text(row, R.id.tv_beizhu));
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.ll_type)).getChildCount());
        // Tapping the phone opens a dialog. Its `btn_pos` dials the row's customer number, which
        // `dialled` reports.
        row.findViewById(R.id.tv_tel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals("13900000001", dialled());
        confirm(row, R.id.tv_ok);
        // The pending page is reopened expecting one row. The accepted appointment is stored as
        // "2", and `appointment_num` drops from 2 to 1.
        row = ((ViewGroup) page(a, 0, 1).findViewById(R.id.rv_data)).getChildAt(0);
        assertEquals("2", state("A1001"));
        assertEquals("1", PerferencesUtils.getString("appointment_num", ""));
        assertEquals("粤A54321", text(row, R.id.tv_number));
        confirm(row, R.id.tv_no);
        settle();
        assertEquals("3", state("A1002"));
        assertEquals("0", PerferencesUtils.getString("appointment_num", ""));

        // Tab 1 lists accepted and tab 2 refused appointments. An accepted row hides its accept
        // button.
        View accepted = page(a, 1, 2);
        row = ((ViewGroup) accepted.findViewById(R.id.rv_data)).getChildAt(0);
        assertEquals("粤B12345", text(row, R.id.tv_number));
        assertEquals("订单已接受", text(row, R.id.tv_status));
        assertEquals(View.GONE, row.findViewById(R.id.tv_ok).getVisibility());
        row = ((ViewGroup) page(a, 2, 2).findViewById(R.id.rv_data)).getChildAt(0);
        assertEquals("粤A54321", text(row, R.id.tv_number));
        assertEquals("订单已拒绝", text(row, R.id.tv_status));
    }

    @Test
    public void anAppointmentHandledMeanwhileIsRefusedByTheBackend() {
        menu("13800000001", R.id.rl_yuyue);
        AppointActivity a = next(AppointActivity.class);
        View row = ((ViewGroup) page(a, 0, 2).findViewById(R.id.rv_data)).getChildAt(1);
        // The store is changed behind the list already shown, so the accept goes out for an
        // appointment that is already at state 4. The backend answers "该预约已处理" and the state stays
        // 4.
        Store.find(server.store().appointments, "order_id", "A1002").addProperty("state", 4);
        confirm(row, R.id.tv_ok);
        waitForToast("该预约已处理");
        assertEquals("4", state("A1002"));
    }
}
