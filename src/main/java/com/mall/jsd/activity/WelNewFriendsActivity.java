/*
 * Shows the shop's picture, name, phone and address, all read from stored preferences with
 * empty-string defaults. Nothing is fetched from the server, and only the back arrow reacts to
 * taps.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.util.PerferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 欢迎新朋友：邀请新朋友到店，显示本店信息
 */
public class WelNewFriendsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvTel;
    private TextView mTvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_new_friends_layout);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("欢迎新朋友");
        mIvHead = findViewById(R.id.iv_head);
        // Uses the ImageLoader set up in MyApplication, which loads the picture asynchronously
        // into the view.
        ImageLoader.getInstance().displayImage(PerferencesUtils.getIns().getString("factory_img", ""), mIvHead);
        mTvName = findViewById(R.id.tv_name);
        mTvName.setText(PerferencesUtils.getIns().getString("shop_name", ""));
        mTvTel = findViewById(R.id.tv_tel);
        // The label prefix is added even when no phone is stored, so the line then shows only the
        // label.
        mTvTel.setText("电话：" + PerferencesUtils.getIns().getString("shop_tel", ""));
        mTvAddress = findViewById(R.id.tv_address);
        mTvAddress.setText("地址：" + PerferencesUtils.getIns().getString("shop_address", ""));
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
