/*
 * Shows a factory's commission summary for a chosen period: a total amount, a total order count
 * and a list of workers, all fetched from the member API. The period is held in two fields, key
 * and title. The popup menu, the date-range dialog and pull-to-refresh set or reuse them and then
 * call initData, which sends key as the type parameter and redraws the totals and list from the
 * reply. Tapping a worker opens PushUserActivity with the same key and title, so the detail screen
 * queries the same period.
 */
package com.mall.jsd.activity;

import android.annotation.SuppressLint;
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
import com.mall.jsd.adapter.PushUserAdapter;
import com.mall.jsd.bean.PopMenuMoreItem;
import com.mall.jsd.bean.UserVo;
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

public class FactoryWithdrawManagerActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Ids of the three popup menu items; selected switches on them to choose a daily query, a
     * monthly query or the custom-range dialog.
     */
    private static final int USER_BCDA = 0x01;
    private static final int USER_YYKH = 0x02;
    private static final int USER_TJJL = 0x03;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvAllPrice;
    private TextView mTvMonth;
    private ImageView mIvMore;
    private PopMenuMore mMenu;//查询菜单
    private RecyclerView mRvData;
    private PushUserAdapter adapter;
    private List<UserVo> mList;
    private SwipeRefreshLayout mSfData;
    private FullyLinearLayoutManager manager;
    private Dialog mDialogOpen;
    /**
     * Sent as the type parameter. The menu sets it to "d" or "m", and a confirmed custom range
     * sets it to the start and end values joined by a comma.
     */
    private String key = "m";//初始为月提成
    /**
     * Pattern handed to DateUtils.getStringToDate together with the picked day plus a fixed time
     * of day.
     */
    private String mYearAndDateFormat = "yyyy-MM-dd HH:mm:ss";
    private TextView mTvFactory;
    /**
     * Label shown in tv_month and passed on to PushUserActivity; every place that changes key also
     * changes this.
     */
    String title = "月提成";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_factory_withdraw_layout);
        // Order matters: initView creates the views, list and adapter that initData and its
        // response callback write to, so it must run before initData.
        initMenu();
        initView();
        initData();
    }

    private void initView() {
        // One dialog is created here and reused by every showDateChoose call, which puts a fresh
        // content view into it each time.
        mDialogOpen = new Dialog(this, R.style.FullScreenTheme);
        mDialogOpen.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("提成管理");
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mTvAllPrice = (TextView) findViewById(R.id.tv_all_price);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        mIvMore.setVisibility(View.VISIBLE);
        mIvMore.setOnClickListener(this);
        mTvFactory = (TextView) findViewById(R.id.tv_factory);
        mList = new ArrayList<>();
        mSfData = (SwipeRefreshLayout) findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // Turns the spinner on before the first request, so the initial load shows as a refresh.
        mSfData.setRefreshing(true);
        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(this);
        adapter = new PushUserAdapter(this, mList);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Passes the current period along with the worker, so the detail screen opens on the same
        // day, month or custom range shown here.
        adapter.setOnItemClickListener(new PushUserAdapter.onItemClickListener() {
            @Override
            public void onItemClick(UserVo uv) {
                Intent intent = new Intent(FactoryWithdrawManagerActivity.this, PushUserActivity.class);
                intent.putExtra("name", uv.getFactory_worker_name());
                intent.putExtra("workerId", uv.getFactory_worker_id());
                intent.putExtra("key", key);
                intent.putExtra("title", title);
                intent.putExtra("userName", uv.getFactory_worker_name());
                startActivity(intent);
            }
        });

    }

    //显示日月总查询
    private void initMenu() {
        // Only builds the popup; onClick shows it when the more icon is tapped.
        mMenu = new PopMenuMore(this);
        ArrayList<PopMenuMoreItem> listItems = new ArrayList<>();
        listItems.add(new PopMenuMoreItem(USER_BCDA, R.mipmap.ic_order_day, "日接单"));
        listItems.add(new PopMenuMoreItem(USER_YYKH, R.mipmap.ic_order_month, "月接单"));
        listItems.add(new PopMenuMoreItem(USER_TJJL, R.mipmap.ic_order_others, "其他"));

        mMenu.addItems(listItems);
        mMenu.setOnItemSelectedListener(new PopMenuMore.OnItemSelectedListener() {

            @Override
            public void selected(PopMenuMoreItem item) {
                // The day and month items set key and title and reload at once. The third item
                // only opens the range dialog, and key changes later, once its confirm button
                // passes its checks.
                switch (item.id) {
                    case USER_BCDA:
                        //日接单
                        title = "日提成";
                        key = "d";
                        initData();
                        break;
                    case USER_YYKH:
                        //月接单
                        title = "月提成";
                        key = "m";
                        initData();

                        break;
                    case USER_TJJL:
                        //其他
                        showDateChoose();
                        break;
                }
            }
        });
    }


    //数据
    private void initData() {
        // The title is shown before the request, so the label changes even if the request then
        // fails.
        mTvMonth.setText(title);
        // Turns the spinner on when the load came from the menu or the date dialog rather than
        // from a pull.
        if (mSfData != null) {
            if (!mSfData.isRefreshing()) {
                mSfData.setRefreshing(true);
            }
        }
        Map<String, String> map = new HashMap<>();
        // The factory id comes from saved preferences; an empty string is sent if none was stored.
        map.put("factoryId", PerferencesUtils.getString("factory_id", ""));
        map.put("type", key);
        OkHttpUtils
                .get()
                .url("http://api.store.example/member/getWorkerPushMoneyList")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    // On a network failure only the spinner stops; the totals and list keep what
                    // the previous request showed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //错误
                        if (null != mSfData) {
                            if (mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                        }
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        // The spinner is stopped before any parsing, so a JSONException below
                        // still leaves it off.
                        try {
                            //返回请求数据
                            if (null != mSfData) {
                                if (mSfData.isRefreshing()) {
                                    mSfData.setRefreshing(false);
                                }
                            }
                            JSONObject root = new JSONObject(content);
                            int code = root.getInt("error");
                            // An error value of 0 marks success; any other value is handled as
                            // having no data.
                            if (code == 0) {
                                // The list is cleared and refilled, so rows from an earlier period
                                // do not stay.
                                if (null != mList) {
                                    mList.clear();
                                }
                                JSONObject data = root.getJSONObject("data");
                                // Both totals and every per-worker field are read with getString,
                                // so a missing key throws JSONException and the update stops at
                                // that point.
                                String countRPriceAll = data.getString("countRPriceAll");
                                String countOrderAll = data.getString("countOrderAll");
                                //总提成和总接单数
                                mTvAllPrice.setText(countRPriceAll + "元");
                                mTvFactory.setText("共计接单" + countOrderAll + "单");

                                JSONArray listInfo = data.getJSONArray("listInfo");
                                // Each entry of listInfo becomes one UserVo row; an empty array
                                // leaves the list empty while the totals are still shown.
                                for (int i = 0; i < listInfo.length(); i++) {
                                    JSONObject single = listInfo.getJSONObject(i);
                                    String factory_worker_id = single.getString("factory_worker_id");
                                    String countOrder = single.getString("countOrder");
                                    String factory_worker_name = single.getString("factory_worker_name");
                                    String countPrice = single.getString("countPrice");
                                    String countRemunerationPrice = single.getString("countRemunerationPrice");
                                    UserVo uv = new UserVo();
                                    uv.setCountOrder(countOrder);
                                    uv.setFactory_worker_name(factory_worker_name);
                                    uv.setCountPrice(countPrice);
                                    uv.setCountRemunerationPrice(countRemunerationPrice);
                                    uv.setFactory_worker_id(factory_worker_id);
                                    mList.add(uv);
                                }
                                adapter.addData(mList);
                                adapter.notifyDataSetChanged();
                            } else {
                                //无数据状况
                                mTvAllPrice.setText("0元");
                                // Resets both totals to zero and tells the adapter to show its
                                // empty state.
                                mTvFactory.setText("共计接单0单");
                                mTvAllPrice.setText("0元");
                                adapter.setEmpty();
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // Parse errors are only logged; the screen keeps whatever was set
                            // before the failure.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the more icon are registered with this listener.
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
        // Pull-to-refresh repeats the query for whatever key is current, including a custom range.
        initData();
    }

    private void showDateChoose() {
        // A new dialog view is inflated on every call, so both date fields start empty each time
        // the dialog opens.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_date_layout, null);
        final TextView mTvTimeStart = (TextView) view.findViewById(R.id.tv_start_time);
        final TextView mTvTimeEnd = (TextView) view.findViewById(R.id.tv_end_time);
        TextView mTvCancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_time_sure);

        mTvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's current text is passed so the picker reopens on the last chosen day,
                // or on today while the field is empty.
                showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, and month and day are both zero-padded to two
                        // digits. monthOfYear 2 with dayOfMonth 5 gives yyyy-03-05, while
                        // monthOfYear 10 with dayOfMonth 12 gives yyyy-11-12.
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
                // The end date can only be picked once a start date is set.
                if (TextUtils.isEmpty(mTvTimeStart.getText().toString())) {
                    ToastUtil.showToast(FactoryWithdrawManagerActivity.this, "请选择开始时间");
                    return;
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String startTime = mTvTimeStart.getText().toString();
                try {
                    // The start text is first checked against yyyy-MM-dd; if it does not parse,
                    // the exception is logged and the end picker is not shown.
                    simpleDateFormat.parse(startTime);
                    showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Same zero-padding as for the start field.
                            if (dayOfMonth <= 9) {
                                if (monthOfYear < 9) {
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

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the dialog; key and title stay as they were.
                if (null != mDialogOpen) {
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
                    ToastUtil.showToast(FactoryWithdrawManagerActivity.this, "请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(mTvTimeEnd.getText().toString())) {
                    ToastUtil.showToast(FactoryWithdrawManagerActivity.this, "请选择截止时间");
                    return;
                }
                //传值进去
                long startTime = DateUtils.getStringToDate(mTvTimeStart.getText().toString() + " " + "00:00:00", mYearAndDateFormat);
                // The start day is read at 00:00:00 and the end day at 23:59:59, so the range
                // covers both days in full.
                long endTime = DateUtils.getStringToDate(mTvTimeEnd.getText().toString() + " " + "23:59:59", mYearAndDateFormat);

                // Only a range whose end value is strictly greater than its start value goes on to
                // the query.
                if (endTime <= startTime) {
                    ToastUtil.showToast(FactoryWithdrawManagerActivity.this, "结束时间不能早于开始时间");
                    return;
                }
                //按所选时间段刷新
                key = startTime + "," + endTime;
                // Both fields must be set before initData reads them. key becomes the two values
                // joined by a comma, and title shows the two dates on separate lines in tv_month.
                title = mTvTimeStart.getText().toString() + "\n" + mTvTimeEnd.getText().toString();
                initData();
                if (null != mDialogOpen) {
                    if (mDialogOpen.isShowing())
                        mDialogOpen.dismiss();
                }
            }
        });
        RelativeLayout rlTimeChoose = (RelativeLayout) view.findViewById(R.id.rl_time_pop);
        // A listener that does nothing makes the panel clickable, so taps on it are taken by the
        // panel itself.
        rlTimeChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The reused dialog sits at the bottom of the screen with a plain background, and touches
        // outside it do not close it.
        final Window window = mDialogOpen.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        window.setBackgroundDrawable(new BitmapDrawable());
        mDialogOpen.setCanceledOnTouchOutside(false);
        if (!mDialogOpen.isShowing()) {
            mDialogOpen.show();
        }
        // The content is set after show, replacing any view left from an earlier call.
        window.setContentView(view);
    }

    // 日期月份选择器
    public void showDatePickDialog(DatePickerDialog.OnDateSetListener dateSet, String dateStr) {
        // Today's date is the fallback when dateStr cannot be split into year, month and day.
        Calendar calendar = Calendar.getInstance();

        int year;
        int month;
        int day;
        try {
            // dateStr must be yyyy-MM-dd. The year is the text before the first dash, the month is
            // the text between the first and last dash minus one, and the day is the text after
            // the last dash. For an empty string, indexOf returns -1, substring throws, and the
            // catch falls back to today.
            year = Integer.parseInt(dateStr.substring(0, dateStr.indexOf("-")));
            month = Integer.parseInt(dateStr.substring(dateStr.indexOf("-") + 1, dateStr.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-") + 1, dateStr.length()));


        } catch (Exception e) {
            // 如果日期发生格式化错误就返回当前的系统日期
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, dateSet, year, month, day);
        DatePicker datePicker = datePickDialog.getDatePicker();
        // No day after the current moment can be chosen.
        datePicker.setMaxDate(Calendar.getInstance().getTime().getTime());
        datePickDialog.show();
    }


    /**
     * 选择日期月份对话框，并设置选择的最大的天
     *
     * @param dateSet
     * @param dateStr
     * @param maxDate
     */
    public void showDatePickDialogAndMaxDay(DatePickerDialog.OnDateSetListener dateSet, String dateStr, long maxDate) {
        // Works like showDatePickDialog, except that the caller supplies the latest selectable day
        // in epoch milliseconds instead of it being today.
        Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int day;
        try {
            year = Integer.parseInt(dateStr.substring(0, dateStr.indexOf("-")));
            month = Integer.parseInt(dateStr.substring(dateStr.indexOf("-") + 1, dateStr.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-") + 1, dateStr.length()));

        } catch (Exception e) {
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

        }
        DatePickerDialog datePickDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, dateSet, year, month, day);
        DatePicker datePicker = datePickDialog.getDatePicker();
        datePicker.setMaxDate(maxDate);
        datePickDialog.show();
    }
}
