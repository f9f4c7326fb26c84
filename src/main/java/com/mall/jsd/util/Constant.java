/*
 * Provides four image-loading option sets that differ only in placeholder colour, plus a check of
 * the saved account role. isBoss depends on PerferencesUtils having been initialised.
 */
package com.mall.jsd.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 公共常量：图片加载配置、账号身份
 */
public class Constant {

    /** 普通图片 */
    public static final DisplayImageOptions options = build(Color.TRANSPARENT);
    /** 头像 */
    public static final DisplayImageOptions head_options = build(Color.LTGRAY);
    /** 资讯、商品图片 */
    public static final DisplayImageOptions news_options = build(0xFFF2F2F2);
    /** 车辆品牌图标 */
    public static final DisplayImageOptions car_options = build(Color.WHITE);

    /**
     * One drawable of the given colour serves while loading, for an empty URI and on failure.
     * Results are cached in memory and on disk, and EXIF orientation is applied. RGB_565 uses 2
     * bytes per pixel instead of 4 and keeps no alpha.
     */
    private static DisplayImageOptions build(int placeholderColor) {
        ColorDrawable placeholder = new ColorDrawable(placeholderColor);
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 登录时保存的 power：0 为老板，其余为员工
     */
    public static boolean isBoss() {
        // Missing key defaults to 1, so the account counts as non-boss until a power of 0 has been
        // saved.
        return PerferencesUtils.getInt("power", 1) == 0;
    }
}
