package com.mall.jsd.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.BackendTest;
import com.mall.jsd.R;
import com.mall.jsd.activity.LoginActivityTest;
import com.mall.jsd.activity.MainActivity;
import com.mall.jsd.activity.MallActivity;
import com.mall.jsd.activity.ProductDetailActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** Helpers for the mall jobs: the boss opens the mall from the home screen's bottom bar. */
public abstract class MallFlow extends BackendTest {

    static MallActivity mall() {
        MainActivity main = LoginActivityTest.loginAs("13800000001");
        ((LinearLayout) main.findViewById(R.id.ll_tabs)).getChildAt(6).performClick();
        return next(MallActivity.class);
    }

    /** Opens the first hot product of the mall's home and waits until its page has loaded. */
    static ProductDetailActivity firstHotProduct(MallActivity mall) {
        row(mall, R.id.rv_home_hot_sell, 0).performClick();
        ProductDetailActivity d = next(ProductDetailActivity.class);
        waitFor(() -> text(d, R.id.tv_number).contains("+"));
        return d;
    }

    static RecyclerView list(View root, int id, int count) {
        RecyclerView rv = root.findViewById(id);
        waitFor(() -> rv.getAdapter().getItemCount() >= count);
        return rv;
    }

    /** Row i of a RecyclerView, once the list holds it (laid out so it has child views). */
    static View row(View root, int rvId, int i) {
        RecyclerView rv = list(root, rvId, i + 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.getChildAt(i);
    }

    static View row(Activity a, int rvId, int i) {
        return row(a.getWindow().getDecorView(), rvId, i);
    }

    /** The view of one page of the mall (the pages share some ids). */
    static View page(MallActivity mall, Class<?> type) {
        for (Fragment f : mall.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Hands the result the finished screen set back to the screen that started it for a result. */
    static void result(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps the text in the latest dialog once it shows (action sheets build their rows in code). */
    static void tapInDialog(String label) {
        View[] v = new View[1];
        if (!waitFor(() -> ShadowDialog.getLatestDialog() != null && (v[0] = find(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), x -> x instanceof TextView && label.equals(text(x)))) != null)) {
            throw new AssertionError("no " + label);
        }
        v[0].performClick();
    }

    /** The first view that matches, outside nested lists (whose rows reuse the ids of the row around them). */
    static View find(View v, Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        int n = v instanceof ViewGroup && !(v instanceof RecyclerView) ? ((ViewGroup) v).getChildCount() : 0;
        for (int i = 0; i < n; i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
