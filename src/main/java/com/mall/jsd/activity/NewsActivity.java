/*
 * Sets up the 图文混编测试 screen with a title, a back icon that finishes the activity, and a
 * RecyclerView driven by a NewAdapter over mList with a FullyLinearLayoutManager.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.NewAdapter;
import com.mall.jsd.bean.NewModel;
import com.mall.jsd.manager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混编测试页面
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRvNews;
    private NewAdapter adapter;
    private List<NewModel> mList;
    private FullyLinearLayoutManager mManager;
    private TextView mTvTitle;
    private ImageView mIvBack;

    /**
     * Seven entries, all the same ic_empty resource.
     */
    private int[] icons = new int[]{R.mipmap.ic_empty, R.mipmap.ic_empty, R.mipmap.ic_empty, R.mipmap.ic_empty,
            R.mipmap.ic_empty, R.mipmap.ic_empty, R.mipmap.ic_empty,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_layout);
        initView();
    }

    private void initView() {
        // mList is created empty here, and nothing in this class adds to it.
        mList = new ArrayList<>();
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("图文混编测试");
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mManager = new FullyLinearLayoutManager(this);//创建并设置Manager
        // The adapter receives this mList instance together with the activity as its context.
        adapter = new NewAdapter(mList, this);
        mRvNews = findViewById(R.id.rv_news);
        mRvNews.setLayoutManager(mManager);
        mRvNews.setAdapter(adapter);
        // Runs right after setAdapter, while mList is still empty.
        adapter.notifyDataSetChanged();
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
