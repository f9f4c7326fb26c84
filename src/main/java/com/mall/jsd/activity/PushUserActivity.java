/*
 * Shows one worker's commission breakdown for a chosen period: it asks the server for a total and
 * a per-order list, fills the header texts and the RecyclerView, and opens a detail screen when an
 * order row is tapped. The period is held in the shared fields key and title. They start from the
 * launching Intent and are changed by the drop-down menu (day or month) or by the date-range
 * dialog, and each of these paths then calls initData, which reads both fields. The swipe layout's
 * spinner is turned on before each request and turned off in both network callbacks.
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
import com.mall.jsd.adapter.PushAdapter;
import com.mall.jsd.bean.PopMenuMoreItem;
import com.mall.jsd.bean.PushModel;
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
 * 提成明细
 */
public class PushUserActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView mIvBack; //返回
    private ImageView mIvMore; //更多
    private TextView mTvTitle; //标题
    private TextView mTvAllNum;
    private TextView mTvAllPrice;
    private TextView mTvMonth; //月接单
    private TextView mTvName;

    private SwipeRefreshLayout mSfData;
    private RecyclerView mRvData;
    private FullyLinearLayoutManager manager;
    private List<PushModel> mList;
    private PushAdapter adapter;
    private PopMenuMore mMenu;

    /**
     * Sent as the "type" query parameter: "d" for day, "m" for month, or "start,end" millisecond
     * timestamps from the range dialog; initView overwrites this default with the Intent's "key"
     * extra.
     */
    private String key = "m";// m月接单
    /**
     * Pattern given to DateUtils.getStringToDate; the range dialog appends " 00:00:00" or "
     * 23:59:59" to a yyyy-MM-dd date so the text matches it.
     */
    private String mYearAndDateFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Created once in initView and reused by every showDateChoose call; cancel and confirm both
     * dismiss this same instance.
     */
    private Dialog mDialogOpen;
    /**
     * Ids of the three menu items; the selected() callback in initMenu switches on these values.
     */
    private static final int USER_BCDA = 1;  //日接单
    private static final int USER_YYKH = 2;  //月接单
    private static final int USER_TJJL = 3;  //其他

    /**
     * Label written to mTvMonth at the start of initData; each path that changes key also sets
     * this, so the label matches the request.
     */
    String title = "月接单";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_push_order_layout);
        initMenu();
        // initView must run before initData, because initData writes to mTvMonth and mSfData and
        // uses mList and adapter, which are all set up there.
        initView();
        initData();
    }

    private void initView() {
        mDialogOpen = new Dialog(this, R.style.FullScreenTheme);
        mDialogOpen.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle = findViewById(R.id.tv_title);
        // The header title is the "userName" extra followed by the fixed suffix; the same extra
        // fills mTvName until a successful response replaces it with the server's name.
        mTvTitle.setText(getIntent().getStringExtra("userName") + "提成明细");
        mTvAllNum = findViewById(R.id.tv_all_num);
        mTvAllPrice = findViewById(R.id.tv_all_price);
        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setVisibility(View.VISIBLE);
        mIvMore.setOnClickListener(this);
        mTvMonth = findViewById(R.id.tv_month);
        mTvName = findViewById(R.id.tv_user_name);
        mTvName.setText(getIntent().getStringExtra("userName"));
        // Both extras replace the field defaults, so the first request in onCreate uses the period
        // the caller passed in.
        key = getIntent().getStringExtra("key");
        title = getIntent().getStringExtra("title");
        mList = new ArrayList<>();
        mSfData = findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // Starts the spinner before the first load; initData only turns it on when it is not
        // already running.
        mSfData.setRefreshing(true);
        mRvData = findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(this);
        // The adapter is built on the same list instance that initData clears and refills, so it
        // sees the reloaded rows.
        adapter = new PushAdapter(this, mList);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A tapped row opens PushUserDetailActivity with that row's orderId, which the detail
        // screen sends as its only request parameter.
        adapter.setListener(new PushAdapter.onItemClickListener() {
            @Override
            public void toCarOrder(PushModel model) {
                Intent intent = new Intent(PushUserActivity.this, PushUserDetailActivity.class);
                intent.putExtra("orderId", model.getOrderId());
                startActivity(intent);
            }
        });
    }

    private void initMenu() {
        mMenu = new PopMenuMore(this);
        ArrayList<PopMenuMoreItem> items = new ArrayList<>();
        items.add(new PopMenuMoreItem(USER_BCDA, R.mipmap.ic_order_day, "日接单"));
        items.add(new PopMenuMoreItem(USER_YYKH, R.mipmap.ic_order_month, "月接单"));
        items.add(new PopMenuMoreItem(USER_TJJL, R.mipmap.ic_order_others, "其他"));
        mMenu.addItems(items);
        // Day and month set key and title and reload at once; the third item only opens the range
        // dialog, and the reload happens later when that dialog is confirmed.
        mMenu.setOnItemSelectedListener(new PopMenuMore.OnItemSelectedListener() {
            @Override
            public void selected(PopMenuMoreItem item) {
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

    /**
     * 获取列表数据
     */
    private void initData() {
        mTvMonth.setText(title);
        if (mSfData != null && !mSfData.isRefreshing()) {
            mSfData.setRefreshing(true);
        }
        // factoryId comes from saved preferences (an empty string when unset), workerId from the
        // Intent, and type is the current key.
        Map<String, String> params = new HashMap<>();
        params.put("factoryId", PerferencesUtils.getString("factory_id", ""));
        params.put("workerId", getIntent().getStringExtra("workerId"));
        params.put("type", key);
        OkHttpUtils.get()
                .url("https://api.shop.example/member/getWorkerPushMoney")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the spinner is stopped; the list and header
                        // totals keep their previous values.
                        if (mSfData != null && mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            // The spinner is stopped before parsing, so it is also off when the
                            // JSON below throws.
                            if (mSfData != null && mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                            JSONObject object = new JSONObject(response);
                            int error = object.getInt("error");
                            // An error value of 0 means success; any other value resets both
                            // totals and empties the adapter.
                            if (error == 0) {
                                if (mList != null) {
                                    mList.clear();
                                }
                                JSONObject dataObj = object.getJSONObject("data");
                                String discountPriceSum = dataObj.getString("discountPriceSum");
                                String name = dataObj.getString("name");
                                String pushPrice = dataObj.getString("pushPrice");
                                mTvName.setText(name);
                                mTvAllPrice.setText("提成:" + pushPrice + "元");
                                // Each orderList entry becomes a PushModel with orderId,
                                // car_number, pushPrice and pay_time; getString or getLong throws
                                // JSONException on a missing key, which the catch below handles
                                // without notifying the adapter.
                                JSONArray orderArray = dataObj.getJSONArray("orderList");
                                for (int i = 0; i < orderArray.length(); i++) {
                                    JSONObject orderObj = orderArray.getJSONObject(i);
                                    String orderId = orderObj.getString("orderId");
                                    String carNumber = orderObj.getString("car_number");
                                    String pushPrice1 = orderObj.getString("pushPrice");
                                    long payTime = orderObj.getLong("pay_time");
                                    PushModel model = new PushModel();
                                    model.setOrderId(orderId);
                                    model.setCar_number(carNumber);
                                    model.setPushPrice(pushPrice1);
                                    model.setPay_time(payTime);
                                    mList.add(model);
                                }
                                // The count is the number of parsed entries, so three entries give
                                // "共销售3单".
                                mTvAllNum.setText("共销售" + mList.size() + "单");
                                adapter.addData(mList);
                                adapter.notifyDataSetChanged();
                            } else {
                                mTvAllNum.setText("共销售0单");
                                mTvAllPrice.setText("0元");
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
        // Only the back and more icons have this listener; any other id falls through the switch
        // with no effect.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // The popup menu is anchored below the more icon.
                mMenu.showAsDropDown(mIvMore);
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads with the current key and title, so a chosen day, month or date
        // range is kept.
        initData();
    }

    //选择日期
    private void showDateChoose() {
        // The layout is inflated again on each call, so both date fields start empty every time
        // the dialog opens.
        View mContentView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_date_layout, null);
        TextView mTvTimeStart = mContentView.findViewById(R.id.tv_start_time);
        TextView mTvTimeEnd = mContentView.findViewById(R.id.tv_end_time);
        TextView tvSure = mContentView.findViewById(R.id.tv_time_sure);
        mTvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date already in the start field; when that text can't be
                // parsed, showDatePickDialog falls back to today.
                showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, so 1 is added, and months below 9 (January to
                        // September) get a leading zero; days up to 9 are padded too. For example,
                        // monthOfYear 2 and dayOfMonth 5 give year + "-03-05".
                        if (dayOfMonth <= 9) {
                            if (monthOfYear < 9) {
                                mTvTimeStart.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            } else {
                                mTvTimeStart.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            }
                        } else {
                            if (monthOfYear < 9) {
                                mTvTimeStart.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                            } else {
                                mTvTimeStart.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }
                    }
                }, mTvTimeStart.getText().toString());
            }
        });
        mTvTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date can't be chosen until a start date is set.
                if (TextUtils.isEmpty(mTvTimeStart.getText().toString())) {
                    ToastUtil.showToast(PushUserActivity.this, "请选择开始时间");
                    return;
                }
                // The start text must parse as yyyy-MM-dd; if it doesn't, the ParseException is
                // caught and the end picker is not opened.
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                String startTime = mTvTimeStart.getText().toString();
                try {
                    format1.parse(startTime);
                    showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            if (dayOfMonth <= 9) {
                                if (monthOfYear < 9) {
                                    // Same padding rule as for the start date; for example,
                                    // monthOfYear 10 and dayOfMonth 12 give year + "-11-12".
                                    mTvTimeEnd.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                                } else {
                                    mTvTimeEnd.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                                }
                            } else {
                                if (monthOfYear < 9) {
                                    mTvTimeEnd.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                                } else {
                                    mTvTimeEnd.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                }
                            }
                        }
                    }, mTvTimeEnd.getText().toString());
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        });
        //取消
        TextView mTvCancel = mContentView.findViewById(R.id.tv_pop_cancel);
        // Cancelling closes the dialog without changing key or title, so the current list stays.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogOpen != null) {
                    if (mDialogOpen.isShowing()) {
                        mDialogOpen.dismiss();
                    }
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mTvTimeStart.getText().toString())) {
                    ToastUtil.showToast(PushUserActivity.this, "请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(mTvTimeEnd.getText().toString())) {
                    ToastUtil.showToast(PushUserActivity.this, "请选择截止时间");
                    return;
                }
                // The start is taken at 00:00:00 and the end at 23:59:59, so picking the same day
                // for both covers that whole day and passes the check below.
                long startTime = DateUtils.getStringToDate(mTvTimeStart.getText().toString() + " 00:00:00", mYearAndDateFormat);
                long endTime = DateUtils.getStringToDate(mTvTimeEnd.getText().toString() + " 23:59:59", mYearAndDateFormat);
                if (endTime <= startTime) {
                    ToastUtil.showToast(PushUserActivity.this, "结束时间不能早于开始时间");
                    return;
                }
                // The range is encoded as "startMillis,endMillis" for the type parameter, and the
                // label shows the two dates on two lines.
                key = startTime + "," + endTime;
                title = mTvTimeStart.getText().toString() + "\n" + mTvTimeEnd.getText().toString();
                // The request is sent before the dialog is dismissed; the dialog only closes once
                // both fields are filled and the range is valid.
                initData();
                if (mDialogOpen != null) {
                    if (mDialogOpen.isShowing()) {
                        mDialogOpen.dismiss();
                    }
                }
            }
        });
        RelativeLayout rl_time_pop = mContentView.findViewById(R.id.rl_time_pop);
        // The listener does nothing but makes the container clickable, so taps on it are consumed
        // by the container.
        rl_time_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The dialog window sits at the bottom of the screen with an empty bitmap background and
        // does not close on outside touches.
        Window window = mDialogOpen.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setBackgroundDrawable(new BitmapDrawable());
        mDialogOpen.setCanceledOnTouchOutside(false);
        // The show call is guarded so that a call made while the dialog is already open does not
        // show it again.
        if (!mDialogOpen.isShowing()) {
            mDialogOpen.show();
        }
        // The content view is set on the window after show(), which replaces any layout left from
        // an earlier call.
        window.setContentView(mContentView);
    }

    /**
     * Parses the text by its first and last "-": the year comes before the first dash, the month
     * between the two dashes (minus 1, since the picker is 0-based) and the day after the last
     * dash. For example, a middle part of "03" gives monthOfYear 2. Any failure, such as empty
     * text where indexOf returns -1, falls back to today's date.
     */
    public void showDatePickDialog(DatePickerDialog.OnDateSetListener listener, String time) {
        Calendar calendar = Calendar.getInstance();
        int year;
        int monthOfYear;
        int dayOfMonth;

        try {
            year = Integer.parseInt(time.substring(0,
                    time.indexOf("-")));
            monthOfYear = Integer.parseInt(time.substring(time
                    .indexOf("-") + 1, time.lastIndexOf("-"))) - 1;
            dayOfMonth = Integer.parseInt(time.substring(
                    time.lastIndexOf("-") + 1, time.length()));
        } catch (Exception e) {
            e.printStackTrace();
            // 异常置为当前时间
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }

        Calendar selectCalendar = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT,
                // 设置日期弹出框的样式
                listener,// 日期监听器
                year, monthOfYear, dayOfMonth);
        // The maximum date is the current moment, so future dates can't be picked.
        dialog.getDatePicker().setMaxDate(selectCalendar.getTime().getTime());
        dialog.show();
    }

    /**
     * Parses the text and falls back to today in the same way as showDatePickDialog, but the
     * latest pickable date is the caller's currentTime in milliseconds.
     */
    public void showDatePickDialogAndMaxDay(DatePickerDialog.OnDateSetListener listener, String time, long currentTime) {
        Calendar calendar = Calendar.getInstance();
        int year;
        int monthOfYear;
        int dayOfMonth;

        try {
            year = Integer.parseInt(time.substring(0, time.indexOf("-")));
            monthOfYear = Integer.parseInt(time.substring(time.indexOf("-") + 1, time.lastIndexOf("-"))) - 1;
            dayOfMonth = Integer.parseInt(time.substring(time.lastIndexOf("-") + 1, time.length()));
        } catch (Exception e) {
            e.printStackTrace();
            // 异常置为当前时间
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT,
                // 设置日期弹出框的样式
                listener,// 日期监听器
                year, monthOfYear, dayOfMonth);
        dialog.getDatePicker().setMaxDate(currentTime);
        dialog.show();
    }
}
