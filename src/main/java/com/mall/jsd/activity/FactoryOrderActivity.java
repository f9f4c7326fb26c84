/*
 * Shows a factory's order performance: total order count, total price, total margin and a
 * per-worker ranking, loaded from a GET request. The `key` and `title` fields are the shared
 * state: the popup menu sets `key` to "d" or "m", and the date-range dialog sets it to
 * "start,end". Each of those changes then calls initData, which sends `key` as the "type"
 * parameter and shows `title` in the month label. Pull-to-refresh re-runs the same request.
 * Tapping a ranking row opens UserOrderActivity with the current key and title, so the detail
 * screen covers the same period.
 */
package com.mall.jsd.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.FactoryOrderAdapter;
import com.mall.jsd.bean.FactoryOrderModel;
import com.mall.jsd.bean.PopMenuMoreItem;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.DateUtils;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.PopMenuMore;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FactoryOrderActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvMonth;
    private TextView mTvAllNum,mTvAllPrice,mTvAllMaoPrice;
    private ImageView mIvMore;
    private SwipeRefreshLayout mSfData;
    private RecyclerView mRvData;
    private FullyLinearLayoutManager manager;
    private List<FactoryOrderModel> mList;
    private FactoryOrderAdapter adapter;
    private PopMenuMore mMenu;
    private Dialog mDialogOpen;
    /**
     * Request period sent as "type": "d" for the day view, "m" for the month view, or "start,end"
     * built from two parsed timestamps after a custom range is confirmed.
     */
    private String key = "m";
    /**
     * Pattern used to parse the picked dates once a time of day has been appended to them.
     */
    private String mYearAndDateFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Ids given to the popup menu items and matched in its selection listener.
     */
    private static final int USER_BCDA = 1;
    private static final int USER_YYKH = 2;
    private static final int USER_TJJL = 3;
    private static final int USER_BFKH = 4;
    private static final int USER_QCHC = 5;
    private static final int USER_XGMM = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_factory_order_layout);
        // initView must run before initData, because initData writes to mTvMonth and the totals
        // views and checks mSfData, and all of these are only assigned in initView.
        initMenu();
        initView();
        initData();
    }

    private void initView() {
        // One dialog is created here and reused by every showDateChoose call, which swaps in a
        // freshly inflated content view each time.
        mDialogOpen = new Dialog(this, R.style.FullScreenTheme);
        mDialogOpen.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("绩效管理");
        mTvAllNum = (TextView) findViewById(R.id.tv_all_num);
        mTvAllPrice = (TextView) findViewById(R.id.tv_all_price);
        mTvAllMaoPrice = (TextView) findViewById(R.id.tv_all_mao_price);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        mIvMore.setVisibility(View.VISIBLE);
        mIvMore.setOnClickListener(this);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mList = new ArrayList<>();
        mSfData = (SwipeRefreshLayout) findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The spinner starts already running, so initData's isRefreshing check skips turning it on
        // a second time for the first load.
        mSfData.setRefreshing(true);
        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(this);
        // The adapter is built on this same mList instance, which initData later clears and
        // refills on each successful response.
        adapter = new FactoryOrderAdapter(this, mList);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(new FactoryOrderAdapter.onItemClickListener() {
            @Override
            public void toUserOrder(FactoryOrderModel model) {
                Intent in = new Intent(FactoryOrderActivity.this ,UserOrderActivity.class);
                in.putExtra("name", model.getName());
                in.putExtra("workerId", model.getFactory_son_id());
                in.putExtra("key", key);
                // Passes the current period label with the current key, so both describe the same
                // range on the next screen.
                in.putExtra("title", title);
                in.putExtra("userName", model.getName());
                startActivity(in);
            }
        });
    }

    private void initMenu() {
        mMenu = new PopMenuMore(this);
        ArrayList<PopMenuMoreItem> list = new ArrayList<PopMenuMoreItem>();
        list.add(new PopMenuMoreItem(USER_BCDA, R.mipmap.ic_order_day, "日接单"));
        list.add(new PopMenuMoreItem(USER_YYKH, R.mipmap.ic_order_month, "月接单"));
        list.add(new PopMenuMoreItem(USER_TJJL, R.mipmap.ic_order_others, "其他"));
        mMenu.addItems(list);

        mMenu.setOnItemSelectedListener(new PopMenuMore.OnItemSelectedListener() {
            @Override
            public void selected(PopMenuMoreItem item) {
                // The day and month items switch the period and reload straight away. "Other" only
                // opens the range dialog, and key and title change only when that dialog is
                // confirmed.
                switch (item.id) {
                    case USER_BCDA:
                        title = "日接单";
                        key = "d";
                        initData();
                        break;
                    case USER_YYKH:
                        title = "月接单";
                        key = "m";
                        initData();
                        break;
                    case USER_TJJL:
                        showDateChoose();
                        break;
                }
            }
        });
    }

    private void initData() {
        mTvMonth.setText(title);
        // The check avoids calling setRefreshing(true) again when a swipe gesture has already
        // started the spinner.
        if (mSfData != null && !mSfData.isRefreshing() ) {
            mSfData.setRefreshing(true);
        }
        Map<String, String> map = new HashMap<>();
        // The factory id comes from stored preferences and is an empty string if nothing was
        // saved.
        map.put("factoryId", PerferencesUtils.getIns().getString("factory_id", ""));
        map.put("type", key);
        OkHttpUtils.get().url("http://api.vendor.example/member/getFactorySell")
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure only the spinner stops, so the totals and the list keep
                // showing the previous period's values.
                if (mSfData != null && mSfData.isRefreshing()) {
                    mSfData.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String content, int id) {
                Log.i("hxx", "content---" + content);
                try {
                    // The spinner is stopped before parsing, so a malformed body that throws
                    // JSONException still leaves it off.
                    if (mSfData != null && mSfData.isRefreshing()) {
                        mSfData.setRefreshing(false);
                    }
                    JSONObject object = new JSONObject(content);
                    // An error code of 0 means success. Any other code zeroes the three totals and
                    // empties the adapter. If the "error" field is missing, getInt throws and the
                    // catch below leaves every view unchanged.
                    if (object.getInt("error") == 0) {
                        if (mList != null)
                            mList.clear();
                        JSONObject datas = object.getJSONObject("data");
                        String allPrice = datas.getString("discountPrice");
                        String allMaoPrice = datas.getString("grossMayginCount");
                        String allNum = datas.getString("dNum");
                        mTvAllNum.setText("共计" + allNum + "单");
                        mTvAllPrice.setText(allPrice + "元");
                        mTvAllMaoPrice.setText(allMaoPrice + "元");
                        JSONArray array = datas.getJSONArray("orderRank");
                        // Each ranking entry becomes one model. factory_son_id is read as an int
                        // and the other fields as strings, and a missing field throws, which skips
                        // addData and the notify call below.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String sumPrice = obj.getString("sumPrice");
                            String countOrder = obj.getString("countOrder");
                            String name = obj.getString("name");
                            int factorySonId = obj.getInt("factory_son_id");
                            String grossMatgin = obj.getString("grossMatgin");
                            FactoryOrderModel model = new FactoryOrderModel();
                            model.setCountOrder(countOrder);
                            model.setSumPrice(sumPrice);
                            model.setName(name);
                            model.setFactory_son_id(factorySonId);
                            model.setGrossPrice(grossMatgin);
                            mList.add(model);
                        }
                        adapter.addData(mList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // The totals are reset to the same "共计…单" and "…元" formats used on
                        // success, with 0 as the value.
                        mTvAllNum.setText("共计" +"0"+ "单");
                        mTvAllPrice.setText("0元");
                        mTvAllMaoPrice.setText("0元");
                        adapter.setEmpty();
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                mMenu.showAsDropDown(mIvMore);
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Label for the current period, shown in mTvMonth and passed to the detail screen. Its default
     * matches the initial key "m".
     */
    String title = "月接单";

    /**
     * Builds the start/end range panel and shows it at the bottom of the reusable full-screen
     * dialog. Nothing is applied until the confirm button checks both dates.
     */
    private void showDateChoose() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_date_layout, null);
        final TextView mTvTimeStart = (TextView) view.findViewById(R.id.tv_start_time);
        final TextView mTvTimeEnd = (TextView) view.findViewById(R.id.tv_end_time);
        TextView mTvTimeSure = (TextView) view.findViewById(R.id.tv_time_sure);
        mTvTimeStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field's current text becomes the picker's starting date. While the field is
                // empty, showDatePickDialog fails to parse it and falls back to today.
                showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, so a value below 9 means months 1 to 9, which
                        // need a leading zero. Days up to 9 are padded the same way. For example,
                        // monthOfYear 2 and dayOfMonth 5 produce "-03-05", which keeps the text in
                        // yyyy-MM-dd form.
                        if (dayOfMonth <= 9) {
                            if (monthOfYear < 9) {
                                mTvTimeStart.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            } else
                                mTvTimeStart.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                        } else {
                            if (monthOfYear < 9) {
                                mTvTimeStart.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                            } else
                                mTvTimeStart.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                    }
                }, mTvTimeStart.getText().toString());
            }
        });

        mTvTimeEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An end date can only be picked once a start date is set.
                if (TextUtils.isEmpty(mTvTimeStart.getText().toString())) {
                    ToastUtil.showToast(FactoryOrderActivity.this, "请选择开始时间");
                    return;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String startTime = mTvTimeStart.getText().toString();
                try {
                    // The start text is parsed only as a check, and the result is discarded. If it
                    // is not yyyy-MM-dd, the ParseException is printed and the end picker never
                    // opens.
                    sdf.parse(startTime);
                    showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Uses the same zero-padding rules as the start picker, so both fields
                            // share one format.
                            if (dayOfMonth <= 9) {
                                if (monthOfYear < 9) {
                                    mTvTimeEnd.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                                } else
                                    mTvTimeEnd.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            } else {
                                if (monthOfYear < 9) {
                                    mTvTimeEnd.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                                } else
                                    mTvTimeEnd.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }
                    }, mTvTimeEnd.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        });

        TextView tvPopCancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
        tvPopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the panel and leaves key, title and the loaded data unchanged.
                if (mDialogOpen != null && mDialogOpen.isShowing()) {
                    mDialogOpen.dismiss();
                }
            }
        });
        mTvTimeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates are required before any conversion, so DateUtils never gets an empty
                // date.
                if (TextUtils.isEmpty(mTvTimeStart.getText().toString())) {
                    ToastUtil.showToast(FactoryOrderActivity.this, "请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(mTvTimeEnd.getText().toString())) {
                    ToastUtil.showToast(FactoryOrderActivity.this, "请选择截止时间");
                    return;
                }
                // The start is taken at 00:00:00 and the end at 23:59:59. So picking the same day
                // for both gives an end just under a day after the start, and that range passes
                // the check below.
                long start = DateUtils.getStringToDate(mTvTimeStart.getText().toString() + " 00:00:00", mYearAndDateFormat);
                long end = DateUtils.getStringToDate(mTvTimeEnd.getText().toString() + " 23:59:59", mYearAndDateFormat);
                 // Only an end day earlier than the start day can reach this branch, because the
                 // end always carries the last second of its day.
                 if ((end) <= start) {
                    ToastUtil.showToast(FactoryOrderActivity.this,"结束时间不能早于开始时间");
                    return;
                }
                // The key becomes the two parsed values joined by a comma, and the title shows the
                // start and end dates on two lines.
                key = start + "," + end;
                title =mTvTimeStart.getText().toString() + "\n" + mTvTimeEnd.getText().toString();
                initData();
                // The dialog closes right after the request is sent. The response arrives later
                // through the callback in initData.
                if (mDialogOpen != null && mDialogOpen.isShowing()) {
                    mDialogOpen.dismiss();
                }
            }

        });
        // This layout's click handler is empty.
        RelativeLayout pop = (RelativeLayout) view.findViewById(R.id.rl_time_pop);
        // swallows taps on the panel so they don't reach the dialog background
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Window window = mDialogOpen.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Pins the panel to the bottom of the screen and gives the window an empty drawable as its
        // background, replacing the theme's.
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setBackgroundDrawable(new BitmapDrawable());
        // Touches outside do not close the dialog, so only the cancel and confirm buttons dismiss
        // it.
        mDialogOpen.setCanceledOnTouchOutside(false);
        if (!mDialogOpen.isShowing()) {
            mDialogOpen.show();
        }
        // The content is set after show(), replacing whatever view the previous call attached to
        // the reused window.
        window.setContentView(view);
    }

    /**
     * Opens a date picker that starts at the date parsed from datePick. The year is the text
     * before the first "-", the month (made 0-based) is the text between the first and last "-",
     * and the day is the text after the last "-". Any parse failure falls back to today, including
     * an empty string, whose substring call throws. The picker's maximum is the current moment, so
     * future days cannot be chosen.
     */
    public void showDatePickDialog(DatePickerDialog.OnDateSetListener onDateSetListener, String datePick) {
        DatePickerDialog dialog;
        final Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int day;
        try {
            year = Integer.parseInt(datePick.substring(0,
                    datePick.indexOf("-")));
            month = Integer.parseInt(datePick.substring(
                    datePick.indexOf("-") + 1, datePick.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(datePick.substring(
                    datePick.lastIndexOf("-") + 1, datePick.length()));
        } catch (Exception e) {
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        }

        dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, year, month, day);
        Calendar cal = Calendar.getInstance();
        dialog.getDatePicker().setMaxDate(cal.getTime().getTime());
        dialog.show();
    }


    /**
     * Parses datePick the same way as showDatePickDialog and uses the same fallback to today. The
     * only difference is that the picker's upper limit is the caller's maxTime instead of the
     * current time.
     */
    public void showDatePickDialogAndMaxDay(DatePickerDialog.OnDateSetListener onDateSetListener, String datePick, long maxTime) {
        DatePickerDialog dialog;
        final Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int day;
        try {
            year = Integer.parseInt(datePick.substring(0,
                    datePick.indexOf("-")));
            month = Integer.parseInt(datePick.substring(
                    datePick.indexOf("-") + 1, datePick.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(datePick.substring(
                    datePick.lastIndexOf("-") + 1, datePick.length()));
        } catch (Exception e) {
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        }

        dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, year, month, day);
        // maxTime goes straight to DatePicker.setMaxDate, which takes milliseconds since the
        // epoch.
        dialog.getDatePicker().setMaxDate(maxTime);
        dialog.show();
    }

}
