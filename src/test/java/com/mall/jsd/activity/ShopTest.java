package com.mall.jsd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.BackendTest;
import com.mall.jsd.R;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the tests of the shop's screens: list rows, the 全部 entries. */
public abstract class ShopTest extends BackendTest {

    /** The list, laid out once the app has settled, which must hold n rows. */
    static RecyclerView rows(Activity a, int id, int n) {
        return rows(a.getWindow().getDecorView(), id, n);
    }

    static RecyclerView rows(View root, int id, int n) {
        settle();
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        assertEquals(n, rv.getChildCount());
        return rv;
    }

    /** The phone the app last sent to the dialer. */
    static String dialled() {
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getData().getSchemeSpecificPart();
    }

    /** Logs in, opens 全部 and starts the entry with this id. */
    static AllMenuActivity menu(String tel, int entry) {
        LinearLayout tabs = LoginActivityTest.loginAs(tel).findViewById(R.id.ll_tabs);
        tabs.getChildAt(3).performClick();
        AllMenuActivity menu = next(AllMenuActivity.class);
        click(menu, entry);
        return menu;
    }

    static MemberSearchActivity search(String key, int found) {
        menu("13800000001", R.id.ll_member_list);
        MemberSearchActivity s = next(MemberSearchActivity.class);
        settle();
        type(s, R.id.et_search, key);
        click(s, R.id.tv_search);
        rows(s, R.id.rv_data, found);
        return s;
    }
}
