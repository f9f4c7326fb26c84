/*
 * Walks the car-service flows as the boss account: opening an order for a new car, editing and
 * discounting an in-shop order, paying it, handing the car back with a pick-up code, and browsing
 * history and unpaid orders. Each flow moves between screens with `next`. Results of started
 * screens are handed back explicitly with `answer`. Assertions check both screen text and the
 * backend store: `carOrders`, `menuSons` stock, `cars` and `members`. `row` repeatedly measures
 * and lays out a `RecyclerView` until the wanted child exists, because most lists fill after a
 * request. The backend is restarted after every test.
 */
package com.mall.jsd.activity;

import static com.mall.jsd.server.Store.find;
import static com.mall.jsd.server.Store.i;
import static com.mall.jsd.server.Store.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.mall.jsd.BackendTest;
import com.mall.jsd.R;
import com.mall.jsd.fragment.CarOrderFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Car intake, in-shop orders, discount, checkout, hand-back, history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarServiceTest extends BackendTest {

    /** Each test starts on the seed state (the app reads the server address when it is created). */
    @After
    public void freshBackend() {
        // The restart puts the store back to the seed. Later tests rely on that: fixed order ids
        // 1, 2 and 4, order 1 at 290, and a count of 5 orders.
        stopBackend();
        startBackend();
    }

    static View row(RecyclerView rv, int i) {
        // Each poll forces a measure at 1080 px wide with unspecified height and a layout at the
        // full measured height. All rows the adapter holds then become children, not only those
        // fitting a screen, so child i exists once more than i rows are bound.
        if (!waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            return rv.getChildCount() > i;
        })) {
            // `waitFor` returned false: the row never appeared within its wait.
            throw new AssertionError("no row " + i);
        }
        return rv.getChildAt(i);
    }

    /** The summary line beside a screen's bottom button (its rows reuse the same id). */
    static String total(Activity a, int buttonId, int id) {
        // Searching only under the bottom button's parent skips the list. For example,
        // `total(menu, R.id.tv_commit, R.id.tv_num)` reads "总计3件，合计金额：320.00元" rather than a row's
        // count.
        return text((View) a.findViewById(buttonId).getParent(), id);
    }

    static View row(Activity a, int listId, int i) {
        // Waits for the list view itself first, then for the row inside it.
        assertTrue(waitFor(() -> a.findViewById(listId) != null));
        return row((RecyclerView) a.findViewById(listId), i);
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void answer(Activity caller, Activity callee) {
        // The callee must already be finishing. Its result code and data are delivered to the
        // caller together with the callee's intent, which lets the shadow match them to the
        // request that started it.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, so the effects are in
        // place when the next line checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsonObject order(int id) {
        // Throws if no stored order has that id.
        return server.store().carOrders.stream().filter(o -> i(o, "id") == id).findFirst().get();
    }

    static int stock(int son) {
        // Stock of one menu item, found in `menuSons` by its numeric id.
        return i(find(server.store().menuSons, "id", son), "stock");
    }

    /** Logs the boss in and opens the 订单 page. */
    static MainActivity orders() {
        // After login, tapping child `INDEX_CAR_ORDER` of `ll_tabs` switches the home to the
        // orders tab.
        MainActivity main = LoginActivityTest.loginAs("13800000001");
        ((ViewGroup) main.findViewById(R.id.ll_tabs)).getChildAt(MainActivity.INDEX_CAR_ORDER).performClick();
        return main;
    }

    static boolean ordersShown(MainActivity main) {
        // True when a `CarOrderFragment` is attached and visible, that is, the orders tab is the
        // one shown.
        return main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CarOrderFragment && f.isVisible());
    }

    /** Taps the k-th car of the first in-shop group (seed: 粤B12345 unpaid, 粤B67890 paid). */
    static void inShopCar(int k) {
        // Row 0 of `rv_car` is the first in-shop group. Its nested `rv_data` list holds the
        // group's cars, and car k is tapped.
        row((RecyclerView) row(orders(), R.id.rv_car, 0).findViewById(R.id.rv_data), k).performClick();
    }

    static CarDetailActivity unpaidCarDetail() {
        inShopCar(0);
        CarDetailActivity detail = next(CarDetailActivity.class);
        // Waits until the detail has loaded the unpaid car's customer phone, so callers act on a
        // filled screen.
        assertTrue(waitFor(() -> text(detail, R.id.tv_tel).equals("13900000001")));
        return detail;
    }

    @Test
    public void intakeOpensAnOrder() {
        MainActivity main = LoginActivityTest.loginAs("13800000001");
        // Fills the home screen's intake form: plate, name, phone and mileage.
        type(main, R.id.et_car_number, "粤B55555");
        type(main, R.id.et_name, "陈先生");
        type(main, R.id.et_tel, "13900000009");
        type(main, R.id.et_distance, "1200");
        click(main, R.id.rl_brand);
        CarBrandActivity brand = next(CarBrandActivity.class);
        // Picking the first brand finishes `CarBrandActivity`. `answer` hands the choice back so
        // the home shows "奥迪".
        row(brand, R.id.rv_brand, 0).performClick();
        answer(main, brand);
        assertEquals("奥迪", text(main, R.id.tv_car_name));
        click(main, R.id.tv_to_order);
        CarOrderActivity order = next(CarOrderActivity.class);
        assertEquals("粤B55555", text(order, R.id.tv_title));

        click(order, R.id.tv_choose);
        CarOrderDetailActivity menu = next(CarOrderDetailActivity.class);
        // Two taps on the first item of the first category, then one tap on the first item of the
        // second category. With the prices later stored (car wash 30, oil service 260), 2×30 + 260
        // = 320.00 over 3 items.
        row(menu, R.id.rv_content, 0).findViewById(R.id.iv_add).performClick();
        row(menu, R.id.rv_content, 0).findViewById(R.id.iv_add).performClick();
        row(menu, R.id.rv_type, 1).performClick();
        // Waits for the second category's first row to show before tapping, so the tap lands on
        // the new list.
        assertTrue(waitFor(() -> text(row(menu, R.id.rv_content, 0), R.id.tv_number).equals("机油保养")));
        row(menu, R.id.rv_content, 0).findViewById(R.id.iv_add).performClick();
        assertEquals("总计3件，合计金额：320.00元", total(menu, R.id.tv_commit, R.id.tv_num));
        click(menu, R.id.tv_commit);
        answer(order, menu);
        assertEquals("总计3件，合计金额：320.00元", total(order, R.id.tv_to_order, R.id.tv_amount));

        // Setting the first order row's quantity to 1 leaves one of each item: 30 + 260 = 290 over
        // 2 items. That row is therefore the car wash counted twice.
        row(order, R.id.rv_data, 0).findViewById(R.id.iv_edit).performClick();
        CarTypeEditActivity edit = next(CarTypeEditActivity.class);
        type(edit, R.id.et_num, "1");
        click(edit, R.id.tv_edit);
        answer(order, edit);
        assertEquals("总计2件，合计金额：290.00元", total(order, R.id.tv_to_order, R.id.tv_amount));

        click(order, R.id.tv_to_order);
        // Submitting asks for confirmation before the order is created.
        confirm();
        OpenOrderActivity opened = next(OpenOrderActivity.class);
        // The new order is the last in the store. It records total 290, status 1, and both items
        // with price, count and menu ids.
        JsonObject o = server.store().carOrders.get(server.store().carOrders.size() - 1);
        assertEquals("粤B55555", s(o, "car_number"));
        assertEquals(290, i(o, "total_price"));
        assertEquals(1, i(o, "status"));
        assertEquals("[{\"name\":\"机油保养\",\"price\":260.0,\"num\":1,\"menu_id\":\"2\",\"menu_son_id\":\"201\"},"
                + "{\"name\":\"普通洗车\",\"price\":30.0,\"num\":1,\"menu_id\":\"1\",\"menu_son_id\":\"101\"}]",
                o.get("items").toString());
        // Checks the order's side effects: the car wash's stock, and a new car row with the picked
        // brand linked to a member whose phone is the one typed.
        assertEquals(998, stock(101));
        JsonObject car = find(server.store().cars, "car_number", "粤B55555");
        assertEquals("奥迪", s(car, "car_brand"));
        assertEquals("13900000009", s(find(server.store().members, "id", s(car, "member_id")), "member_phone"));

        // The car detail loads its price asynchronously, hence the wait for "￥ 290.00".
        click(opened, R.id.tv_return_car);
        CarDetailActivity detail = next(CarDetailActivity.class);
        assertTrue(waitFor(() -> text(detail, R.id.tv_car_price).equals("￥ 290.00")));
        assertEquals("13900000009", text(detail, R.id.tv_tel));
    }

    @Test
    public void intakeChecks() {
        MainActivity main = LoginActivityTest.loginAs("13800000001");
        // With no plate the order screen does not open. With a plate it opens, but confirming with
        // no items is refused.
        click(main, R.id.tv_to_order);
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        type(main, R.id.et_car_number, "粤B55555");
        click(main, R.id.tv_to_order);
        CarOrderActivity order = next(CarOrderActivity.class);
        click(order, R.id.tv_to_order);
        confirm();
        assertEquals("请选择要服务的项目", ShadowToast.getTextOfLatestToast());

        // The quick-add dialog checks the name first, then the category, which is picked as the
        // first entry of a list alert. Only then does it accept a custom item.
        click(order, R.id.tv_short_time);
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("玻璃水加注");
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择项目分类", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_menu).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) add.findViewById(R.id.et_price)).setText("20");
        ((EditText) add.findViewById(R.id.et_num)).setText("1");
        add.findViewById(R.id.tv_add).performClick();
        // One custom item at 20 gives "总计1件，合计金额：20.00元".
        assertEquals("总计1件，合计金额：20.00元", total(order, R.id.tv_to_order, R.id.tv_amount));

        click(order, R.id.tv_choose);
        CarOrderDetailActivity menu = next(CarOrderDetailActivity.class);
        // Adds one of the third menu item, id 103. Its stock is then set to 0 in the store before
        // submitting, so the submit is refused with a stock toast and the order count stays at 5.
        row(menu, R.id.rv_content, 2).findViewById(R.id.iv_add).performClick();
        click(menu, R.id.tv_commit);
        answer(order, menu);
        find(server.store().menuSons, "id", 103).addProperty("stock", 0);
        click(order, R.id.tv_to_order);
        confirm();
        waitForToast("打蜡库存不足");
        assertEquals(5, server.store().carOrders.size());
        assertFalse(answerLooping());
    }

    @Test
    public void inShopCarShowsItsOrder() {
        MainActivity main = orders();
        View group = row(main, R.id.rv_car, 0);
        // The group title carries its car count. The second car is the paid one. The first opens a
        // detail for the unpaid order at 290, still pending, with its action row visible.
        assertEquals("洗车美容(2)", text(group, R.id.tv_title));
        View car = row((RecyclerView) group.findViewById(R.id.rv_data), 1);
        assertEquals("粤B67890", text(car, R.id.tv_number));
        assertEquals("已支付", text(car, R.id.tv_status));
        row((RecyclerView) group.findViewById(R.id.rv_data), 0).performClick();
        CarDetailActivity detail = next(CarDetailActivity.class);
        assertTrue(waitFor(() -> text(detail, R.id.tv_tel).equals("13900000001")));
        assertEquals("粤B12345", text(detail, R.id.tv_number));
        assertEquals("￥ 290.00", text(detail, R.id.tv_car_price));
        assertEquals("35000", text(detail, R.id.tv_km));
        assertTrue(text(detail, R.id.tv_car_time).endsWith("挂单中"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_function).getVisibility());
    }

    @Test
    public void inShopPagesShowAfterTheHomeIsRecreated() {
        LoginActivityTest.loginAs("13800000001");
        // A second home is built directly after login and its orders tab tapped. The activity is
        // then recreated and the tab tapped again on the new instance.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) home.get().findViewById(R.id.ll_tabs)).getChildAt(MainActivity.INDEX_CAR_ORDER).performClick();
        settle();
        ((ViewGroup) home.recreate().get().findViewById(R.id.ll_tabs)).getChildAt(MainActivity.INDEX_CAR_ORDER).performClick();
        settle();
        List<Fragment> fragments = home.get().getSupportFragmentManager().getFragments();
        // More than one `CarOrderFragment` may be listed after recreation. `reduce` keeps the last
        // in the list, whose view must contain `rv_car`.
        Fragment made = fragments.stream().filter(f -> f instanceof CarOrderFragment).reduce((a, b) -> b).get();
        assertNotNull(made.getView().findViewById(R.id.rv_car));
    }

    @Test
    public void changeTheItemsOfAnInShopOrder() {
        CarDetailActivity detail = unpaidCarDetail();
        click(detail, R.id.tv_edit);
        CarOrderActivity order = next(CarOrderActivity.class);
        // Opened from a car's detail, the order screen is in edit mode and starts with the order's
        // 2 items at 290.
        assertEquals("修改开单", text(order, R.id.tv_to_order));
        assertEquals("总计2件，合计金额：290.00元", total(order, R.id.tv_to_order, R.id.tv_amount));
        click(order, R.id.tv_choose);
        CarOrderDetailActivity menu = next(CarOrderDetailActivity.class);
        // Row 2 of the menu is the car wash, already counted once. One more tap gives 2×30 + 260 =
        // 320 over 3 items.
        View washed = row(menu, R.id.rv_content, 2);
        assertEquals("普通洗车", text(washed, R.id.tv_number));
        assertEquals("1", text(washed, R.id.tv_num));
        washed.findViewById(R.id.iv_add).performClick();
        click(menu, R.id.tv_commit);
        answer(order, menu);
        assertEquals("总计3件，合计金额：320.00元", total(order, R.id.tv_to_order, R.id.tv_amount));
        click(order, R.id.tv_to_order);
        confirm();
        next(OpenOrderActivity.class);
        // Order 1 keeps its id, and its items now carry a car-wash count of 2. Its
        // `discount_price` follows the new total of 320.
        assertEquals("[{\"name\":\"机油保养\",\"price\":260.0,\"num\":1,\"menu_id\":\"2\",\"menu_son_id\":\"201\"},"
                + "{\"name\":\"普通洗车\",\"price\":30.0,\"num\":2,\"menu_id\":\"1\",\"menu_son_id\":\"101\"}]",
                order(1).get("items").toString());
        assertFalse(answerLooping());
        assertEquals(320, i(order(1), "discount_price"));
        assertEquals(998, stock(101));
        assertEquals(50, stock(201));
    }

    @Test
    public void discountAnOrder() {
        CarDetailActivity detail = unpaidCarDetail();
        click(detail, R.id.tv_money_cut);
        Dialog cut = ShadowDialog.getLatestDialog();
        ((EditText) cut.findViewById(R.id.et_cut_money)).setText("40");
        cut.findViewById(R.id.tv_pop_yes).performClick();
        waitForToast("优惠成功");
        assertTrue(waitFor(() -> text(detail, R.id.tv_car_price).equals("￥ 250.00")));
        assertEquals(250, i(order(1), "discount_price"));
    }

    @Test
    public void discountChecks() {
        CarDetailActivity detail = unpaidCarDetail();
        click(detail, R.id.tv_money_cut);
        // An empty amount is refused at once. An amount of 300, above the 290 total, is awaited
        // with `waitForToast`, and `discount_price` stays 290.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_yes).performClick();
        assertEquals("请输入优惠金额", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.tv_money_cut);
        Dialog cut = ShadowDialog.getLatestDialog();
        ((EditText) cut.findViewById(R.id.et_cut_money)).setText("300");
        cut.findViewById(R.id.tv_pop_yes).performClick();
        waitForToast("优惠金额不能大于订单金额");
        assertEquals(290, i(order(1), "discount_price"));
    }

    @Test
    public void checkOutAndBackToTheOrders() {
        CarDetailActivity detail = unpaidCarDetail();
        click(detail, R.id.tv_to_pay);
        ToPayActivity pay = next(ToPayActivity.class);
        // The pay screen shows the order total. Paying with `ll_pay_wx` stores status 2 and
        // `pay_type` "2".
        assertEquals("290.00", text(pay, R.id.tv_pay_money));
        click(pay, R.id.ll_pay_wx);
        click(pay, R.id.tv_to_pay);
        OrderFinishActivity finish = next(OrderFinishActivity.class);
        assertEquals(2, i(order(1), "status"));
        assertEquals("2", s(order(1), "pay_type"));
        // A second pay tap on the same screen is answered with "订单已支付".
        click(pay, R.id.tv_to_pay);
        waitForToast("订单已支付");

        // Returning from the finish screen lands on the home with the orders tab shown, where the
        // first car now reads "已支付".
        click(finish, R.id.tv_return_car);
        MainActivity main = next(MainActivity.class);
        assertTrue(ordersShown(main));
        View car = row((RecyclerView) row(main, R.id.rv_car, 0).findViewById(R.id.rv_data), 0);
        assertEquals("粤B12345", text(car, R.id.tv_number));
        assertEquals("已支付", text(car, R.id.tv_status));
    }

    @Test
    public void handTheCarBack() {
        inShopCar(1);
        TakeCarActivity take = next(TakeCarActivity.class);
        // Code "1234" is accepted for the paid car's order 2. Its status goes from 2 to 3 and the
        // screen closes.
        type(take, R.id.et_code, "1234");
        click(take, R.id.tv_get_car_by_code);
        waitForToast("提车成功");
        assertTrue(take.isFinishing());
        assertEquals(3, i(order(2), "status"));
    }

    @Test
    public void pickUpCodeChecks() {
        inShopCar(1);
        TakeCarActivity take = next(TakeCarActivity.class);
        type(take, R.id.et_code, "12");
        // Screenshot of the code box's parent. With two digits typed, at least one pixel must be
        // exactly #2EA05A.
        Bitmap shot = shot((View) take.findViewById(R.id.et_code).getParent());
        int[] pixels = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        assertTrue("the typed digits' green boxes show", Arrays.stream(pixels).anyMatch(p -> p == Color.parseColor("#2EA05A")));
        click(take, R.id.tv_get_car_by_code);
        // Fewer than 4 digits is refused at once. A wrong 4-digit code is refused and leaves
        // status 2. The force button then hands the car back anyway.
        assertEquals("请输入正确的提车码", ShadowToast.getTextOfLatestToast());
        type(take, R.id.et_code, "0000");
        click(take, R.id.tv_get_car_by_code);
        waitForToast("提车码错误");
        assertEquals(2, i(order(2), "status"));
        click(take, R.id.tv_get_car_force);
        waitForToast("提车成功");
        assertEquals(3, i(order(2), "status"));
    }

    @Test
    public void historyAndUnpaidOrders() {
        MainActivity main = orders();
        // The tab strip inside `tl_top`: child 1 is history and child 2 is unpaid orders.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_top)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        View done = row(main, R.id.rv_history, 0);
        assertEquals("粤B12345", text(done, R.id.tv_car_num));
        assertEquals("￥600.00", text(done, R.id.tv_price));
        // The history tab title gains its count once loaded, reading "历史订单(2)".
        assertTrue(waitFor(() -> ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tl_top))
                .getTabAt(1).getText().toString().equals("历史订单(2)")));
        done.performClick();
        CarPayDetailActivity detail = next(CarPayDetailActivity.class);
        assertTrue(waitFor(() -> text(detail, R.id.tv_status).equals("已完成")));
        assertEquals("600.00", text(detail, R.id.tv_price_all));
        assertEquals("王先生", text(detail, R.id.tv_order_member_name));
        assertEquals("张老板", text(detail, R.id.tv_order_do_user));
        assertTrue(text(detail, R.id.tv_list).contains("更换轮胎x1"));

        tabs.getChildAt(2).performClick();
        View unpaid = row(main, R.id.rv_out_order, 0);
        assertEquals("粤A54321", text(unpaid, R.id.tv_car_num));
        unpaid.performClick();
        CarPayDetailActivity owed = next(CarPayDetailActivity.class);
        // An unpaid order's detail can be paid. Paying 150.00 with `ll_pay_zfb` stores status 3
        // and `pay_type` "3" for order 4.
        assertTrue(waitFor(() -> text(owed, R.id.tv_status).equals("挂账订单")));
        click(owed, R.id.tv_to_pay);
        ToPayActivity pay = next(ToPayActivity.class);
        assertEquals("150.00", text(pay, R.id.tv_pay_money));
        click(pay, R.id.ll_pay_zfb);
        click(pay, R.id.tv_to_pay);
        next(OrderFinishActivity.class);
        assertEquals(3, i(order(4), "status"));
        assertEquals("3", s(order(4), "pay_type"));
    }

    @Test
    public void historyFromAllMenuAndSearch() {
        MainActivity main = LoginActivityTest.loginAs("13800000001");
        ((ViewGroup) main.findViewById(R.id.ll_tabs)).getChildAt(3).performClick();
        AllMenuActivity all = next(AllMenuActivity.class);
        assertTrue(waitFor(() -> all.findViewById(R.id.ll_order) != null));
        click(all, R.id.ll_order);
        assertTrue(all.isFinishing());
        assertTrue(waitFor(() -> ((ViewPager) main.findViewById(R.id.id_page_vp)).getCurrentItem() == 1));
        assertTrue(ordersShown(main));
        assertTrue(waitFor(() -> main.findViewById(R.id.et_search) != null));
        EditText search = main.findViewById(R.id.et_search);
        // An empty search is refused with a toast. "粤B678" narrows the history list to the single
        // car whose plate starts with it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
        search.setText("粤B678");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = main.findViewById(R.id.rv_history);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 1));
        assertEquals("粤B67890", text(row(rv, 0), R.id.tv_car_num));
    }

    @Test
    public void oneCarsSpendingHistory() {
        CarDetailActivity detail = unpaidCarDetail();
        click(detail, R.id.ll_history);
        CarPayHistoryActivity history = next(CarPayHistoryActivity.class);
        // The car's spending history shows its total of 600.00元. The second row lists 机油保养 and
        // 更换轮胎 and opens order C20250101090000003 as completed.
        View last = row(history, R.id.rv_history, 1);
        assertEquals("粤B12345", text(history, R.id.tv_factory));
        assertEquals("600.00元", text(history, R.id.tv_all_price));
        assertEquals("13900000001", text(history, R.id.tv_tel));
        assertEquals("普通洗车,机油保养", text(row(history, R.id.rv_history, 0), R.id.tv_content));
        assertEquals("机油保养,更换轮胎", text(last, R.id.tv_content));
        last.performClick();
        CarPayDetailActivity pay = next(CarPayDetailActivity.class);
        assertTrue(waitFor(() -> text(pay, R.id.tv_status).equals("已完成")));
        assertEquals("C20250101090000003", text(pay, R.id.tv_order));
    }
}
