package com.mall.jsd;

import android.app.Activity;
import android.graphics.Bitmap;

import com.mall.jsd.activity.LoginActivity;
import com.mall.jsd.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs the backend stand-in, launches LoginActivity (the launcher) under Robolectric, types the account
 * (-Daccount, -Dpassword; default: the seed's boss account), taps login and saves a picture of each screen it
 * reaches under target/screens/. Run: mvn -B test -Dtest=StartApp [-Daccount=13800000002]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends BackendTest {

    @Test
    public void start() throws IOException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> server.requests("/member/openingImage") > 0);
        waitFor(() -> false);
        save(login, "1_login.png");
        type(login, R.id.et_user_tel, System.getProperty("account", "13800000001"));
        type(login, R.id.et_user_pwd, System.getProperty("password", "123456"));
        click(login, R.id.tv_login);
        MainActivity main = next(MainActivity.class);
        waitFor(() -> false);
        save(main, "2_main.png");
    }

    static void save(Activity activity, String name) throws IOException {
        Bitmap bitmap = shot(activity.getWindow().getDecorView());
        File out = new File("target/screens/" + name);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out.getAbsolutePath());
    }
}
