/*
 * Confirms an order was opened. The page shows a title and an image loaded from a fixed remote
 * address, and both the back icon and the return button go to CarDetailActivity. The car_num and
 * car_orderId string extras this page received are forwarded unchanged, so the caller must supply
 * them.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.jsd.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 开单成功页面
 */
public class OpenOrderActivity extends BaseActivity implements View.OnClickListener {

    TextView mTvTitle;
    ImageView mIvBack;
    private ImageView mIvCode;
    private TextView mTvReturn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_order_layout);
        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("开单成功");
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvReturn = findViewById(R.id.tv_return_car);
        mTvReturn.setOnClickListener(this);
        mIvCode = findViewById(R.id.iv_code);
        // ImageLoader's shared instance fetches the image asynchronously into mIvCode, and the
        // view shows its layout state until the load completes.
        ImageLoader.getInstance().displayImage("http://api.shop.example/imgs/ico/gongzhonghao.jpg", mIvCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            // iv_back has no statements of its own and falls through, so back behaves exactly like
            // the return button.
            case R.id.tv_return_car:
                Intent intent = new Intent(this, CarDetailActivity.class);
                //车中商品传递过来Id
                intent.putExtra("car_num", getIntent().getStringExtra("car_num"));
                intent.putExtra("car_orderId", getIntent().getStringExtra("car_orderId"));
                // index is sent as the int 4 for CarDetailActivity to read. finish() then removes
                // this page so returning does not land here again.
                intent.putExtra("index", 4);
                startActivity(intent);
                finish();
                break;
        }
    }
}
