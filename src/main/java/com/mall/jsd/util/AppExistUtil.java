/*
 * Reports whether another app is installed by asking the PackageManager for its package info by
 * package name.
 */
package com.mall.jsd.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 判断第三方应用是否已安装
 */
public class AppExistUtil {

    public static boolean isWeixinAvilible(Activity activity) {
        return isInstalled(activity, "com.tencent.mm");
    }

    public static boolean isAliPayInstalled(Activity activity) {
        return isInstalled(activity, "com.eg.android.AlipayGphone");
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, or when it is not
     * visible to this app under Android's package visibility rules; both cases give false.
     */
    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
