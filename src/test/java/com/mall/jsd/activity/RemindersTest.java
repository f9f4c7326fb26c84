/*
 * Tests the car reminder screen that the second main tab opens for the boss account 13800000001.
 * Its list starts with every due car, and tapping ll_jqx, ll_nj or ll_syx narrows it to one kind.
 * The first test also checks the owner's phone and detail page, and the second shows the empty row
 * for a kind with nothing due. Both tests read the shared in-process store through server.store().
 * The second edits a car in that store, so it writes the old value back before it ends.
 */
package com.mall.jsd.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mall.jsd.R;
import com.mall.jsd.server.Store;
import com.mall.jsd.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends ShopTest {

    /**
     * Later assertions depend on the screen this returns having loaded all three due cars.
     */
    static CarNoticeActivity reminders() {
        LinearLayout tabs = LoginActivityTest.loginAs("13800000001").findViewById(R.id.ll_tabs);
        tabs.getChildAt(1).performClick();
        return next(CarNoticeActivity.class);
    }

    @Test
    public void dueCarsByKindLeadToTheirOwner() {
        CarNoticeActivity notice = reminders();
        // The unfiltered list holds three rows, and the third one is 粤A54321.
        RecyclerView rv = rows(notice, R.id.rv_data, 3);
        View row = rv.getChildAt(2);
        assertEquals("粤A54321", text(row, R.id.tv_car_number));
        // jqx_end_time is stored in seconds, so it is multiplied by 1000 to get the milliseconds
        // DateUtils formats; the row then adds two spaces and 到期.
        long jqx = Store.l(server.store().car("1", "粤A54321"), "jqx_end_time");
        assertEquals(DateUtils.formatCarDateTime(jqx * 1000L) + "  到期", text(row, R.id.tv_jqx_time));
        assertEquals(notice.getResources().getColor(R.color.red_500),
                ((TextView) row.findViewById(R.id.tv_jqx_time)).getCurrentTextColor());
        // This car has no nj date to show, so the column reads 未知.
        assertEquals("未知", text(row, R.id.tv_nj_time));

        // Each kind keeps only its own cars: one for nj, one for syx and two for jqx, with 粤B12345
        // first.
        click(notice, R.id.ll_nj);
        assertEquals("粤B12345", text(rows(notice, R.id.rv_data, 1).getChildAt(0), R.id.tv_car_number));
        click(notice, R.id.ll_syx);
        assertEquals("粤B67890", text(rows(notice, R.id.rv_data, 1).getChildAt(0), R.id.tv_car_number));
        click(notice, R.id.ll_jqx);
        row = rows(notice, R.id.rv_data, 2).getChildAt(0);
        assertEquals("粤B12345", text(row, R.id.tv_car_number));
        // The phone button starts a dial intent with the owner's number, and dialled() reads it
        // back.
        row.findViewById(R.id.tv_car_phone).performClick();
        assertEquals("13900000001", dialled());
        row.findViewById(R.id.rl_detail).performClick();
        CarOwnerInfoActivity owner = next(CarOwnerInfoActivity.class);
        // The owner page loads its data from the backend, so settle() runs before the name is
        // read.
        settle();
        assertEquals("王先生", text(owner, R.id.tv_name));
    }

    @Test
    public void aKindWithNothingDueShowsTheEmptyRow() {
        JsonObject car = server.store().car("1", "粤B12345");
        long nj = Store.l(car, "nj_end_time");
        // This moves the nj date 90 days out (90 × 86400 = 7,776,000 seconds), so no car is due
        // for nj.
        car.addProperty("nj_end_time", Store.now() + 90 * 86400L);
        CarNoticeActivity notice = reminders();
        // The test waits for the first three rows before filtering, so the tap lands on a screen
        // that has loaded.
        rows(notice, R.id.rv_data, 3);
        click(notice, R.id.ll_nj);
        // The empty state is one row that holds tv_empty_text instead of a car.
        assertEquals("暂无数据", text(rows(notice, R.id.rv_data, 1).getChildAt(0), R.id.tv_empty_text));
        car.addProperty("nj_end_time", nj);
    }
}
