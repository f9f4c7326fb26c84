/*
 * Lists the orders passed in through the "list" serializable extra in a RecyclerView, using
 * MyOrderAdapter with a FullyLinearLayoutManager, under a 订单详情 title whose back icon finishes the
 * activity.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.MyOrderAdapter;
import com.mall.jsd.bean.OrderVo;
import com.mall.jsd.manager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页面
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回键
     */
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvData;
    private MyOrderAdapter adapter;
    private FullyLinearLayoutManager manager;
    private List<OrderVo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_order_detail_layout);
        initView();
        // Runs after initView, once list and adapter exist.
        initData();
    }

    private void initView() {
        list = new ArrayList<>();
        // Replaces the empty ArrayList from the line above. If the caller sent no "list" extra,
        // getSerializableExtra returns null and the adapter is built with null. The cast is
        // unchecked, so the extra must really be a List of OrderVo.
        list = (List<OrderVo>) getIntent().getSerializableExtra("list");
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("订单详情");
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mRvData = findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(this);//创建并设置Manager
        // The adapter gets the same list reference read from the intent.
        adapter = new MyOrderAdapter(this, list);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initData() {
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
