/*
 * Tests the boss's staff and sales screens: sales per worker by period, one worker's orders,
 * adding and editing a worker and the form checks. It also tests a worker account, which is
 * refused the boss entries but can see commissions. Shared helpers drive the lists, the period
 * popup and the 其他 date sheet, and StockTest reuses them. payDates rewrites pay_time on the shared
 * store's orders, so each period holds known orders.
 */
package com.mall.jsd.activity;

import static com.mall.jsd.activity.LoginActivityTest.loginAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mall.jsd.BackendTest;
import com.mall.jsd.R;
import com.mall.jsd.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class StaffTest extends BackendTest {

    /** Row i of a list once the list shows it. */
    static View row(Activity a, int rvId, int i) {
        // The wait ends only when the list has no layout or adapter update pending and child i
        // exists and is not the 暂无数据 placeholder. Asking for a row of an empty list therefore
        // fails instead of returning the empty row.
        RecyclerView rv = a.findViewById(rvId);
        if (!waitFor(() -> !rv.isLayoutRequested() && !rv.hasPendingAdapterUpdates() && rv.getChildCount() > i && rv.getChildAt(i).findViewById(R.id.tv_empty_text) == null)) {
            throw new AssertionError("no row " + i);
        }
        return rv.getChildAt(i);
    }

    static MainActivity mine(String tel) {
        MainActivity main = loginAs(tel);
        ((ViewGroup) main.findViewById(R.id.ll_tabs)).getChildAt(MainActivity.INDEX_MINE).performClick();
        return main;
    }

    static AllMenuActivity allMenu(String tel) {
        ((ViewGroup) loginAs(tel).findViewById(R.id.ll_tabs)).getChildAt(3).performClick();
        return next(AllMenuActivity.class);
    }

    /** Taps entry i of the period menu (日接单, 月接单, 其他) that iv_more opens. */
    static void period(Activity a, int i) {
        click(a, R.id.iv_more);
        // The period menu sits in a popup window outside the activity's views. So its list is
        // found through Robolectric's latest popup and laid out by hand at 400×1000, which creates
        // its children before entry i is clicked.
        RecyclerView rv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_data);
        rv.measure(0, 0);
        rv.layout(0, 0, 400, 1000);
        rv.getChildAt(i).performClick();
    }

    /** Picks the range start..end in the "其他" sheet and confirms it. */
    static Dialog range(Activity a, LocalDate start, LocalDate end) {
        period(a, 2);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The first pass sets the start through tv_start_time and the second sets the end through
        // tv_end_time. Each tap opens its own DatePickerDialog.
        for (int i = 0; i < 2; i++) {
            LocalDate d = i == 0 ? start : end;
            sheet.findViewById(i == 0 ? R.id.tv_start_time : R.id.tv_end_time).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from zero, so 5 March is entered as month 2, day 5.
            picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the picker's confirm handler write the date into the
            // sheet before the next tap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        sheet.findViewById(R.id.tv_time_sure).performClick();
        // The sheet is returned so a caller can also press its cancel button.
        return sheet;
    }

    /** Orders 2 and 5 (李师傅, 60 + 50) paid now, order 3 (张老板, 600) 40 days ago. */
    static LocalDate payDates() {
        long now = Store.now();
        for (JsonObject o : server.store().carOrders) {
            // Only orders with status 2 or 3 get a pay_time. Order 3 gets a time 40 days back (40
            // × 86400 = 3,456,000 seconds), and the others get the present time.
            if (Store.i(o, "status") == 2 || Store.i(o, "status") == 3) {
                o.addProperty("pay_time", Store.i(o, "id") == 3 ? now - 40 * 86400 : now);
            }
        }
        // This is the local calendar day of the old payment, so a one-day range on it selects
        // order 3 alone.
        return LocalDate.ofInstant(Instant.ofEpochSecond(now - 40 * 86400), ZoneId.systemDefault());
    }

    @Test
    public void bossSeesSalesPerWorkerByPeriod() {
        LocalDate old = payDates();
        click(allMenu("13800000001"), R.id.ll_money_manager);
        FactoryOrderActivity sales = next(FactoryOrderActivity.class);
        View row = row(sales, R.id.rv_data, 0);
        // The default period counts only the two recent orders: 60 + 50 = 110.00. The backend
        // supplies the third figure, 84.00.
        assertEquals("共计2单|110.00元|84.00元", text(sales, R.id.tv_all_num) + "|" + text(sales, R.id.tv_all_price) + "|" + text(sales, R.id.tv_all_mao_price));
        assertEquals("李师傅 2 110.00 84.00", text(row, R.id.tv_name) + " " + text(row, R.id.tv_num) + " " + text(row, R.id.tv_price) + " " + text(row, R.id.tv_mao_price));
        // A range that ends a day before it starts is refused with a toast. The test then closes
        // the sheet that range() returned.
        range(sales, old, old.minusDays(1)).findViewById(R.id.tv_pop_cancel).performClick();
        waitForToast("结束时间不能早于开始时间");
        // A one-day range on the old date matches only order 3, so the only worker shown is 张老板.
        range(sales, old, old);
        assertTrue(waitFor(() -> text(sales, R.id.tv_all_num).equals("共计1单")));
        assertEquals("张老板", text(row(sales, R.id.rv_data, 0), R.id.tv_name));
        row(sales, R.id.rv_data, 0).performClick();
        UserOrderActivity orders = next(UserOrderActivity.class);
        assertEquals("张老板业绩", text(orders, R.id.tv_title));
        row = row(orders, R.id.rv_data, 0);
        assertEquals("粤B12345 ￥600.00 共计1单", text(row, R.id.tv_name) + " " + text(row, R.id.tv_price) + " " + text(orders, R.id.tv_all_num));
        row.performClick();
        // Tapping an order row passes that order's id to the detail screen as the string extra
        // orderId.
        assertEquals("3", next(CarPayDetailActivity.class).getIntent().getStringExtra("orderId"));
        // Entry 0 (日接单) keeps only today's orders. Order 3 was paid 40 days ago, so the count
        // drops to 0.
        period(orders, 0);
        assertTrue(waitFor(() -> text(orders, R.id.tv_all_num).equals("共计0单")));
        assertEquals("日接单", text(orders, R.id.tv_month));
    }

    @Test
    public void bossAddsAndEditsAWorker() {
        click(mine("13800000001"), R.id.rl_user);
        UserListActivity list = next(UserListActivity.class);
        assertEquals("李师傅", text(row(list, R.id.rv_data, 0), R.id.tv_name));
        click(list, R.id.tv_add_user);
        AddUserActivity add = next(AddUserActivity.class);
        type(add, R.id.et_name, "王师傅");
        type(add, R.id.et_tel, "13800000003");
        type(add, R.id.et_pwd, "654321");
        click(add, R.id.tv_add);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        JsonObject w = server.store().account("13800000003");
        // The new account is saved with power 1 and factory_id 1, next to the name and password
        // that were typed.
        assertEquals("王师傅|654321|1|1", Store.s(w, "name") + "|" + Store.s(w, "pwd") + "|" + Store.s(w, "power") + "|" + Store.s(w, "factory_id"));

        // Refreshing reloads the list, so the new worker shows up as row 1.
        list.onRefresh();
        row(list, R.id.rv_data, 1).findViewById(R.id.tv_edit).performClick();
        AddUserActivity edit = next(AddUserActivity.class);
        assertEquals("编辑员工", text(edit, R.id.tv_title));
        assertEquals("13800000003", text(edit, R.id.et_tel));
        // The phone is changed to 李师傅's number before the status is switched off. After the
        // confirm dialog only the status changes: the new worker gets is_job 0 and 李师傅 stays at 1.
        type(edit, R.id.et_tel, "13800000002");
        click(edit, R.id.tv_status_off);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("操作成功");
        assertEquals(0, Store.i(w, "is_job"));
        assertEquals(1, Store.i(server.store().account("13800000002"), "is_job"));
        // The worker's own number is typed back before saving, so this edit goes through.
        type(edit, R.id.et_tel, "13800000003");
        type(edit, R.id.et_name, "王师傅二");
        type(edit, R.id.et_pwd, "111111");
        click(edit, R.id.tv_add);
        waitForToast("修改成功");
        assertEquals("王师傅二|111111", Store.s(w, "name") + "|" + Store.s(w, "pwd"));
    }

    @Test
    public void workerFormChecksAndTakenNumber() {
        click(mine("13800000001"), R.id.rl_user);
        click(next(UserListActivity.class), R.id.tv_add_user);
        AddUserActivity add = next(AddUserActivity.class);
        click(add, R.id.tv_add);
        // These first checks run on the client before any request, so the toast can be read right
        // away. A 7-digit phone number is rejected.
        assertEquals("请输入员工姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "赵师傅");
        type(add, R.id.et_tel, "1380000");
        click(add, R.id.tv_add);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_tel, "13800000002");
        click(add, R.id.tv_add);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_pwd, "123456");
        click(add, R.id.tv_add);
        // The taken number is refused by the backend. So the test waits for the toast, the form
        // stays open, and the existing account keeps its name.
        waitForToast("该手机号已存在");
        assertFalse(add.isFinishing());
        assertEquals("李师傅", Store.s(server.store().account("13800000002"), "name"));
    }

    @Test
    public void workerIsRefusedTheBossEntries() {
        MainActivity main = mine("13800000002");
        ViewGroup tabs = main.findViewById(R.id.ll_tabs);
        tabs.getChildAt(3).performClick();
        AllMenuActivity menu = next(AllMenuActivity.class);
        // Two of these entries are on the main screen's mine page and three are in the 全部 menu.
        // The toast is reset each round, so an earlier 权限不足 cannot make a later check pass.
        for (int id : new int[]{R.id.rl_user, R.id.tv_set_points, R.id.ll_money_manager, R.id.ll_stock_manager, R.id.ll_view}) {
            ShadowToast.reset();
            click(id == R.id.rl_user || id == R.id.tv_set_points ? main : menu, id);
            assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused taps may start a screen or open a dialog.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void commissionsPerWorkerAndOrder() {
        payDates();
        click(allMenu("13800000002"), R.id.ll_push_money);
        FactoryWithdrawManagerActivity all = next(FactoryWithdrawManagerActivity.class);
        View row = row(all, R.id.rv_data, 0);
        // The total commission 11.00 comes from the worker's two recent orders, 60 + 50 = 110.00.
        assertEquals("11.00元|共计接单2单", text(all, R.id.tv_all_price) + "|" + text(all, R.id.tv_factory));
        assertEquals("李师傅 2 110.00 11.00", text(row, R.id.tv_name) + " " + text(row, R.id.tv_num) + " " + text(row, R.id.tv_price) + " " + text(row, R.id.tv_get));
        row.performClick();
        PushUserActivity worker = next(PushUserActivity.class);
        row = row(worker, R.id.rv_data, 0);
        assertEquals("李师傅提成明细|提成:11.00元|共销售2单", text(worker, R.id.tv_title) + "|" + text(worker, R.id.tv_all_price) + "|" + text(worker, R.id.tv_all_num));
        assertEquals("粤B67890 ￥6.00", text(row, R.id.tv_name) + " " + text(row, R.id.tv_price));
        row.performClick();
        PushUserDetailActivity order = next(PushUserDetailActivity.class);
        row = row(order, R.id.rv_data, 0);
        assertEquals("粤B67890 6.00元", text(order, R.id.tv_car_num) + " " + text(order, R.id.tv_push_price));
        // The item line shows a 6.00 commission on a 60.00 price, a tenth of it, the same as the
        // order's total.
        assertEquals("精致洗车 ￥60.00 ￥6.00", text(row, R.id.tv_name) + " " + text(row, R.id.tv_price) + " " + text(row, R.id.tv_push_price));
    }
}
