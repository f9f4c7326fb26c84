/*
 * Confirms an order was opened, and sends the user to MainActivity's car order page when they
 * leave by either the back icon or the return button.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.jsd.R;

/**
 * 开单成功页面
 */
public class OrderFinishActivity extends BaseActivity implements View.OnClickListener {

    TextView mTvTitle;
    ImageView mIvBack;
    private ImageView mIvCode;
    private TextView mTvReturn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_finish_layout);
        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("开单成功");
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        // The back icon and tv_return_car share this listener, and onClick treats them the same.
        mIvBack.setOnClickListener(this);
        mTvReturn = findViewById(R.id.tv_return_car);
        mTvReturn.setOnClickListener(this);
        // mIvCode shows whatever activity_order_finish_layout sets, and nothing in this class
        // loads an image into it.
        mIvCode = findViewById(R.id.iv_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            // Back and the return button both open MainActivity on its car order page, and then
            // finish this page.
            case R.id.tv_return_car:
                Intent intent = new Intent(this, MainActivity.class);
                // INDEX_CAR_ORDER comes from MainActivity. This page's own intent extras are not
                // forwarded.
                intent.putExtra("index", MainActivity.INDEX_CAR_ORDER);
                startActivity(intent);
                finish();
                break;
        }
    }
}
