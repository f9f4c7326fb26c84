/*
 * Shows the page from the "url" extra in a WebView under the app's title bar. Subclasses change
 * only the layout, through getLayoutId, which onCreate reads before initView looks up the views.
 * Any replacement layout must therefore still contain iv_back, tv_title and wb_content. The title
 * bar shows the "title" extra when present, and the page's own title otherwise.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.jsd.R;

/**
 * 网页：显示 url（http 页面或 file:///android_asset/ 下的页面），有 title 时作为标题
 */
public class WebAdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private WebView mWvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is overridable, so this inflates the subclass's layout.
        setContentView(getLayoutId());
        initView();
        // initView has already configured the WebView, so its settings and clients apply to this
        // first load.
        mWvContent.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * The other web pages (WebChooseOilActivity, WebH5Activity) differ only in their layout.
     */
    protected int getLayoutId() {
        return R.layout.activity_web_ad_layout;
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        // Declared final so the anonymous WebChromeClient below can read it.
        final String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        mWvContent = findViewById(R.id.wb_content);
        WebSettings settings = mWvContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, this zooms the page out so its full width fits the screen
        // on load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open inside this page instead of a browser.
        mWvContent.setWebViewClient(new WebViewClient());
        // Without a title extra (the user agreement) the page's own title is shown.
        mWvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A non-empty title extra wins over every page title received later.
                if (TextUtils.isEmpty(title)) {
                    mTvTitle.setText(pageTitle);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
