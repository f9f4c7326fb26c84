/*
 * Image helpers: one turns a Bitmap into JPEG bytes, the other names a photo file after the
 * current time.
 */
package com.mall.jsd.util;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUtil {

    /**
     * 图片转为 JPEG 字节，用于上传
     */
    public static byte[] getBitmapByte(FragmentActivity activity, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the most detail but discards any transparency. The whole image
        // is held in memory as bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * 以当前时间命名的图片文件名
     */
    public static String getPhotoFileName() {
        // Local time to the second, so two calls within the same second return the same name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }
}
