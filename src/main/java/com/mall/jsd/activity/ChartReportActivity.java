/*
 * Shows monthly sales on a calendar. onCreate sets up the header and listeners, then loads the
 * current month; each date selection loads that date's year and month again. The response's
 * MonthCount goes into the total line. Each DayCountList entry becomes a marked Calendar whose
 * price text stands in for the lunar text, so the day cells and the header show prices. Tapping
 * the date header switches to year-select mode, and selecting a date brings back the day header
 * and bottom bar.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.mall.jsd.R;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartReportActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
       View.OnClickListener {

    TextView mTextMonthDay;

    TextView mTextYear;

    TextView mTvMonth;

    TextView mTextLunar;

    TextView mTextCurrentDay;

    CalendarView mCalendarView;
    private RelativeLayout mRlDate;

    /**
     * Set only once in initView, to the current year; onYearChange does not update it, so the year
     * picker always opens at the current year.
     */
    private int mYear;
    private LinearLayout mLlBottom;
    private ImageView mIvBack;
    private TextView mTvAllPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_report_layout);
        initView();
        // Must run after initView, because the calendar and the total label are assigned there.
        initData(mCalendarView.getCurYear(),mCalendarView.getCurMonth());

    }

    public  void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTextMonthDay = findViewById(R.id.tv_month_day);
        mRlDate = findViewById(R.id.tv_date);
        mLlBottom = findViewById(R.id.ll_bottom);
        mTextYear = findViewById(R.id.tv_year);
        mTvMonth = findViewById(R.id.tv_month);
        mTextLunar = findViewById(R.id.tv_lunar);
        mTextCurrentDay = findViewById(R.id.tv_current_day);
        mCalendarView = findViewById(R.id.calendarView);
        mRlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to year-select mode: only the year text stays in the header, and the
                // bottom bar is hidden until a date is selected again.
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.VISIBLE);
                mTvMonth.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
                mLlBottom.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        // Months are padded to two digits, for example 3 is shown as "03".
        if (mCalendarView.getCurMonth() < 10) {
            mTvMonth.setText("0"+mCalendarView.getCurMonth());
        }else{
            mTvMonth.setText(String.valueOf(mCalendarView.getCurMonth()));
        }
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        mTvAllPrice = findViewById(R.id.tv_all_price);

    }
    public  void initData(int year,int month) {
        // The total is reset before the request, so it stays at 0元 when the request fails or the
        // server returns a non-zero error.
        mTvAllPrice.setText("本月销售额：0元");
        Map<String, String> params = new HashMap<>();
        params.put("factoryId", PerferencesUtils.getString("factory_id", ""));
        params.put("Y", String.valueOf(year));
        params.put("M",String.valueOf(month));
        OkHttpUtils.get().url("http://api.carwash.example/member/getTurnoverOfMonthDetails")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, leaving the reset total and the calendar's existing
                    // marks in place.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                }

                    @Override
                    public void onResponse(String content, int i) {
                        Log.i("hxx", "content---" + content);
                        try {

                            JSONObject jsonObject = new JSONObject(content);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String MonthCount = data.getString("MonthCount");
                                JSONArray dayCountList = data.getJSONArray("DayCountList");
                                // Keyed by the Calendar's toString, so two entries for the same
                                // date keep only the later one. getSchemeCalendar is called twice
                                // per entry, once to build the key and once to build the value.
                                Map<String, Calendar> map = new HashMap<>();
                                for (int j = 0; j < dayCountList.length(); j++) {
                                    JSONObject d = dayCountList.getJSONObject(j);
                                    int year = d.getInt("year");
                                    int month = d.getInt("month");
                                    int day = d.getInt("day");
                                    String price = d.getString("price");

                                    // The same scheme color is used for every day in the response.
                                    int color = 0xFF40DB25;
                                    map.put(getSchemeCalendar(year, month, day, color, price).toString(),
                                            getSchemeCalendar(year, month, day, color, price));
                                }

                                mCalendarView.setSchemeDate(map);

                                mTvAllPrice.setText("本月销售额："+MonthCount+"元");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * Uses the price text as both the scheme and the lunar text, and makes the calendar its own
     * lunar calendar, so the price appears where lunar text would be. It also adds three labelled
     * schemes, whose colors depend on whether the day is even or odd.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.setLunar(text);
        calendar.addScheme(color, "假");
        // For example, day 14 takes the first pair of colors and day 15 takes the second.
        if(day %2 == 0){
            calendar.addScheme(0xFF00CD00, "节");
            calendar.addScheme(0xFF660000, "记");
        }else{
            calendar.addScheme(0xFFD15FEE, "节");
            calendar.addScheme(0xFF4169E1, "记");
        }
        calendar.setLunarCalendar(calendar);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        Log.i("hxx","onCalendarOutOfRange---"+calendar.getYear()+"---"+calendar.getMonth());
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mLlBottom.setVisibility(View.VISIBLE);
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTvMonth.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        if (calendar.getMonth() < 10) {
            mTvMonth.setText("0"+calendar.getMonth());
        }else{
            mTvMonth.setText(String.valueOf(calendar.getMonth()));
        }
        // For a day built by getSchemeCalendar, this shows its price text.
        mTextLunar.setText(calendar.getLunar());
        Log.i("hxx","onCalendarSelect---"+calendar.getYear()+"---"+calendar.getMonth());
        initData(calendar.getYear(),calendar.getMonth());
    }

    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));
        mTextYear.setText(String.valueOf(year));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;


        }
    }
}
