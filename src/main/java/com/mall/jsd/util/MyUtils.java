package com.mall.jsd.util;

import java.util.regex.Pattern;

public class MyUtils {

    /**
     * Anchored at both ends: exactly 11 digits, first 1, second 3 to 9. A number whose second
     * digit is 2 fails.
     */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isChinaPhoneLegal(String phone) {
        // matches() requires the whole string to fit the pattern, so surrounding spaces make it
        // fail.
        return CHINA_PHONE.matcher(phone).matches();
    }
}
