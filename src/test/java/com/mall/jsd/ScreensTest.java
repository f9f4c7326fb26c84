/*
 * A smoke test that logs in, then launches through Robolectric each activity declared in the app
 * manifest, and gathers the app's fragments that end up attached. Activities listed in EXTRAS are
 * started once per row, with the extras given there. Every other manifest activity is appended and
 * started with no extras. Failures are collected rather than thrown, so a single run reports every
 * crashing screen. The test finally requires no crashes, and requires that the fragments seen
 * match the files in the source fragment folder.
 */
package com.mall.jsd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.mall.jsd.activity.*;
import com.mall.jsd.activity.LoginActivityTest;
import com.mall.jsd.bean.ContactVO;
import com.mall.jsd.bean.MemberVo;
import com.mall.jsd.bean.MenuContentVo;
import com.mall.jsd.bean.OrderVo;
import com.mall.jsd.bean.UserVo;
import com.mall.jsd.fragment.CarInfoFragment;
import com.mall.jsd.fragment.CarPayHistoryFragment;
import com.mall.jsd.fragment.SearchFragment;
import com.mall.jsd.view.ADInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Opens every activity of the manifest, with the extras its callers pass, as the logged-in boss. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends BackendTest {

    private static final Gson GSON = new Gson();
    private static final String CAR = "粤B12345";
    /**
     * A single order item, parsed by Gson from lenient JSON with unquoted names and single quotes.
     * It is wrapped in a list so it can be passed as a Serializable extra.
     */
    private static final Object ORDER = list(bean(OrderVo.class, "{id:'1',goods_id:'1',goods_typelist_id:'11',"
            + "goods_name:'全合成机油 5W-30',goods_img:'/img/orange.png',price:'298',price_discounts:'268',goods_num:1,"
            + "goods_box_num:1,goods_points:'10',gtId:'11'}"));

    /** Class, then extra name/value pairs; a class listed more than once is opened once per row. */
    private static final Object[][] EXTRAS = {
            {AddContactActivity.class, "contactVo", bean(ContactVO.class, "{id:'1',name:'张老板',tel:'13800000001',"
                    + "province:'广东省',city:'深圳市',area:'南山区',address:'科技园路1号',flag:1}")},
            {AddUserActivity.class, "vo", bean(UserVo.class, "{id:'2',name:'李师傅',tel:'13800000002',is_job:1}")},
            {CarBrandActivity.class, "from", 1},
            {CarDetailActivity.class, "car_num", CAR, "car_orderId", "1"},
            {CarInfoDetailActivity.class, "car_number", CAR},
            {CarOrderActivity.class, "from", "1", "title", CAR, "car_member_id", "1"},
            {CarOrderActivity.class, "from", "2", "title", CAR, "car_member_id", "1", "car_orderId", "1",
                    "list", list(bean(MenuContentVo.class, "{id:101,name:'普通洗车',sortName:'洗车美容',num:1,price:30}"))},
            {CarOrderDetailActivity.class, "list", list(bean(MenuContentVo.class, "{id:101,name:'普通洗车',num:1,price:30}"))},
            {CarOwnerInfoActivity.class, "car_number", CAR},
            {CarPayDetailActivity.class, "orderId", "3"},
            {CarPayHistoryActivity.class, "car_number", CAR},
            {CarTypeEditActivity.class, "content",
                    bean(MenuContentVo.class, "{id:101,name:'普通洗车',sortName:'洗车美容',num:1,price:30}")},
            {com.baidu.ocr.ui.camera.CameraActivity.class, "outputFilePath", "/tmp/pic.jpg", "contentType", "general"},
            {ImageBigActivity.class, "position", 0, "infos", list(bean(ADInfo.class, "{url:'/img/red.png'}"))},
            {MainActivity.class, "index", MainActivity.INDEX_CAR_ORDER},
            {MallActivity.class},
            {MallActivity.class, "index", 1},
            {MallActivity.class, "index", 2},
            {MallActivity.class, "index", 3},
            {MemberEditActivity.class, "vo", bean(MemberVo.class, "{memberId:'1',member_name:'王先生',member_phone:'13900000001'}")},
            {OpenOrderActivity.class, "car_num", CAR, "car_orderId", "1"},
            {OrderDetailActivity.class, "list", ORDER},
            {PayScanActivity.class, "orderNum", "P20250101100000501", "orderPrice", "268"},
            {PointsDetailActivity.class, "sgid", "1"},
            {ProductDetailActivity.class, "gId", "1"},
            {PushUserActivity.class, "name", "李师傅", "userName", "李师傅", "workerId", "2", "key", "m", "title", "月接单"},
            {PushUserDetailActivity.class, "orderId", "3"},
            {SearchActivity.class, "keys", "机油"},
            {SecondKillDetailActivity.class, "gtId", "21"},
            {SortDetailActivity.class, "cId", "11"},
            {SortSearchActivity.class, "keys", "全合成机油", "cateId", "111"},
            {TakeCarActivity.class, "orderId", "2"},
            {TicketDetailActivity.class, "id", "503", "num", "20", "type", 1},
            {ToOrderActivity.class, "price", "268", "is_cart", "1", "is_kill", "1",
                    "list", ORDER},
            {ToPayActivity.class, "car_money", "290", "car_orderId", "1"},
            {ToPointsOrderActivity.class, ToPointsOrderActivity.ORDER_NAME, "车载手机支架", ToPointsOrderActivity.ORDER_IMG,
                    "/img/blue.png", ToPointsOrderActivity.ORDER_POINTS, "500", ToPointsOrderActivity.ORDER_NUM, 1,
                    ToPointsOrderActivity.ORDER_ID, "1"},
            {UserOrderActivity.class, "name", "李师傅", "userName", "李师傅", "workerId", 2, "key", "m", "title", "月接单"},
            {WebAdActivity.class, "url", "file:///android_asset/xieyi.html"},
            {WebChooseOilActivity.class, "url", "https://oil.partner.example/jy/index/index", "title", "选油助手"},
            {WebH5Activity.class, "url", "https://cover.vendor.example/sticsale/#/sticsale/login"},
    };

    /**
     * Gson fills the fields of the given class. A parse failure in a static field would stop class
     * initialisation, and with it the whole test.
     */
    private static Object bean(Class<?> type, String json) {
        return GSON.fromJson(json, type);
    }

    /**
     * Returns a one-item ArrayList, which putExtra sends as a Serializable.
     */
    private static ArrayList<Object> list(Object item) {
        return new ArrayList<>(Arrays.asList(item));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityAndFragmentOpens() throws Exception {
        // Logs in with this phone number first, so the screens open with a signed-in session.
        LoginActivityTest.loginAs("13800000001");
        // The rows are copied into a growable list because manifest activities are appended to it.
        List<Object[]> rows = new ArrayList<>(Arrays.asList(EXTRAS));
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.mall.jsd", PackageManager.GET_ACTIVITIES).activities) {
            // Rows are matched by class name, so an activity that has any row in EXTRAS is not
            // added a second time without extras.
            if (rows.stream().noneMatch(r -> ((Class<?>) r[0]).getName().equals(info.name))) {
                // This runs outside the try block, so an entry that Class.forName cannot load
                // fails the whole test instead of being recorded as a crash.
                rows.add(new Object[]{Class.forName(info.name)});
            }
        }
        TreeSet<String> fragments = new TreeSet<>();
        List<String> crashes = new ArrayList<>();
        for (Object[] row : rows) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) row[0]);
            // Extras are read as name/value pairs starting at index 1; a row holding only the
            // class adds none.
            for (int i = 1; i < row.length; i += 2) {
                // Integers go in as int extras, Strings as String extras, and anything else as
                // Serializable. For example, "workerId" is a String for PushUserActivity but an
                // int for UserOrderActivity.
                if (row[i + 1] instanceof Integer) {
                    intent.putExtra((String) row[i], (int) (Integer) row[i + 1]);
                } else if (row[i + 1] instanceof String) {
                    intent.putExtra((String) row[i], (String) row[i + 1]);
                } else {
                    intent.putExtra((String) row[i], (Serializable) row[i + 1]);
                }
            }
            try {
                // setup takes the activity through create, start, resume and visible.
                Activity activity = Robolectric.buildActivity((Class<Activity>) row[0], intent).setup().get();
                if (activity instanceof MainActivity) {
                    // no screen of the sources hosts these three; the third order page is made when shown
                    ((MainActivity) activity).getSupportFragmentManager().beginTransaction()
                            .add(R.id.content_view, CarInfoFragment.newInstance())
                            .add(R.id.content_view, CarPayHistoryFragment.newInstance(CAR))
                            .add(R.id.content_view, SearchFragment.newInstance()).commitNow();
                    ((ViewPager) activity.findViewById(R.id.id_page_vp)).setCurrentItem(2);
                }
                // Each screen gets 400ms of wall time. waitFor's condition only becomes true after
                // that deadline, and waitFor then also lets requests still in flight deliver their
                // answers.
                long until = System.currentTimeMillis() + 400;
                waitFor(() -> System.currentTimeMillis() > until);
                // Only a FragmentActivity has a support fragment manager to walk.
                if (activity instanceof FragmentActivity) {
                    collect(((FragmentActivity) activity).getSupportFragmentManager(), fragments);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                crashes.add(((Class<?>) row[0]).getSimpleName() + ": " + e);
            }
        }
        TreeSet<String> all = new TreeSet<>();
        // The path is relative, so the test must run with the module folder as its working
        // directory. Each file name without .java is expected to appear as a fragment class name.
        for (String file : new File("src/main/java/com/mall/jsd/fragment").list()) {
            all.add(file.replace(".java", ""));
        }
        // Crashes are checked first, so a crash is reported before any fragment mismatch.
        assertEquals(List.of(), crashes);
        // Both sides are sorted sets, so order and duplicates do not matter. A fragment never
        // attached on any opened screen fails this check, and so does an attached app fragment
        // with no source file there.
        assertEquals(all, fragments);
    }

    /**
     * Recursing into the child managers also counts nested fragments, such as pages inside a pager
     * fragment. Only classes in the app's package are kept, so library fragments are skipped.
     */
    private static void collect(FragmentManager manager, TreeSet<String> seen) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getClass().getName().startsWith("com.mall.jsd")) {
                seen.add(fragment.getClass().getSimpleName());
            }
            collect(fragment.getChildFragmentManager(), seen);
        }
    }
}
