/*
 * Result receiver for OkHttpUtils.execute; both methods are invoked on the main thread, and this
 * package always passes id 0.
 */
package com.mall.jsd.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback
{
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
