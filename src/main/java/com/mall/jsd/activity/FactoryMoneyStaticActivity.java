/*
 * Shows a factory's sales statistics: a list of items with quantity, price, discount, commission
 * and gross price, plus an overall total. A drop-down menu picks daily or monthly figures, or
 * opens a bottom dialog for a custom date range. Each choice sets the shared fields key and title,
 * and initData then sends key as the type parameter of a GET request and rebuilds the list from
 * the JSON reply. Pull-to-refresh repeats the request with whatever key is current. The date-range
 * dialog uses date pickers capped at a maximum date and rejects an end that is not after the
 * start.
 */
package com.mall.jsd.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.mall.jsd.adapter.FactoryStaticAdapter;
import com.mall.jsd.bean.FactoryStaticModel;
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

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 厂家的销售统计
 */
public class FactoryMoneyStaticActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private ImageView mIvMore;
    private SwipeRefreshLayout mSfData;

    /**
     * Menu item ids; the listener in initMenu switches on these to decide between daily, monthly
     * and custom range.
     */
    private static final int USER_BCDA = 0x01;
    private static final int USER_YYKH = 0x02;
    private static final int USER_TJJL = 0x03;
    private RecyclerView mRvData;
    /**
     * Backing list handed to the adapter in initView; each successful response clears and refills
     * it.
     */
    private List<FactoryStaticModel> mList;
    private FullyLinearLayoutManager manager;
    private TextView mTvFactory;
    private TextView mTvMonth;
    private TextView mTvAllPrice;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private PopMenuMore mMenu;
    private FactoryStaticAdapter adapter;
    /**
     * Request type sent as the type parameter: "m" by default so the first load is monthly, "d"
     * after picking daily, or two timestamps joined by a comma after a custom range is confirmed.
     */
    private String key = "m";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_factory_static_layout);
        initMenu();
        // initView must run before initData, because initData writes to mTvMonth, mSfData and
        // adapter, which initView creates. initMenu only registers a listener, and that listener
        // calls initData only when an item is picked.
        initView();
        initData();
    }

    private void initView() {
        // 日期选择对话框
        mDialogOpen = new Dialog(this, R.style.FullScreenTheme);
        mDialogOpen.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("销售统计");
        mTvMonth = findViewById(R.id.tv_month);
        mTvAllPrice = findViewById(R.id.tv_all_price);
        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setVisibility(View.VISIBLE);
        mIvMore.setOnClickListener(this);
        mTvFactory = findViewById(R.id.tv_factory);
        // Shop name comes from preferences; an empty string is shown when none is stored.
        mTvFactory.setText(PerferencesUtils.getIns().getString("shop_name", ""));

        mList = new ArrayList<>();
        mSfData = findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The indicator is switched on before the first request, so the check in initData finds it
        // already refreshing and leaves it alone.
        mSfData.setRefreshing(true);
        mRvData = findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(this);
        adapter = new FactoryStaticAdapter(this, mList);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The item callback is empty, so tapping a row does nothing on this screen.
        adapter.setListener(new FactoryStaticAdapter.onItemClickListener() {
            @Override
            public void toCarOrder(FactoryStaticModel model) {
            }
        });
    }

    private void initMenu() {
        mMenu = new PopMenuMore(this);
        ArrayList<PopMenuMoreItem> itemsMore = new ArrayList<PopMenuMoreItem>();
        itemsMore.add(new PopMenuMoreItem(USER_BCDA, R.mipmap.ic_order_day, "日接单"));
        itemsMore.add(new PopMenuMoreItem(USER_YYKH, R.mipmap.ic_order_month, "月接单"));
        itemsMore.add(new PopMenuMoreItem(USER_TJJL, R.mipmap.ic_order_others, "其他"));
        mMenu.addItems(itemsMore);
        mMenu.setOnItemSelectedListener(new PopMenuMore.OnItemSelectedListener() {
            @Override
            public void selected(PopMenuMoreItem item) {
                // Daily and monthly set key and title and reload at once; the third item only
                // opens the range dialog, and key and title change later, when that dialog is
                // confirmed.
                switch (item.id) {
                    case USER_BCDA: //日接单
                        title = "日接单";
                        key = "d";
                        initData();
                        break;
                    case USER_YYKH: //月接单
                        title = "月接单";
                        key = "m";
                        initData();
                        break;
                    case USER_TJJL: //其他
                        showDateChoose();
                        break;
                }
            }
        });
    }

    private void initData() {
        // For a custom range, title holds both dates separated by a newline, so the label shows
        // them on two lines.
        mTvMonth.setText(title);

        if (null != mSfData && !mSfData.isRefreshing()) mSfData.setRefreshing(true);
        HashMap<String, String> params = new HashMap<>();
        // The factory id is read from preferences; if it is missing, an empty string is sent as
        // the parameter.
        params.put("factoryId", PerferencesUtils.getIns().getString("factory_id", ""));
        params.put("type", key);
        OkHttpUtils
                .get()
                .url("http://api.shop.example/member/getSalesStatisticsList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed request only the indicator is stopped; the list and total
                        // keep the previous results.
                        if (null != mSfData && mSfData.isRefreshing())
                            mSfData.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            // The indicator is cleared before parsing, so it stops even if the
                            // JSON below throws.
                            if (null != mSfData && mSfData.isRefreshing())
                                mSfData.setRefreshing(false);
                            JSONObject jsonObject = new JSONObject(response);
                            // error 0 means success; any other value shows a zero total and an
                            // empty adapter.
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                // Cleared before refilling so that switching between day, month
                                // and range replaces the rows instead of appending to them.
                                if (mList != null) mList.clear();
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // groosPrice is the overall total, shown with the 元 suffix.
                                String groosPrice = dataObject.getString("groosPrice");
                                mTvAllPrice.setText(groosPrice + "元");
                                JSONArray array = dataObject.getJSONArray("menuOrderList");
                                // Every entry must carry all six fields; a missing one throws
                                // JSONException, which jumps to the catch and skips the notify
                                // below.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String name = object.getString("name");
                                    String num = object.getString("num");
                                    String price = object.getString("price");
                                    String discount = object.getString("discount");
                                    String push_money = object.getString("push_money");
                                    String groos_price = object.getString("groos_price");

                                    FactoryStaticModel model = new FactoryStaticModel();
                                    model.setName(name);
                                    model.setNum(num);
                                    model.setPrice(price);
                                    model.setDiscount(discount);
                                    model.setPush_money(push_money);
                                    model.setGroos_price(groos_price);

                                    mList.add(model);
                                }
                                // mList is given to the adapter and the view redrawn only after
                                // the whole array has been read.
                                adapter.addData(mList);
                                adapter.notifyDataSetChanged();
                            } else {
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
        // Back closes the screen; the more icon opens the period menu anchored below it.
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
        // Pull-to-refresh reuses the current key and title, so a chosen day, month or range is
        // kept.
        initData();
    }

    /**
     * Pattern for the date plus the appended time of day when building the range timestamps.
     */
    private String mYearAndDateFormat = "yyyy-MM-dd HH:mm:ss";
    String title = "月接单";
    private Dialog mDialogOpen;
    //选择日期对话框
    private void showDateChoose() {
        // A fresh view is inflated on each call, so values picked in an earlier opening of the
        // dialog are not carried over.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_date_layout, null);
        TextView mTvTimeStart = view.findViewById(R.id.tv_start_time);
        TextView mTvTimeEnd = view.findViewById(R.id.tv_end_time);
        TextView mTvTimeSure = view.findViewById(R.id.tv_time_sure);
        //开始日期
        mTvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text is passed so the picker reopens on the last chosen date; empty
                // text makes it fall back to today.
                showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so monthOfYear < 9 means a displayed month of
                        // 1 to 9, which gets a leading zero; days up to 9 get one too. Example:
                        // monthOfYear 2, dayOfMonth 5 gives "-03-05"; monthOfYear 10, dayOfMonth
                        // 12 gives "-11-12". The text therefore always has the yyyy-MM-dd shape
                        // that later parsing expects.
                        if(monthOfYear < 9) {
                            if(dayOfMonth <= 9) {
                                mTvTimeStart.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            } else {
                                mTvTimeStart.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        } else {
                            if(dayOfMonth <= 9) {
                                mTvTimeStart.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            } else {
                                mTvTimeStart.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }

                    }

                }, mTvTimeStart.getText().toString());
            }
        });
        //结束日期
        mTvTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date can only be picked once a start date has been chosen.
                if(TextUtils.isEmpty(mTvTimeStart.getText().toString())) {
                    ToastUtil.showToast(FactoryMoneyStaticActivity.this, "请选择开始时间");
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String temptime = mTvTimeStart.getText().toString(); // 开始日期
                    try {
                        // The parsed value is not used; if the start text does not match
                        // yyyy-MM-dd, the ParseException is caught and the end picker is not
                        // shown.
                        format.parse(temptime);
                        showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same zero-padding as for the start date, giving yyyy-MM-dd text.
                                if(monthOfYear < 9) {
                                    if(dayOfMonth <= 9) {
                                        mTvTimeEnd.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                                    } else {
                                        mTvTimeEnd.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    }
                                } else {
                                    if(dayOfMonth <= 9) {
                                        mTvTimeEnd.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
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
            }
        });
        TextView mTvPopCancel = view.findViewById(R.id.tv_pop_cancel);
        mTvPopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only while showing, so a repeated tap does nothing.
                if (null != mDialogOpen && mDialogOpen.isShowing())
                    mDialogOpen.dismiss();
            }
        });
        //确定选择时间
        mTvTimeSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both dates are required before a request can be made; each empty one gets its
                // own toast and the dialog stays open.
                if(TextUtils.isEmpty(mTvTimeStart.getText().toString())) {
                    ToastUtil.showToast(FactoryMoneyStaticActivity.this, "请选择开始时间");
                } else if(TextUtils.isEmpty(mTvTimeEnd.getText().toString())) {
                    ToastUtil.showToast(FactoryMoneyStaticActivity.this, "请选择截止时间");
                } else {
                    // Start is taken at 00:00:00 and end at 23:59:59, so the range covers whole
                    // days. Picking the same day for both still gives end greater than start and
                    // is accepted.
                    long start = DateUtils.getStringToDate(mTvTimeStart.getText().toString() + " 00:00:00", mYearAndDateFormat);
                    long end = DateUtils.getStringToDate(mTvTimeEnd.getText().toString() + " 23:59:59", mYearAndDateFormat);
                    // An end at or before the start is rejected with a toast; key, title and the
                    // dialog are left unchanged.
                    if(end <= start) {
                        ToastUtil.showToast(FactoryMoneyStaticActivity.this, "结束时间不能早于开始时间");
                        return;
                    }
                    // The request type becomes the two timestamps from DateUtils.getStringToDate
                    // joined by a comma, in start,end order.
                    key = start + "," + end;
                    title = mTvTimeStart.getText().toString() + "\n" + mTvTimeEnd.getText().toString();
                    // The request is started before the dialog is closed; the list updates later
                    // in onResponse.
                    initData();
                    //关闭时间选择框
                    if (null != mDialogOpen && mDialogOpen.isShowing())
                        mDialogOpen.dismiss();
                }
            }
        });
        //点击时间对话框空白处不清空选择框
        RelativeLayout mRlChooseTime = view.findViewById(R.id.rl_time_pop);
        mRlChooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //显示日期选择框
        Window window = mDialogOpen.getWindow();
        // Places the dialog at the bottom of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);//对话框显示在底部
        window.setAttributes(lp);
        //增加此行，可以让dialog的最小边距为0，一般dialog边上会有一圈默认边距
        window.setBackgroundDrawable(new BitmapDrawable());
        // Touches outside the dialog do not close it; only cancel or a valid confirm does.
        mDialogOpen.setCanceledOnTouchOutside(false);
        if (!mDialogOpen.isShowing())
            mDialogOpen.show();
        // The new view is set as the window content after show, replacing whatever the shared
        // dialog held before.
        window.setContentView(view);
    }
    /**
     * 显示日期选择对话框,并显示所选日期
     *
     * @param listener
     * @param selectDate
     */

    public void showDatePickDialog(DatePickerDialog.OnDateSetListener listener,
                                   String selectDate) {
        // Used only for the fallback to today when selectDate cannot be parsed.
        Calendar calendar = Calendar.getInstance();
        int year = 0;
        int month = 0;
        int day = 0;
        try {
            // Splits yyyy-MM-dd at the first and last hyphen. Example: text ending "-03-05" gives
            // month 3 - 1 = 2, since Calendar and DatePicker months are zero-based, and day 5.
            // Empty or malformed text makes substring or parseInt throw, and the catch uses
            // today's date.
            year = Integer.parseInt(selectDate.substring(0,
                    selectDate.indexOf("-")));
            month = Integer.parseInt(selectDate.substring(
                    selectDate.indexOf("-") + 1, selectDate.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(selectDate.substring(
                    selectDate.lastIndexOf("-") + 1, selectDate.length()));
        } catch (Exception e) {
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dialog = new DatePickerDialog(FactoryMoneyStaticActivity.this,
                AlertDialog.THEME_HOLO_LIGHT, listener, year, month, day);
        // The cap is the current moment, and both the start and end pickers open through this
        // method, so neither date can be in the future.
        dialog.getDatePicker().setMaxDate(
                Calendar.getInstance().getTime().getTime()); // 控制结束时间不可超过当前时间
        dialog.show();
    }

    /**
     * 显示日期选择对话框,并显示所选日期
     *
     * @param listener
     * @param selectDate
     */

    public void showDatePickDialogAndMaxDay(DatePickerDialog.OnDateSetListener listener,
                                            String selectDate, long maxDate) {
        // Parses selectDate the same way as showDatePickDialog, falling back to today. The only
        // difference is that the latest selectable date is the caller's maxDate, in milliseconds
        // since the epoch, as DatePicker.setMaxDate expects.
        Calendar calendar = Calendar.getInstance();
        int year = 0;
        int month = 0;
        int day = 0;
        try {
            year = Integer.parseInt(selectDate.substring(0,
                    selectDate.indexOf("-")));
            month = Integer.parseInt(selectDate.substring(
                    selectDate.indexOf("-") + 1, selectDate.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(selectDate.substring(
                    selectDate.lastIndexOf("-") + 1, selectDate.length()));
        } catch (Exception e) {
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dialog = new DatePickerDialog(FactoryMoneyStaticActivity.this,
                AlertDialog.THEME_HOLO_LIGHT, listener, year, month, day);
        dialog.getDatePicker().setMaxDate(maxDate); // 控制可选日期不超过 maxDate
        dialog.show();
    }
}
