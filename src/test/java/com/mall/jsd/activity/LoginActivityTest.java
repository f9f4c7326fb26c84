/*
 * Exercises the login screen, which is also the launcher. login builds a fresh LoginActivity,
 * types phone and password and taps login. loginAs adds the seed password and waits for the home
 * screen, so other tests can start logged in. The tests cover these cases: a good login finishes
 * the login screen and stores the account and a power value; a rejected login keeps the screen and
 * shows the backend's message; failed local checks send no request; a saved account logs in by
 * itself; going back during the splash stops that automatic login.
 */
package com.mall.jsd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mall.jsd.BackendTest;
import com.mall.jsd.R;
import com.mall.jsd.util.PerferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTest {

    /** Types the account into the launcher screen and taps login. */
    public static LoginActivity login(String tel, String pwd) {
        // setup() takes the activity through create, start and resume, so an automatic login from
        // saved preferences would also begin here.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_tel, tel);
        type(login, R.id.et_user_pwd, pwd);
        click(login, R.id.tv_login);
        return login;
    }

    /** Logs in with a seed account and returns the home screen it lands on. */
    public static MainActivity loginAs(String tel) {
        login(tel, "123456");
        return next(MainActivity.class);
    }

    @Test
    public void bossLogsInAndIsKept() {
        LoginActivity login = login("13800000001", "123456");
        next(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("13800000001", PerferencesUtils.getIns().getString("user_account", ""));
        // The default of 1 means that reading 0 proves the login stored the value; a missing key
        // would not pass.
        assertEquals(0, PerferencesUtils.getIns().getInt("power", 1));
    }

    @Test
    public void wrongPasswordStaysWithTheBackendsMessage() {
        LoginActivity login = login("13800000001", "bad");
        // The error toast appears only after the backend answers on another thread, so the test
        // waits until the endpoint was hit and a toast exists.
        waitFor(() -> server.requests("/member/loginMemberAll") > 0 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // The default of "" is returned because a refused login stores no account.
        assertEquals("", PerferencesUtils.getIns().getString("user_account", ""));
    }

    @Test
    public void inputChecksSendNothing() throws InterruptedException {
        // Taking the count first means requests made earlier in the run do not affect the
        // comparison.
        int sent = server.requests("/member/loginMemberAll");
        // A seven-digit account fails the local check before any request is built.
        login("1380000", "123456");
        assertEquals("账户有误，请重新输入", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The pause gives a stray asynchronous request time to reach the server, so an equal count
        // shows that nothing was sent.
        Thread.sleep(300);
        assertEquals(sent, server.requests("/member/loginMemberAll"));
    }

    @Test
    public void savedAccountLogsInByItself() {
        PerferencesUtils.getIns().putString("user_account", "13800000002");
        PerferencesUtils.getIns().putString("user_pwd", "123456");
        Robolectric.buildActivity(LoginActivity.class).setup();
        next(MainActivity.class);
        // The default of 0 means reading 1 proves that the automatic login stored the power value
        // of this account.
        assertEquals(1, PerferencesUtils.getIns().getInt("power", 0));
    }

    @Test
    public void backDuringTheSplashLogsInNoMore() {
        PerferencesUtils.getIns().putString("user_account", "13800000002");
        PerferencesUtils.getIns().putString("user_pwd", "123456");
        // Setting time_ms to 2000 keeps the splash up long enough to press back during it; the
        // finally block sets it back to 0 even if an assertion fails.
        server.store().opening.addProperty("time_ms", 2000);
        try {
            ActivityController<LoginActivity> splash = Robolectric.buildActivity(LoginActivity.class).setup();
            // Waiting for the opening-image request makes sure the splash is really showing before
            // back is pressed.
            waitFor(() -> server.requests("/member/openingImage") > 0);
            splash.get().onBackPressed();
            splash.pause().stop().destroy();
            int sent = server.requests("/member/loginMemberAll");
            // idleFor moves the paused main looper three seconds forward, past the 2000 ms splash,
            // so a delayed login task would run now; the request count must not change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            settle();
            assertEquals(sent, server.requests("/member/loginMemberAll"));
        } finally {
            server.store().opening.addProperty("time_ms", 0);
        }
    }
}
