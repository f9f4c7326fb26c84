/*
 * Stand-in for the haibin CalendarView library, on framework views: a header with the shown month
 * and arrows to the previous/next month, a week row and a grid of day cells. The selected day is
 * marked; days found in setSchemeDate's map show their scheme text and marks. Tapping a day selects
 * it; moving to another month selects its first day (both tell OnCalendarSelectListener).
 * showYearSelectLayout shows the 12 months of a year instead (arrows change the year and tell
 * OnYearChangeListener; tapping a month shows it).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    /**
     * Nothing in this stub sets a date range, so onCalendarOutOfRange is never called; the library
     * calls it when a chosen day falls outside the range set on the view.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF2196F3;

    private final TextView title;
    private final LinearLayout weekRow;
    private final LinearLayout grid;

    private int shownYear;
    private int shownMonth;
    private boolean yearMode;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * Here attrs reach only LinearLayout. The library's own attributes, such as the month and week
     * view classes, theme colours and text sizes, are not read, so XML styling of the calendar has
     * no effect in this stub.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView prev = cell("‹", 20);
        TextView next = cell("›", 20);
        title = cell("", 16);
        header.addView(prev, new LayoutParams(0, dp(44), 1));
        header.addView(title, new LayoutParams(0, dp(44), 3));
        header.addView(next, new LayoutParams(0, dp(44), 1));
        addView(header);
        weekRow = new LinearLayout(context);
        for (String w : WEEK) {
            TextView tv = cell(w, 13);
            tv.setTextColor(Color.GRAY);
            weekRow.addView(tv, new LayoutParams(0, dp(30), 1));
        }
        addView(weekRow);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        selected = date(getCurYear(), getCurMonth(), getCurDay());
        shownYear = selected.year;
        shownMonth = selected.month;
        refresh();
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        refresh();
    }

    public void showYearSelectLayout(int year) {
        yearMode = true;
        shownYear = year;
        refresh();
    }

    public void scrollToCurrent() {
        yearMode = false;
        shownYear = getCurYear();
        shownMonth = getCurMonth();
        select(getCurDay(), false);
    }

    private void step(int delta) {
        if (yearMode) {
            shownYear += delta;
            refresh();
            if (yearListener != null) {
                yearListener.onYearChange(shownYear);
            }
            return;
        }
        shownMonth += delta;
        if (shownMonth < 1) {
            shownMonth = 12;
            shownYear--;
        } else if (shownMonth > 12) {
            shownMonth = 1;
            shownYear++;
        }
        select(1, false);
    }

    private void select(int day, boolean isClick) {
        Calendar key = date(shownYear, shownMonth, day);
        Calendar scheme = schemes.get(key.toString());
        selected = scheme != null ? scheme : key;
        refresh();
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    private void refresh() {
        grid.removeAllViews();
        weekRow.setVisibility(yearMode ? GONE : VISIBLE);
        if (yearMode) {
            title.setText(shownYear + "年");
            for (int row = 0; row < 3; row++) {
                LinearLayout line = new LinearLayout(getContext());
                for (int col = 0; col < 4; col++) {
                    final int month = row * 4 + col + 1;
                    TextView tv = cell(month + "月", 15);
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            yearMode = false;
                            shownMonth = month;
                            select(1, false);
                        }
                    });
                    line.addView(tv, new LayoutParams(0, dp(56), 1));
                }
                grid.addView(line);
            }
            return;
        }
        title.setText(shownYear + "年" + shownMonth + "月");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int rows = (offset + days + 6) / 7;
        for (int row = 0; row < rows; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                int day = row * 7 + col - offset + 1;
                TextView tv = cell("", 15);
                if (day >= 1 && day <= days) {
                    bindDay(tv, day);
                }
                line.addView(tv, new LayoutParams(0, dp(56), 1));
            }
            grid.addView(line);
        }
    }

    private void bindDay(TextView tv, final int day) {
        String key = date(shownYear, shownMonth, day).toString();
        Calendar scheme = schemes.get(key);
        boolean isSelected = key.equals(selected.toString());
        boolean isToday = shownYear == getCurYear() && shownMonth == getCurMonth() && day == getCurDay();
        SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(day));
        if (scheme != null) {
            if (scheme.scheme != null) {
                text.append('\n');
                append(text, scheme.scheme, isSelected ? Color.WHITE : scheme.schemeColor, 0.7f);
            }
            if (!scheme.markTexts.isEmpty()) {
                text.append('\n');
                for (int i = 0; i < scheme.markTexts.size(); i++) {
                    append(text, scheme.markTexts.get(i), isSelected ? Color.WHITE : scheme.markColors.get(i), 0.6f);
                }
            }
        }
        tv.setText(text);
        if (isSelected) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(SELECTED_COLOR);
        } else {
            tv.setTextColor(isToday ? SELECTED_COLOR : Color.BLACK);
        }
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(day, true);
            }
        });
    }

    private static void append(SpannableStringBuilder text, String part, int color, float size) {
        int start = text.length();
        text.append(part);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new RelativeSizeSpan(size), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.year = year;
        calendar.month = month;
        calendar.day = day;
        return calendar;
    }

    private TextView cell(String text, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
