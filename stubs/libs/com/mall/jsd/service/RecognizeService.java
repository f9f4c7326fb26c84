package com.mall.jsd.service;

import android.app.Activity;

/**
 * VIN 码识别。识别本是云端 OCR 服务，这里没有该服务：结果总是“未识别到文字”
 * （words_result 为空），调用方照常解析即可。
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recVincode(Activity activity, String filePath, ServiceListener listener) {
        listener.onResult("{\"words_result_num\":0,\"words_result\":[]}");
    }
}
