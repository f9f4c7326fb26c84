/*
 * Placeholder screen with only a title bar. Its back arrow closes it, and the title is fixed text
 * rather than taken from the intent.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.jsd.R;

/**
 * 空页面：只有标题栏
 */
public class EmptyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_layout);
        mIvBack = findViewById(R.id.iv_back);
        // The back arrow is made visible and wired to onClick, which finishes the activity.
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("敬请期待");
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
