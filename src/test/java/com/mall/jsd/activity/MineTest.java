/*
 * Tests the mine page of the home screen, opened through StaffTest.mine for a given account.
 * Logging out clears the saved account and password and returns to a login form that does not log
 * in again. Picking a shop picture from the album uploads a JPEG and stores its URL on the shop.
 * The boss's commission rate is checked in its dialog and saved on the shop, and a later car-order
 * payment records that rate. GraphicsMode NATIVE makes Robolectric decode and compress bitmaps
 * with native graphics, so the upload holds real image bytes.
 */
package com.mall.jsd.activity;

import static com.mall.jsd.activity.StaffTest.mine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mall.jsd.BackendTest;
import com.mall.jsd.R;
import com.mall.jsd.server.Store;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.view.LoadingProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends BackendTest {

    @Test
    public void logOutClearsTheAccountAndWaitsForALogin() {
        MainActivity main = mine("13800000002");
        int logins = server.requests("/member/loginMemberAll");
        click(main, R.id.rl_logout);
        LoginActivity login = next(LoginActivity.class);
        assertTrue(main.isFinishing());
        // Joining both values with "|" checks in one assertion that account and password are both
        // empty.
        assertEquals("|", PerferencesUtils.getIns().getString("user_account", "") + "|" + PerferencesUtils.getIns().getString("user_pwd", ""));
        // When iv_launch is gone the splash has ended and the form is showing; the unchanged login
        // count below shows no automatic login followed.
        assertTrue(waitFor(() -> login.findViewById(R.id.iv_launch).getVisibility() == View.GONE));
        assertEquals(logins, server.requests("/member/loginMemberAll"));
    }

    @Test
    public void shopPictureIsPickedCompressedAndUploaded() {
        MainActivity main = mine("13800000001");
        click(main, R.id.iv_head);
        ArrayList<View> items = new ArrayList<>();
        // The picker's options are found by their visible text, here the choose-from-album entry,
        // because the test has no view id for them.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, "从相册选择", View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
        JsonObject shop = server.store().factory("1");
        // The upload and shop update happen asynchronously, so the test waits until factory_img
        // points under /upload/.
        assertTrue(waitFor(() -> Store.s(shop, "factory_img").contains("/upload/")));
        // factory_img holds a full URL. Removing the server URL prefix leaves the path that keys
        // both the uploads map and the request counter.
        String path = Store.s(shop, "factory_img").substring(server.url().length());
        byte[] kept = server.store().uploads.get(path);
        // A JPEG starts with the bytes 0xFF 0xD8, so this checks that the stored upload is a JPEG
        // of more than 100 bytes.
        assertTrue(kept.length > 100 && (kept[0] & 0xff) == 0xff && (kept[1] & 0xff) == 0xd8);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof LoadingProgressDialog);
        // The test waits for the loading dialog to close and for the server to see a request for
        // the new picture path.
        assertTrue(waitFor(() -> !progress.isShowing() && server.requests(path) > 0));
    }

    @Test
    public void bossSetsTheCommissionRateForNewPayments() {
        MainActivity main = mine("13800000001");
        assertEquals("10%", text(main, R.id.tv_set_points));
        click(main, R.id.tv_set_points);
        EditText rate = ShadowDialog.getLatestDialog().findViewById(R.id.et_cut_money);
        // 0 is outside 1–100, so the dialog shows the range toast and empties the field.
        rate.setText("0");
        assertEquals("请输入范围在1-100之间的整数", ShadowToast.getTextOfLatestToast());
        assertEquals("", rate.getText().toString());
        // Confirming with the field empty raises the same range toast, and the dialog saves
        // nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_yes).performClick();
        assertEquals("请输入范围在1-100之间的整数", ShadowToast.getTextOfLatestToast());
        click(main, R.id.tv_set_points);
        rate = ShadowDialog.getLatestDialog().findViewById(R.id.et_cut_money);
        ShadowToast.reset();
        // Each append is one keystroke. "2" and "0" give 20, and the third "0" would make 200.
        // That value is out of range, so it is refused with the toast and the field keeps 20; the
        // reset above makes that toast count.
        rate.append("2");
        rate.append("0");
        rate.append("0");
        assertEquals("20", rate.getText().toString());
        assertEquals("请输入范围在1-100之间的整数", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_yes).performClick();
        waitForToast("设置成功");
        assertEquals("20%", text(main, R.id.tv_set_points));
        // The shop keeps the rate as a string in push_money.
        assertEquals("20", Store.s(server.store().factory("1"), "push_money"));

        // Paying order 1 with amount 290 through ll_pay_wx must stamp push_rate 20 on the stored
        // order, showing that new payments use the updated rate.
        ToPayActivity pay = Robolectric.buildActivity(ToPayActivity.class,
                new Intent().putExtra("car_orderId", "1").putExtra("car_money", "290")).setup().get();
        click(pay, R.id.ll_pay_wx);
        click(pay, R.id.tv_to_pay);
        next(OrderFinishActivity.class);
        assertEquals(20, Store.i(server.store().carOrder("1"), "push_rate"));
    }
}
