/*
 * Shows one worker's order totals and order list for a chosen period: a day, a month, or a custom
 * date range. The period code in key and the header text in title start from the launching intent.
 * The popup menu or the date-range dialog can change them, and each change reloads. initData sends
 * a GET with the factory id from preferences, the worker id from the intent and key as type, then
 * fills the totals and the adapter's list from the JSON reply. onCreate must run initView before
 * initData, because initData writes to mTvMonth, mSfData, the totals and the adapter.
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
import com.mall.jsd.adapter.UserOrderAdapter;
import com.mall.jsd.bean.PopMenuMoreItem;
import com.mall.jsd.bean.UserOrderModel;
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

/**
 * 员工业绩
 */
public class UserOrderActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvMore;
    private PopMenuMore mMenu;
    private TextView mTvMonth;

    /**
     * Period code sent as the type parameter: "d" for day, "m" for month, or
     * "startMillis,endMillis" from the range dialog. initView replaces this default with the
     * intent's "key" extra.
     */
    private String key = "m";//默认获取月接单
    /**
     * Ids of the three popup menu entries, matched in the menu's selected switch.
     */
    private static final int USER_BCDA = 1;
    private static final int USER_YYKH = 2;
    private static final int USER_TJJL = 3;

    /**
     * A single dialog is built once in initView and reused by every call to showDateChoose, which
     * sets fresh content each time.
     */
    private Dialog mDialogOpen;

    /**
     * Pattern for turning the picked day plus an appended clock time into epoch milliseconds.
     */
    private String mYearAndDateFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * Header text shown in mTvMonth by initData; replaced from the intent, then by menu picks or a
     * confirmed date range.
     */
    String title = "月接单";
    private SwipeRefreshLayout mSfData;
    private RecyclerView mRvData;
    private FullyLinearLayoutManager manager;
    private UserOrderAdapter adapter;
    /**
     * Passed to the adapter constructor and refilled in place by each successful response.
     */
    private List<UserOrderModel> mList;

    private TextView mTvAllNum;
    private TextView mTvAllPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_user_order_layout);
        initMenu();
        initView();
        initData();
    }

    private void initView() {
        // Created here without content; showDateChoose attaches its inflated view after showing
        // it.
        mDialogOpen = new Dialog(this, R.style.FullScreenTheme);
        mDialogOpen.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(getIntent().getStringExtra("userName") + "业绩");
        mTvAllNum = findViewById(R.id.tv_all_num);
        mTvAllPrice = findViewById(R.id.tv_all_price);
        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setVisibility(View.VISIBLE);
        mIvMore.setOnClickListener(this);

        mTvMonth = findViewById(R.id.tv_month);

        // These extras overwrite the field defaults, so the first request uses whatever period the
        // caller passed.
        key = getIntent().getStringExtra("key");
        title = getIntent().getStringExtra("title");

        mList = new ArrayList<>();
        mSfData = findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The spinner is already on, so initData's own refreshing check skips setting it again on
        // the first load.
        mSfData.setRefreshing(true);
        mRvData = findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(this);
        adapter = new UserOrderAdapter(this, mList);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(new UserOrderAdapter.onItemClickListener() {
            @Override
            public void toCarOrder(UserOrderModel model) {
                Intent intent = new Intent(UserOrderActivity.this, CarPayDetailActivity.class);
                intent.putExtra("orderId", model.getOrderId());
                startActivity(intent);
            }
        });

    }

    /**
     * Entries 1 and 2 set key and title and reload at once. Entry 3 only opens the range dialog,
     * which reloads only when the user confirms a valid range.
     */
    private void initMenu() {
        mMenu=new PopMenuMore(this);
        ArrayList<PopMenuMoreItem> menuItems = new ArrayList<>();
        menuItems.add(new PopMenuMoreItem(USER_BCDA, R.mipmap.ic_order_day, "日接单"));
        menuItems.add(new PopMenuMoreItem(USER_YYKH,R.mipmap.ic_order_month,"月接单"));
        menuItems.add(new PopMenuMoreItem(USER_TJJL, R.mipmap.ic_order_others,"其他"));
        mMenu.addItems(menuItems);
        mMenu.setOnItemSelectedListener(new PopMenuMore.OnItemSelectedListener() {
            @Override
            public void selected(PopMenuMoreItem menuItem) {
                switch (menuItem.id) {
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


    /**
     * Each call sends one request with the current key; no earlier request is cancelled, so
     * several quick changes can finish in any order.
     */
    private void initData() {
        mTvMonth.setText(title);
        if (mSfData != null && !mSfData.isRefreshing()) {
            mSfData.setRefreshing(true);
        }
        Map<String, String> params = new HashMap<>();

        // The factory id comes from saved preferences, with an empty string if none is stored.
        params.put("factoryId", PerferencesUtils.getIns().getString("factory_id", ""));

        // Sends 0 when the intent carries no worker id.
        params.put("workerId", String.valueOf(getIntent().getIntExtra("workerId", 0)));
        params.put("type", key);
        OkHttpUtils.get().url("http://api.storefront.example/member/getWorkerOrder")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only stops the spinner; the list and the totals keep their
                // previous contents.
                if (mSfData != null && mSfData.isRefreshing()) {
                    mSfData.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    // The spinner is stopped before parsing, so a malformed reply cannot leave it
                    // spinning.
                    if (mSfData != null && mSfData.isRefreshing()) {
                        mSfData.setRefreshing(false);
                    }
                    JSONObject result = new JSONObject(response);
                    // An error value of 0 means success. Any other value zeroes both totals and
                    // empties the adapter.
                    int error = result.getInt("error");
                    if (error == 0) {
                        // Old rows are cleared first, so a reload or refresh replaces the list
                        // instead of appending to it.
                        if (mList != null) {
                            mList.clear();
                        }
                        JSONObject data = result.getJSONObject("data");
                        String discountPriceSum = data.getString("discountPriceSum");
                        String orderNum = data.getString("orderNum");
                        mTvAllNum.setText("共计" + orderNum + "单");
                        mTvAllPrice.setText(discountPriceSum+"元");

                        // Each orderRank element becomes one UserOrderModel. If a field is
                        // missing, the JSONException jumps to the catch below and skips the
                        // adapter update.
                        JSONArray array = data.getJSONArray("orderRank");
                        UserOrderModel bean;
                        JSONObject item;

                        String orderId;
                        String carNumber;
                        String discountPrice;
                        long payTime;

                        for (int i = 0; i < array.length(); i++) {
                            item = array.getJSONObject(i);
                            orderId = item.getString("orderId");
                            carNumber = item.getString("car_number");
                            discountPrice = item.getString("discount_price");
                            payTime = item.getLong("pay_time");
                            bean = new UserOrderModel();
                            bean.setOrderId(orderId);
                            bean.setCar_number(carNumber);
                            bean.setDiscount_price(discountPrice);
                            bean.setPay_time(payTime);
                            mList.add(bean);
                        }
                        // Hands the refilled list to the adapter, then redraws.
                        adapter.addData(mList);
                        adapter.notifyDataSetChanged();
                    } else {
                        mTvAllNum.setText("共计0单");
                        mTvAllPrice.setText("0元");
                        adapter.setEmpty();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the spinner was already stopped above.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen; the more icon drops the period menu below itself.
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
     * Inflates a new range-picker layout on each call, wires its buttons and shows it in the
     * shared dialog at the bottom of the screen.
     */
    private void showDateChoose() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_choose_date_layout, null);

        TextView mTvTimeStart = (TextView) inflate.findViewById(R.id.tv_start_time);
        TextView mTvTimeEnd = inflate.findViewById(R.id.tv_end_time);

        TextView mTvTimeSure = inflate.findViewById(R.id.tv_time_sure);

        // The start picker opens on the date already shown, or on today if the text does not
        // parse.
        mTvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // The picker's month is zero-based, so month < 9 means months 1 to 9 and
                        // needs a leading zero. For example, month 2 and day 5 give "-03-05",
                        // which matches yyyy-MM-dd.
                        if (day <= 9) {
                            if (month < 9) {
                                mTvTimeStart.setText(year + "-0" + (month + 1) + "-0" + day);
                            } else {
                                mTvTimeStart.setText(year + "-" + (month + 1) + "-0" + day);
                            }
                        } else {
                            if (month < 9) {
                                mTvTimeStart.setText(year + "-0" + (month + 1) + "-" + day);
                            } else {
                                mTvTimeStart.setText(year + "-" + (month + 1) + "-" + day);
                            }
                        }

                    }
                }, mTvTimeStart.getText().toString());
            }
        });

        mTvTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The end picker opens only after a start date is set. The start text must also
                // parse as yyyy-MM-dd, or the ParseException is logged and no picker opens.
                if (TextUtils.isEmpty(mTvTimeStart.getText().toString())) {
                    ToastUtil.showToast(UserOrderActivity.this, "请选择开始时间");
                    return;
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String start = mTvTimeStart.getText().toString();
                try {
                    simpleDateFormat.parse(start);

                    showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                            // Same zero-padding as the start date, so both fields share the
                            // yyyy-MM-dd form that the confirm button and showDatePickDialog
                            // parse.
                            if (day <= 9) {
                                if (month < 9) {
                                    mTvTimeEnd.setText(year + "-0" + (month + 1) + "-0" + day);
                                } else {
                                    mTvTimeEnd.setText(year + "-" + (month + 1) + "-0" + day);
                                }
                            } else {
                                if (month < 9) {
                                    mTvTimeEnd.setText(year + "-0" + (month + 1) + "-" + day);
                                } else {
                                    mTvTimeEnd.setText(year + "-" + (month + 1) + "-" + day);
                                }
                            }

                        }
                    }, mTvTimeEnd.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        TextView mTvCancl = inflate.findViewById(R.id.tv_pop_cancel);
        mTvCancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without touching key or title, so the displayed period
                // stays unchanged.
                if (mDialogOpen != null && mDialogOpen.isShowing()) {
                    mDialogOpen.dismiss();
                }
            }
        });

        mTvTimeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both dates are required before any conversion is tried.
                if (TextUtils.isEmpty(mTvTimeStart.getText().toString())) {
                    ToastUtil.showToast(UserOrderActivity.this, "请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(mTvTimeEnd.getText().toString())) {
                    ToastUtil.showToast(UserOrderActivity.this, "请选择截止时间");
                    return;
                }

                // The start is taken at 00:00:00 and the end at 23:59:59, so the range covers
                // whole days. Picking the same day for both still passes the check below, because
                // the end is about 86,399 seconds later.
                long startTimes = DateUtils.getStringToDate(mTvTimeStart.getText().toString() + " 00:00:00", mYearAndDateFormat);
                long endTime = DateUtils.getStringToDate(mTvTimeEnd.getText().toString() + " 23:59:59", mYearAndDateFormat);

                // An end at or before the start is rejected with a toast, and the dialog stays
                // open.
                if (endTime <= startTimes) {
                    ToastUtil.showToast(UserOrderActivity.this, "结束时间不能早于开始时间");
                    return;
                }

                // The range is sent as two epoch-millisecond values joined by a comma. The header
                // then shows the start and end dates on two lines.
                key = startTimes + "," + endTime;
                title = mTvTimeStart.getText() + "\n" + mTvTimeEnd.getText().toString();

                // The reload starts before the dialog closes; the dialog closes only after a valid
                // confirm.
                initData();

                if (mDialogOpen != null && mDialogOpen.isShowing()) {
                    mDialogOpen.dismiss();
                }

            }
        });


        RelativeLayout mRlTimePop = inflate.findViewById(R.id.rl_time_pop);
        // A click listener makes the panel consume taps.
        mRlTimePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The dialog sits at the bottom with a plain drawable background and cannot be dismissed
        // by tapping outside it.
        Window window = mDialogOpen.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);

        window.setBackgroundDrawable(new BitmapDrawable());
        mDialogOpen.setCanceledOnTouchOutside(false);

        if (!mDialogOpen.isShowing()) {
            mDialogOpen.show();
        }

        // The content view is attached after show on each call, replacing the previous call's
        // layout.
        window.setContentView(inflate);

    }

    /**
     * 时间选择弹窗
     */
    public void showDatePickDialog(DatePickerDialog.OnDateSetListener listener, String txt) {
        // Opens a date picker preset from text in the form year-month-day. Text without two dashes
        // or with non-numeric parts raises an exception inside the try, and the picker then starts
        // on today instead.
        Calendar calendar = Calendar.getInstance();

        int year, month, day;
        try {
            year = Integer.parseInt(txt.substring(0, txt.indexOf("-")));
            // The month is read between the first and last dash and reduced by one, because the
            // picker is zero-based. For example, "-03-" gives month index 2.
            month = Integer.parseInt(txt.substring(txt.indexOf("-") + 1, txt.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(txt.substring((txt.lastIndexOf("-") + 1), txt.length()));

        } catch (Exception e) {
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, listener, year, month, day);
        // Dates after the current moment cannot be picked.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTime().getTime());//设置最大日期为当前日期
        dialog.show();
    }

    /**
     * 时间选择弹窗
     */
    public void showDatePickDialogAndMaxDay(DatePickerDialog.OnDateSetListener listener, String txt, long maxTime) {
        // Parses its text like showDatePickDialog and falls back to today the same way, but the
        // latest selectable date is the caller's maxTime, given in epoch milliseconds.
        Calendar calendar = Calendar.getInstance();

        int year, month, day;
        try {
            year = Integer.parseInt(txt.substring(0, txt.indexOf("-")));
            month = Integer.parseInt(txt.substring(txt.indexOf("-") + 1, txt.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(txt.substring((txt.lastIndexOf("-") + 1), txt.length()));

        } catch (Exception e) {
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, listener, year, month, day);
        dialog.getDatePicker().setMaxDate(maxTime);//设置最大日期
        dialog.show();
    }
}
