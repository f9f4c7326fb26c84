/*
 * Shows a product's html in a WebView, wrapped in a page that fits the device width, pads the
 * content and caps images at full width. The html can arrive before or after the view exists.
 * initData stores it in mHtml and renders only once mWvContent is set, and onCreateView renders
 * any stored mHtml after configuring the WebView, so either order displays it.
 */
package com.mall.jsd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.mall.jsd.R;

/**
 * 商品详情页的“商品”页：显示商品的图文详情（html）
 */
public class DetailProductFragment extends Fragment {
    public static final String TAG = "DetailProductFragment";
    private View mRootView;
    private WebView mWvContent;
    private String mHtml;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_detail_product_layout, container, false);
        mWvContent = mRootView.findViewById(R.id.wb_content);
        WebSettings settings = mWvContent.getSettings();
        // Any script inside the supplied html will run.
        settings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode lets the page's viewport meta tag decide the
        // layout width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (mHtml != null) {
            showHtml();
        }
        return mRootView;
    }

    public static DetailProductFragment newInstance() {
        Bundle args = new Bundle();
        DetailProductFragment fragment = new DetailProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * May be called before the view exists; the html is then shown when it is created.
     */
    public void initData(String html) {
        mHtml = html;
        if (mWvContent != null) {
            showHtml();
        }
    }

    private void showHtml() {
        String page = "<html>"
                + "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>html{padding:15px;} body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} p{padding:0px;margin:0px;font-size:13px;color:#222222;line-height:1.3;} img{padding:0px;margin:0px;max-width:100%; width:auto; height:auto;}</style>"
                + "</head>" + "<body>" + mHtml + "</body>" + "</html>";
        // With a null base URL, relative links and image paths in the html have nothing to resolve
        // against.
        mWvContent.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
