/*
 * Reports a Bitmap's pixel-buffer size in whole kilobytes.
 */
package com.mall.jsd.util;

import android.graphics.Bitmap;

public class Tools {

    /**
     * 图片占用内存大小，如 "512KB"
     */
    public static String getBitmapsize(Bitmap bitmap) {
        // getByteCount is the size of the pixel buffer, not of a file. Integer division truncates,
        // so 1500 bytes reads "1KB".
        return bitmap.getByteCount() / 1024 + "KB";
    }
}
