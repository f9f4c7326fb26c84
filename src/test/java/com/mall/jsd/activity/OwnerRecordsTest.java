/*
 * Tests the owner and car records reached from the member search. The first test opens an owner
 * and checks the header and the history. It then opens a car, runs the VIN camera, edits VIN,
 * distance and the tv_jqx_time date and saves. The change is checked in the server store and in a
 * repeated search. The second test checks that an empty type or distance is refused locally, and
 * that a car removed on the server brings a missing-car toast. The third adds an owner and car,
 * which goes on to the car-order screen, and finds them from the search screen that stayed open.
 */
package com.mall.jsd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.JsonObject;
import com.mall.jsd.R;
import com.mall.jsd.server.Store;
import com.mall.jsd.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class OwnerRecordsTest extends ShopTest {

    @Test
    public void bossOpensTheOwnerAndSavesHisCar() {
        MemberSearchActivity s = search("粤B12345", 1);
        rows(s, R.id.rv_data, 1).getChildAt(0).performClick();
        CarOwnerInfoActivity owner = next(CarOwnerInfoActivity.class);
        rows(owner, R.id.rv_history, 2);
        assertEquals("王先生", text(owner, R.id.tv_name));
        assertEquals("车主电话:13900000001", text(owner, R.id.tv_tel));
        assertEquals("￥600.00", text(owner, R.id.tv_price_count));
        // Tapping ll_xx must make rl_xx visible before its car rows are read.
        click(owner, R.id.ll_xx);
        assertEquals(View.VISIBLE, owner.findViewById(R.id.rl_xx).getVisibility());
        View car = rows(owner, R.id.rv_info, 2).getChildAt(0);
        assertEquals("朗逸", text(car, R.id.tv_car_type));
        car.performClick();
        CarInfoDetailActivity detail = next(CarInfoDetailActivity.class);
        // The detail fields are filled from a backend request, so settle() lets it finish before
        // they are read.
        settle();
        assertEquals("LSVAA4180E2000001", text(detail, R.id.et_car_vin));
        assertEquals("35000", text(detail, R.id.et_distance));

        click(detail, R.id.iv_vin);
        // The camera request is peeked, not consumed, so next() can still pick up CameraActivity;
        // its intent is kept to send a result back later.
        Intent camera = shadowOf(detail).peekNextStartedActivityForResult().intent;
        assertTrue(next(CameraActivity.class).isFinishing());
        // The camera screen finishes at once and leaves a non-empty file at FileUtil.getSaveFile,
        // which the result handling reads.
        assertTrue(FileUtil.getSaveFile(detail).length() > 0);
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("LSVAA4180E2000001", text(detail, R.id.et_car_vin));
        type(detail, R.id.et_car_vin, "LSVAA4180E2009999");
        type(detail, R.id.et_distance, "36000");
        click(detail, R.id.tv_jqx_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = LocalDate.now().getYear() + 1;
        // DatePicker months count from 0, so month 2 is March and the field shows year-03-05.
        // Using next year keeps the date after today on any run.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), year, 2, 5);
        assertEquals(year + "-03-05", text(detail, R.id.tv_jqx_time));
        click(detail, R.id.tv_commit);
        settle();
        assertTrue(detail.isFinishing());
        JsonObject c = server.store().car("1", "粤B12345");
        assertEquals("LSVAA4180E2009999", Store.s(c, "car_vin"));
        assertEquals("36000", Store.s(c, "car_km"));
        // The stored end time is the last second of the chosen day: midnight starting March 6 in
        // the default zone minus one, which is 23:59:59 on March 5.
        assertEquals(LocalDate.of(year, 3, 6).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 1,
                Store.l(c, "jqx_end_time"));
        // Saving keeps the car tied to member 1.
        assertEquals("1", Store.s(c, "member_id"));

        // The search box still holds the plate, so tapping search again reloads that car with the
        // new VIN and distance.
        click(s, R.id.tv_search);
        View row = rows(s, R.id.rv_data, 1).getChildAt(0);
        assertEquals("车架号：LSVAA4180E2009999", text(row, R.id.tv_car_vin));
        assertEquals("公里数:36000KM", text(row, R.id.tv_car_km));
    }

    @Test
    public void emptyFieldsAndAMissingCar() {
        MemberSearchActivity s = search("粤B67890", 1);
        rows(s, R.id.rv_data, 1).getChildAt(0).performClick();
        CarOwnerInfoActivity owner = next(CarOwnerInfoActivity.class);
        rows(owner, R.id.rv_info, 1).getChildAt(0).performClick();
        CarInfoDetailActivity detail = next(CarInfoDetailActivity.class);
        settle();
        // This baseline shows that both rejected saves below send no request to creatCarOwnerInfo.
        int sent = server.requests("/member/creatCarOwnerInfo");
        type(detail, R.id.et_car_type, "");
        click(detail, R.id.tv_commit);
        assertEquals("请输入类型", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.et_car_type, "卡罗拉");
        type(detail, R.id.et_distance, "");
        click(detail, R.id.tv_commit);
        assertEquals("请输入公里数", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(sent, server.requests("/member/creatCarOwnerInfo"));
        assertFalse(detail.isFinishing());

        // The car is removed after the list loaded. The owner page then asks for a car the backend
        // no longer has and shows the missing-car toast.
        server.store().cars.remove(server.store().car("1", "粤B67890"));
        rows(s, R.id.rv_data, 1).getChildAt(0).performClick();
        next(CarOwnerInfoActivity.class);
        waitForToast("没有该车辆信息");
    }

    @Test
    public void aNewOwnerShowsOnTheNextSearch() {
        menu("13800000001", R.id.ll_member_list);
        MemberSearchActivity s = next(MemberSearchActivity.class);
        click(s, R.id.tv_more);
        AddCarActivity add = next(AddCarActivity.class);
        type(add, R.id.et_car_number, "粤C11111");
        type(add, R.id.et_name, "陈先生");
        type(add, R.id.et_tel, "13900000009");
        type(add, R.id.et_distance, "1000");
        click(add, R.id.tv_to_order);
        settle();
        // Only the started intent is checked; the car-order screen itself is not built.
        assertEquals(CarOrderActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The search screen s is still open under the add flow, so searching by the new name shows
        // the owner just created.
        type(s, R.id.et_search, "陈先生");
        click(s, R.id.tv_search);
        View row = rows(s, R.id.rv_data, 1).getChildAt(0);
        assertEquals("粤C11111", text(row, R.id.tv_car_number));
        assertEquals("手机号:13900000009", text(row, R.id.tv_car_phone));
    }
}
