/*
 * Drives the register and agreement screens under Robolectric against the backend held in
 * `server`, then checks both the UI feedback and what the backend store recorded. `openRegister`
 * reaches `RegisterActivity` only through the login screen's link. `fill` types all three fields
 * and taps commit, so every case goes through the real click path. The success test registers a
 * phone, reads the new account and its factory back from the store, then logs in with
 * `LoginActivityTest.login` and checks the saved preferences. The validation test checks that
 * rejected input never adds a `registerFactory` request.
 */
package com.mall.jsd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.mall.jsd.BackendTest;
import com.mall.jsd.R;
import com.mall.jsd.server.Store;
import com.mall.jsd.util.PerferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {

    /**
     * `RegisterActivity` is not launched directly. It is opened from a freshly set-up login
     * screen's link and then picked up with `next`, so the test covers that navigation too.
     */
    private static RegisterActivity openRegister() {
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_to_register);
        return next(RegisterActivity.class);
    }

    /**
     * Fields are typed in a fixed order before commit. `registerChecksAndTakenPhone` calls this
     * repeatedly on one screen, leaving a different field empty each time.
     */
    private static void fill(RegisterActivity reg, String tel, String pwd, String name) {
        type(reg, R.id.et_user_tel, tel);
        type(reg, R.id.et_user_pwd, pwd);
        type(reg, R.id.et_name, name);
        click(reg, R.id.tv_commit);
    }

    @Test
    public void agreementOpensFromLogin() {
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_msg);
        WebView web = next(WebAdActivity.class).findViewById(R.id.wb_content);
        assertEquals("file:///android_asset/xieyi.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void registeredShopLogsIn() {
        RegisterActivity reg = openRegister();
        fill(reg, "13900000009", "abc123", "新店汽修");
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        JsonObject account = server.store().account("13900000009");
        // A self-registered account is stored with power 0, and its `factory_id` points at a
        // factory row holding the typed shop name.
        assertEquals(0, Store.i(account, "power"));
        assertEquals("新店汽修", Store.s(server.store().factory(Store.s(account, "factory_id")), "factory_name"));

        // Logging in must copy the shop name and power into preferences. The default of 1 for
        // power makes a missing key fail the check.
        LoginActivityTest.login("13900000009", "abc123");
        next(MainActivity.class);
        assertEquals("新店汽修", PerferencesUtils.getIns().getString("shop_name", ""));
        assertEquals(0, PerferencesUtils.getIns().getInt("power", 1));
    }

    @Test
    public void registerChecksAndTakenPhone() throws InterruptedException {
        RegisterActivity reg = openRegister();
        // Request count taken before the invalid submissions, compared later to show that these
        // checks never sent a registration.
        int sent = server.requests("/member/registerFactory");
        fill(reg, "1390000", "abc123", "新店");
        assertEquals("账户有误，请重新输入", ShadowToast.getTextOfLatestToast());
        fill(reg, "13900000008", "", "新店");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        fill(reg, "13900000008", "abc123", "");
        assertEquals("请输入门店名称", ShadowToast.getTextOfLatestToast());
        // Leaves time for any asynchronous request to reach the backend before the count is
        // compared.
        Thread.sleep(300);
        assertEquals(sent, server.requests("/member/registerFactory"));
        // A phone already in the seed is refused with a toast, the screen stays open and the
        // account count does not change.
        int accounts = server.store().accounts.size();
        fill(reg, "13800000001", "abc123", "新店");
        waitForToast("该手机号已注册");
        assertFalse(reg.isFinishing());
        assertEquals(accounts, server.store().accounts.size());
    }
}
