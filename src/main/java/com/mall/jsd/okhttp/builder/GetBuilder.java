/*
 * Builds a GET request whose query string comes from a map. The address is first pointed at the
 * configured server by OkHttpUtils.toServer.
 */
package com.mall.jsd.okhttp.builder;

import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder
{
    private String mUrl;
    private Map<String, String> mParams;

    public GetBuilder url(String url)
    {
        mUrl = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params)
    {
        mParams = params;
        return this;
    }

    public RequestCall build()
    {
        // url() must have been given a parseable http or https address, because toServer returns
        // null otherwise and newBuilder() cannot be called on it.
        HttpUrl.Builder builder = OkHttpUtils.toServer(mUrl).newBuilder();
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // addQueryParameter percent-encodes key and value and appends after any query
                // already in the url, in the map's iteration order.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(builder.build()).build());
    }
}
