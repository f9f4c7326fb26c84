/*
 * Stand-in for the cloud OCR service that reads a VIN from a photo. That service cannot be had
 * here, so every recognition answers "no text found" (an empty words_result) in the service's
 * JSON form, and the caller parses it as usual.
 */
package com.mall.jsd.service;

import android.app.Activity;

public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recVincode(Activity activity, String filePath, ServiceListener listener) {
        listener.onResult("{\"words_result_num\":0,\"words_result\":[]}");
    }
}
