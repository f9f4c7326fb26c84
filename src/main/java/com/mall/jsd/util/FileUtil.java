/*
 * Returns the same fixed path in the app's private files directory on every call, so each new
 * picture overwrites the last.
 */
package com.mall.jsd.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * 拍照识别 VIN 用的图片文件
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
