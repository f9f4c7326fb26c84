/*
 * Builds a form-encoded POST request from a map. The address is taken through OkHttpUtils.toServer
 * like the GET builder.
 */
package com.mall.jsd.okhttp.builder;

import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder
{
    private String mUrl;
    private Map<String, String> mParams;

    public PostFormBuilder url(String url)
    {
        mUrl = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params)
    {
        mParams = params;
        return this;
    }

    public RequestCall build()
    {
        FormBody.Builder body = new FormBody.Builder();
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // Entries whose value is null are left out of the form entirely rather than sent
                // empty. A null map gives an empty form body.
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        // The url passed in must be parseable, since toServer returns null for anything else. The
        // body is URL-encoded in the map's iteration order.
        return new RequestCall(new Request.Builder().url(OkHttpUtils.toServer(mUrl)).post(body.build()).build());
    }
}
