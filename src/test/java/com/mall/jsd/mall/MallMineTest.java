/*
 * Opens the mall's account tab as the logged-in shop and checks the shop's name, phone, points and
 * hot list. It then follows the settings, invite and customer-service entries. The service entry
 * asks in a dialog first, and its btn_neg button starts a dial intent for the number shown.
 */
package com.mall.jsd.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mall.jsd.R;
import com.mall.jsd.activity.MallActivity;
import com.mall.jsd.activity.SettingActivity;
import com.mall.jsd.activity.WelNewFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mall's account page. */
@RunWith(RobolectricTestRunner.class)
public class MallMineTest extends MallFlow {

    @Test
    public void accountPageShowsTheShopAndItsEntries() {
        MallActivity mall = mall();
        click(mall, R.id.tv_tab_mine);
        // After the tab tap, the account page is fragment index 1 of the mall's fragment manager.
        View page = mall.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("速达汽车服务中心", text(page, R.id.tv_number));
        assertEquals("13800000001", text(page, R.id.tv_tel));
        assertEquals("5000", text(page, R.id.tv_all_points));
        View hot = row(page, R.id.rv_home_hot_sell, 2);
        assertEquals("机油滤芯", text(hot, R.id.tv_title));
        assertEquals("340已购", text(hot, R.id.tv_stock));

        click(mall, R.id.rl_to_setting);
        assertEquals("13800000001", text(next(SettingActivity.class), R.id.tv_tel));
        click(mall, R.id.rl_wel_new);
        assertEquals("速达汽车服务中心", text(next(WelNewFriendsActivity.class), R.id.tv_name));
        click(mall, R.id.rl_kefu);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("是否要拨打客服电话0000-1234567？", text(call.getWindow().getDecorView(), R.id.txt_msg));
        // In this dialog btn_neg is the dialling button: it starts ACTION_DIAL with a tel: URI for
        // the number in the message.
        call.findViewById(R.id.btn_neg).performClick();
        Intent dial = shadowOf(mall).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-1234567", dial.getDataString());
    }
}
