package com.mall.jsd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.server.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in for a test class and points the app at it (jsd.server). */
public abstract class BackendTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("jsd.server", server.url());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty("jsd.server");
    }

    /**
     * Runs the main looper (and its clock) until the condition holds; OkHttp answers arrive there. Then lets the
     * requests still under way answer too, so that a late list load does not undo the next click.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                while (!quiet() && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle();
                    pause();
                }
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
            pause();
        }
        return false;
    }

    /** Waits until the app has no request in flight and its answers have run on the main looper. */
    public static void settle() {
        assertTrue(waitFor(BackendTest::quiet));
    }

    /** Whether OkHttpUtils' client has no request that has not yet handed its answer to the main looper. */
    private static boolean quiet() {
        try {
            Field client = OkHttpUtils.class.getDeclaredField("mClient");
            client.setAccessible(true);
            Dispatcher d = ((OkHttpClient) client.get(null)).dispatcher();
            return d.runningCallsCount() == 0 && d.queuedCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void waitForToast(String text) {
        if (!waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()))) {
            throw new AssertionError("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The next activity the app started, which must be of the given class; it is then started for real. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] found = new Intent[1];
        if (!waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null)) {
            throw new AssertionError("nothing started, waiting for " + type.getSimpleName());
        }
        if (!type.getName().equals(found[0].getComponent().getClassName())) {
            throw new AssertionError("started " + found[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Whether a thread still waits in a looper that one of the app's answer callbacks started; such a loop never ends. */
    public static boolean answerLooping() {
        pause();
        return Thread.getAllStackTraces().values().stream().anyMatch(frames -> Arrays.stream(frames).anyMatch(
                f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop"))
                && Arrays.stream(frames).anyMatch(f -> f.getClassName().startsWith("com.mall.jsd.")));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The view drawn into a bitmap, as the screen shows it (under NATIVE graphics). */
    public static Bitmap shot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Lays the list out as a screen would and returns its n-th row (after the list holds at least n + 1). */
    public static View listRow(RecyclerView rv, int n) {
        waitFor(() -> rv.getAdapter().getItemCount() > n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.getChildAt(n);
    }
}
