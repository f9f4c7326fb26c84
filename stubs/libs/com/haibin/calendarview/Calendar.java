/*
 * Stand-in for the haibin CalendarView library: one date of the calendar (month 1-12), with the
 * scheme text, its colour and small marks that CalendarView shows in the day cell.
 */
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Calendar {

    int year;
    int month;
    int day;
    String lunar;
    String scheme;
    int schemeColor;
    Calendar lunarCalendar;
    final List<Integer> markColors = new ArrayList<>();
    final List<String> markTexts = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public void setLunarCalendar(Calendar lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void addScheme(int color, String text) {
        markColors.add(color);
        markTexts.add(text);
    }

    /** yyyyMMdd: the key of the date in CalendarView.setSchemeDate's map. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
