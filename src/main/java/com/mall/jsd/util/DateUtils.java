/*
 * Converts between epoch times and text with SimpleDateFormat in the device's default time zone
 * and locale. A new formatter is made on every call, since SimpleDateFormat instances are not safe
 * to share across threads.
 */
package com.mall.jsd.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化，入参为毫秒
 */
public class DateUtils {

    public static String formatYearDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /** 与车辆到期日期的输入格式 yyyy-MM-dd 一致 */
    public static String formatCarDateTime(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatSimpleDateTime(long millis) {
        return format(millis, "MM-dd HH:mm");
    }

    public static String formatPayDateTime(long millis) {
        return format(millis, "yyyy.MM.dd");
    }

    /**
     * 按 pattern 解析时间字符串，返回秒（与服务端时间戳一致），解析失败返回 0
     */
    public static long getStringToDate(String time, String pattern) {
        try {
            // Integer division drops the milliseconds, so 1999 ms becomes 1 second. Text that does
            // not match the pattern returns 0, which cannot be told apart from the epoch itself.
            return new SimpleDateFormat(pattern).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * millis are epoch milliseconds; seconds from getStringToDate must be multiplied by 1000
     * before being passed back in.
     */
    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
