/*
 * Tests the boss's stock screens, which open from 全部 through a chooser. They cover adding, editing
 * and deleting service items of one type through a bottom sheet, the sheet's required fields, and
 * sales statistics per item over a date range. The tests reuse StaffTest's row, range and payDates
 * helpers, and they check results both on screen and in server.store().menuSons.
 */
package com.mall.jsd.activity;

import static com.mall.jsd.activity.StaffTest.allMenu;
import static com.mall.jsd.activity.StaffTest.payDates;
import static com.mall.jsd.activity.StaffTest.range;
import static com.mall.jsd.activity.StaffTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mall.jsd.BackendTest;
import com.mall.jsd.R;
import com.mall.jsd.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class StockTest extends BackendTest {

    static StockManagerChooseActivity stock() {
        click(allMenu("13800000001"), R.id.ll_stock_manager);
        return next(StockManagerChooseActivity.class);
    }

    /** Fills the item sheet (name, buy, sell, commission, stock) and taps 确定. */
    static void fill(String... values) {
        // Fields with no value passed are set to empty. So fill("补胎", "5") leaves 售价, 提成 and 库存
        // blank and tests the first required field still missing.
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.et_name, R.id.et_jinjia, R.id.et_shoujia, R.id.et_ticheng, R.id.et_kucun};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) d.findViewById(ids[i])).setText(i < values.length ? values[i] : "");
        }
        d.findViewById(R.id.tv_commit).performClick();
    }

    /**
     * This reads the adapter's item count rather than the laid-out children, so rows that are not
     * on screen still count.
     */
    static int count(Activity a, int rvId) {
        return ((RecyclerView) a.findViewById(rvId)).getAdapter().getItemCount();
    }

    static String line(View row) {
        return text(row, R.id.tv_name) + " " + text(row, R.id.tv_jinjia) + " " + text(row, R.id.tv_shoujia) + " "
                + text(row, R.id.tv_ticheng) + " " + text(row, R.id.tv_lirun) + " " + text(row, R.id.tv_kucun);
    }

    @Test
    public void bossAddsEditsAndDeletesAServiceItem() {
        click(stock(), R.id.ll_stock_in);
        FactoryProductManagerActivity items = next(FactoryProductManagerActivity.class);
        assertEquals("普通洗车", text(row(items, R.id.rv_content, 0), R.id.tv_name));
        // Tapping type row 2 changes the add button's label and reloads the item list for that
        // type.
        row(items, R.id.rv_type, 2).performClick();
        assertEquals("添加轮胎服务", text(items, R.id.tv_number));
        assertTrue(waitFor(() -> text(row(items, R.id.rv_content, 0), R.id.tv_name).equals("四轮定位")));
        click(items, R.id.tv_number);
        fill("补胎", "5", "40", "8", "100");
        waitForToast("添加成功");
        // The profit is 40 − 5 − 8 = 27.00, and the new item is the third row.
        assertEquals("补胎 进价:5.00元 售价:40.00元 提成:8.00元 利润:27.00元 库存:100", line(row(items, R.id.rv_content, 2)));
        JsonObject item = Store.find(server.store().menuSons, "menu_son_name", "补胎");
        // The item is saved under the chosen type, car_menu_id 3, and factory 1.
        assertEquals("3|1", Store.s(item, "car_menu_id") + "|" + Store.s(item, "factory_id"));

        row(items, R.id.rv_content, 2).findViewById(R.id.tv_edit).performClick();
        assertEquals("补胎", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.et_name));
        // Raising the price to 45 makes the profit 45 − 5 − 8 = 32.00. The list reloads on its
        // own, so the test waits for that text.
        fill("补胎", "5", "45", "8", "90");
        waitForToast("修改成功");
        assertEquals("45|90", Store.s(item, "menu_price") + "|" + Store.s(item, "stock"));
        assertTrue(waitFor(() -> line(row(items, R.id.rv_content, 2)).endsWith("利润:32.00元 库存:90")));

        row(items, R.id.rv_content, 2).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed, the list goes back to its two items and the store no
        // longer has 补胎.
        assertTrue(waitFor(() -> count(items, R.id.rv_content) == 2));
        assertNull(Store.find(server.store().menuSons, "menu_son_name", "补胎"));
    }

    @Test
    public void itemSheetNeedsEveryField() {
        click(stock(), R.id.ll_stock_in);
        FactoryProductManagerActivity items = next(FactoryProductManagerActivity.class);
        row(items, R.id.rv_content, 0);
        int count = server.store().menuSons.size();
        click(items, R.id.tv_number);
        String[] toasts = {"请输入名称", "请输入进价", "请输入售价", "请输入提成", "请输入库存"};
        String[] values = {"补胎", "5", "40", "8"};
        // On round i only the first i values are filled, so the toast names field i, the first one
        // still empty. None of the rounds adds an item to the store.
        for (int i = 0; i < toasts.length; i++) {
            fill(java.util.Arrays.copyOf(values, i));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(count, server.store().menuSons.size());
    }

    @Test
    public void salesStatisticsPerServiceItem() {
        LocalDate old = payDates();
        click(stock(), R.id.ll_stock_out);
        FactoryMoneyStaticActivity stats = next(FactoryMoneyStaticActivity.class);
        View row = row(stats, R.id.rv_data, 0);
        // The default period covers the two recent orders. For 精致洗车 the margin is 60 − 10 − 6 =
        // 44.00.
        assertEquals("速达汽车服务中心 84.00元", text(stats, R.id.tv_factory) + " " + text(stats, R.id.tv_all_price));
        assertEquals("精致洗车 进价:10.00元 售价:60.00元 售出:1件 提成:6.00元 毛利:44.00元", text(row, R.id.tv_name) + " "
                + text(row, R.id.tv_jinjia) + " " + text(row, R.id.tv_shoujia) + " " + text(row, R.id.tv_shouchu) + " "
                + text(row, R.id.tv_ticheng) + " " + text(row, R.id.tv_maoli));
        assertEquals(3, count(stats, R.id.rv_data));
        range(stats, old, old);
        // A one-day range on the old date selects only order 3. The total becomes 110.00, and row
        // 1 shows the sale price the backend reports.
        assertTrue(waitFor(() -> text(stats, R.id.tv_all_price).equals("110.00元")));
        assertEquals("更换轮胎 售价:363.64元", text(row(stats, R.id.rv_data, 1), R.id.tv_name) + " " + text(row(stats, R.id.rv_data, 1), R.id.tv_shoujia));
    }
}
