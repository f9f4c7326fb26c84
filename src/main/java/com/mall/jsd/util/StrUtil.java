/*
 * Converts dp to pixels using the activity's screen density.
 */
package com.mall.jsd.util;

import android.app.Activity;

public class StrUtil {

    public static int dip2px(Activity activity, int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for non-negative dp. For example, 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }
}
