/*
 * Wraps one built Request. Each execute call hands it to OkHttpUtils, which creates a new Call, so
 * the same RequestCall can be sent more than once.
 */
package com.mall.jsd.okhttp.request;

import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;

import okhttp3.Request;

public class RequestCall
{
    private final Request mRequest;

    public RequestCall(Request request)
    {
        mRequest = request;
    }

    public void execute(StringCallback callback)
    {
        OkHttpUtils.execute(mRequest, callback);
    }
}
