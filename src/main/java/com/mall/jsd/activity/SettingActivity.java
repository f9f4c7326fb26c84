/*
 * Shows the logged-in account from stored preferences and handles logout. Logout blanks the stored
 * credentials and shop details and resets power to 1. It then closes the activities registered
 * with ScreenManager, opens LoginActivity and finishes itself.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.manager.ScreenManager;
import com.mall.jsd.util.PerferencesUtils;

/**
 * 设置：当前账号、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvTel;
    private RelativeLayout mRlLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("设置");
        mTvTel = findViewById(R.id.tv_tel);
        // Empty when no account is stored, for example after a logout.
        mTvTel.setText(PerferencesUtils.getIns().getString("user_account", ""));
        mRlLogout = findViewById(R.id.rl_logout);
        mRlLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_logout://退出当前账号，同 MineFragment
                PerferencesUtils.getIns().putString("user_account", "");
                PerferencesUtils.getIns().putString("user_pwd", "");
                PerferencesUtils.getIns().putString("shop_tel", "");
                PerferencesUtils.getIns().putString("shop_name", "");
                PerferencesUtils.getIns().putString("shop_address", "");
                // power is written back as 1 rather than removed, so later reads get 1 regardless
                // of their default.
                PerferencesUtils.getIns().putInt("power", 1);
                PerferencesUtils.getIns().putString("user_withdraw_points", "");
                // Closes the screens registered with ScreenManager so they do not stay under
                // LoginActivity.
                ScreenManager.getInstance().popAllActivity();
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                // Closes this screen too, whether or not ScreenManager tracks it.
                finish();
                break;
        }
    }
}
