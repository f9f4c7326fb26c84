/*
 * Tests the member list that opens from the all-features menu, using ShopTest helpers to reach it
 * for an account and search term. The boss test finds a member and edits the name and phone. It
 * checks the saved values in the server store, searches by the new phone and dials it. A worker
 * account is refused, and nothing opens. The last test checks that a bad phone, an empty search,
 * an empty name and a short phone are refused locally without an update request. It also shows
 * that a member deleted on the server is refused by the backend.
 */
package com.mall.jsd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mall.jsd.R;
import com.mall.jsd.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MembersTest extends ShopTest {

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
        // The edit screen lists the member's cars in rv_data; this member has a single car row.
        assertEquals("车牌号:   粤B67890", text(rows(edit, R.id.rv_data, 1).getChildAt(0), R.id.tv_title));
        type(edit, R.id.et_name, "赵小姐");
        type(edit, R.id.et_tel, "13900000022");
        click(edit, R.id.tv_add);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // Reading the server store, not only the toast, proves the backend received the new name
        // and phone.
        JsonObject m = Store.find(server.store().members, "id", 2);
        assertEquals("赵小姐", Store.s(m, "member_name"));
        assertEquals("13900000022", Store.s(m, "member_phone"));

        // The search screen stays open under the finished edit screen, so searching by the new
        // phone shows whether the list reloads the changed member.
        type(s, R.id.et_search, "13900000022");
        click(s, R.id.tv_search);
        row = rows(s, R.id.rv_data, 1).getChildAt(0);
        assertEquals("车主:赵小姐", text(row, R.id.tv_car_name));
        row.findViewById(R.id.iv_tel).performClick();
        // btn_pos confirms the call dialog, and the number handed on must be the newly saved
        // phone.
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
        // A ten-digit phone on member 3 makes both the edit and the call button of that row fail
        // the phone check before anything opens.
        Store.find(server.store().members, "id", 3).addProperty("member_phone", "1390000003");
        MemberSearchActivity s = search("刘", 1);
        View row = ((RecyclerView) s.findViewById(R.id.rv_data)).getChildAt(0);
        row.findViewById(R.id.iv_edit).performClick();
        assertEquals("会员手机号码有误", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the next assertion proves the call button raised its own toast.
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
        // This count is the baseline that shows the two rejected saves below send no update.
        int sent = server.requests("/member/updateCarMember");
        type(edit, R.id.et_name, "");
        click(edit, R.id.tv_add);
        assertEquals("请输入会员姓名", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_name, "王");
        type(edit, R.id.et_tel, "1390000001");
        click(edit, R.id.tv_add);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        // settle() runs before the count comparison so a request still in flight would be counted.
        settle();
        assertEquals(sent, server.requests("/member/updateCarMember"));
        // Member 1 is removed on the server after the edit screen loaded. The valid save then
        // reaches the backend, which reports the member missing, and the screen stays open.
        server.store().members.removeIf(m -> Store.i(m, "id") == 1);
        type(edit, R.id.et_tel, "13900000001");
        click(edit, R.id.tv_add);
        waitForToast("会员不存在");
        assertFalse(edit.isFinishing());
    }
}
