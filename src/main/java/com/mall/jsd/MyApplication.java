/*
 * Sets up app-wide services when the process starts: preference storage, the default image loader,
 * and an optional server override read from the jsd.server system property. When that property is
 * set, its host and port also become the HTTP proxy for every URI. This is done by replacing the
 * default ProxySelector, so connections go to that server.
 */
package com.mall.jsd;

import android.app.Application;

import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.util.PerferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class MyApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        PerferencesUtils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // jsd.server（如 http://127.0.0.1:8089）：所有请求改发到这台服务器，路径和参数不变
        String server = System.getProperty("jsd.server");
        // Called even when the property is absent, so OkHttpUtils receives null in that case.
        OkHttpUtils.setServer(server);
        if (server != null) {
            URI uri = URI.create(server);
            final List<Proxy> proxy = Collections.singletonList(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress(uri.getHost(), uri.getPort())));
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // The same single proxy is returned for every URI, whatever its host.
                    return proxy;
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                }
            });
        }
    }
}
