package com.mall.jsd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mall.jsd.BackendTest;
import com.mall.jsd.R;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class MembersTest extends BackendTest {

    /** Waits until the app has no request in flight and its answers have run on the main looper. */
    static void settle() {
        try {
            java.lang.reflect.Field f = OkHttpUtils.class.getDeclaredField("mClient");
            f.setAccessible(true);
            Dispatcher d = ((OkHttpClient) f.get(null)).dispatcher();
            assertTrue(waitFor(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list, laid out once the app has settled, which must hold n rows. */
    static RecyclerView rows(Activity a, int id, int n) {
        settle();
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        assertEquals(n, rv.getChildCount());
        return rv;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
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
        rows(s, R.id.rv_data, 4);
        type(s, R.id.et_search, key);
        click(s, R.id.tv_search);
        rows(s, R.id.rv_data, found);
        return s;
    }

    @Test
    public void bossFindsEditsAndCallsAMember() {
        MemberSearchActivity s = search("赵", 1);
        View row = ((RecyclerView) s.findViewById(R.id.rv_data)).getChildAt(0);
        assertEquals("粤B67890", text(row, R.id.tv_car_number));
        assertEquals("车主:赵女士", text(row, R.id.tv_car_name));
        assertEquals("店内消费总额：110.00元", text(row, R.id.tv_car_count));
        row.findViewById(R.id.iv_edit).performClick();
        MemberEditActivity edit = next(MemberEditActivity.class);
        assertEquals("13900000002", text(edit, R.id.et_tel));
        assertEquals("车牌号:   粤B67890", text(rows(edit, R.id.rv_data, 1).getChildAt(0), R.id.tv_title));
        type(edit, R.id.et_name, "赵小姐");
        type(edit, R.id.et_tel, "13900000022");
        click(edit, R.id.tv_add);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        JsonObject m = Store.find(server.store().members, "id", 2);
        assertEquals("赵小姐", Store.s(m, "member_name"));
        assertEquals("13900000022", Store.s(m, "member_phone"));

        type(s, R.id.et_search, "13900000022");
        click(s, R.id.tv_search);
        row = rows(s, R.id.rv_data, 1).getChildAt(0);
        assertEquals("车主:赵小姐", text(row, R.id.tv_car_name));
        row.findViewById(R.id.iv_tel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals("13900000022", dialled());
    }

    @Test
    public void workerIsRefused() {
        AllMenuActivity menu = menu("13800000002", R.id.ll_member_list);
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void phoneAndNameChecksSendNothing() {
        Store.find(server.store().members, "id", 3).addProperty("member_phone", "1390000003");
        MemberSearchActivity s = search("刘", 1);
        View row = ((RecyclerView) s.findViewById(R.id.rv_data)).getChildAt(0);
        row.findViewById(R.id.iv_edit).performClick();
        assertEquals("会员手机号码有误", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row.findViewById(R.id.iv_tel).performClick();
        assertEquals("会员手机号码有误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(s).getNextStartedActivity());
        type(s, R.id.et_search, "");
        ((EditText) s.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());

        type(s, R.id.et_search, "王先生");
        click(s, R.id.tv_search);
        rows(s, R.id.rv_data, 2).getChildAt(0).findViewById(R.id.iv_edit).performClick();
        MemberEditActivity edit = next(MemberEditActivity.class);
        type(edit, R.id.et_name, "");
        click(edit, R.id.tv_add);
        assertEquals("请输入会员姓名", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_name, "王");
        type(edit, R.id.et_tel, "1390000001");
        click(edit, R.id.tv_add);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, server.requests("/member/updateCarMember"));
        server.store().members.removeIf(m -> Store.i(m, "id") == 1);
        type(edit, R.id.et_tel, "13900000001");
        click(edit, R.id.tv_add);
        waitForToast("会员不存在");
        assertFalse(edit.isFinishing());
    }
}
