/*
 * Menu screen with two tiles that lead to factory stock screens: the stock-in tile opens
 * FactoryProductManagerActivity and the stock-out tile opens FactoryMoneyStaticActivity. The back
 * arrow is made visible here and closes the screen.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mall.jsd.R;

public class StockManagerChooseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlStockIn, mLlStockOut;
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_manager_choose_layout);

        initView();
    }

    private void initView() {
        mLlStockIn = (LinearLayout) findViewById(R.id.ll_stock_in);
        mLlStockIn.setOnClickListener(this);
        mLlStockOut = (LinearLayout) findViewById(R.id.ll_stock_out);
        mLlStockOut.setOnClickListener(this);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tile starts its screen on top of this one without finishing it, so going back from
        // either returns here.
        switch (v.getId()) {
            case R.id.ll_stock_in:
                startActivity(new Intent(this, FactoryProductManagerActivity.class));
                break;
            case R.id.ll_stock_out:
                startActivity(new Intent(this, FactoryMoneyStaticActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
