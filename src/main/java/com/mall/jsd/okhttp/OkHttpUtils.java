/*
 * Sends HTTP requests through one shared OkHttpClient and delivers each result on the Android main
 * thread. The builders pass their address through toServer, so once setServer has been called
 * every request goes to that server. RequestCall then hands the finished Request to execute.
 * execute queues the call, reads the status and body on OkHttp's worker thread, and posts a single
 * callback to the main looper. A 2xx status reaches onResponse, and anything else reaches onError,
 * always with id 0.
 */
package com.mall.jsd.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.mall.jsd.okhttp.builder.GetBuilder;
import com.mall.jsd.okhttp.builder.PostFormBuilder;
import com.mall.jsd.okhttp.callback.StringCallback;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：get() 把参数拼在地址上，post() 以表单提交；回调在主线程执行
 */
public class OkHttpUtils
{
    /**
     * Shared by every request; setServer replaces it with a copy whose only change is the proxy
     * setting. Connecting gives up after 10 seconds, and each socket read after 20 seconds.
     */
    private static OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private static HttpUrl mServer;

    /**
     * 设置后所有请求发往该服务器（保留路径和参数）
     */
    public static void setServer(String server)
    {
        // HttpUrl.parse returns null for text it cannot read as an http or https address. So both
        // a null and an unreadable argument clear the override, and later requests keep their own
        // host.
        mServer = server == null ? null : HttpUrl.parse(server);
        if (mServer != null) {
            // 地址已改写为该服务器，直连，不经任何代理
            mClient = mClient.newBuilder().proxy(Proxy.NO_PROXY).build();
        }
    }

    /**
     * Returns null if url cannot be parsed. Otherwise it swaps only scheme, host and port for the
     * server's and keeps path, query and fragment. For example, path /a?b=1 with a server on https
     * port 8443 becomes https on the server's host, port 8443, path /a?b=1.
     */
    public static HttpUrl toServer(String url)
    {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (mServer == null || httpUrl == null) {
            return httpUrl;
        }
        return httpUrl.newBuilder().scheme(mServer.scheme()).host(mServer.host()).port(mServer.port()).build();
    }

    public static GetBuilder get()
    {
        return new GetBuilder();
    }

    public static PostFormBuilder post()
    {
        return new PostFormBuilder();
    }

    public static void execute(Request request, final StringCallback callback)
    {
        // Created for the main looper, so both callbacks below run on the UI thread whichever
        // OkHttp thread delivers the result.
        final Handler handler = new Handler(Looper.getMainLooper());
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final int code = response.code();
                // Read here on the worker thread, because string() blocks on the network and
                // consumes the body. Only the resulting String crosses to the main thread. A
                // non-2xx body is read too but then dropped.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 to 299 count as success. A 404, for instance, goes to onError
                        // as an IOException whose message carries the code.
                        if (code >= 200 && code < 300) {
                            callback.onResponse(body, 0);
                        } else {
                            callback.onError(call, new IOException("request failed: " + code), 0);
                        }
                    }
                });
            }
        });
    }
}
