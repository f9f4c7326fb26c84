/*
 * Shows the user's coupons as three swipeable pages (current, used and expired), each a
 * TicketFragment, behind a fixed TabLayout bound to a ViewPager. The titles and fragment lists are
 * filled in the same order and given together to a FragmentAdapter. The "current" int extra picks
 * the starting page, and the back icon finishes the activity.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mall.jsd.R;
import com.mall.jsd.adapter.FragmentAdapter;
import com.mall.jsd.fragment.TicketFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券页面
 */
public class MyTicketActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TabLayout mTlTop;
    private ViewPager mPageVp;
    /**
     * 现有券
     */
    private TicketFragment mCurrentTickets;
    /**
     * 已使用
     */
    private TicketFragment mUsedTickets;
    /**
     * 过期券
     */
    private TicketFragment mExpiredTickets;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * ViewPage适配器
     */
    private FragmentAdapter mFragmentAdapter;

    /**
     * 标题名称
     */
    private List<String> titles = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticket_layout);
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("优惠券");
        mIvBack.setOnClickListener(this);
        mPageVp = findViewById(R.id.id_page_vp);
        mTlTop = findViewById(R.id.tl_top);
        mTlTop.setTabTextColors(getResources().getColor(R.color.gray_light),
                getResources().getColor(R.color.main_green));
        // Fragment arguments start at "1" while page indexes start at 0, so each page's argument
        // is its index plus one.
        mCurrentTickets = TicketFragment.newInstance("1");
        mUsedTickets = TicketFragment.newInstance("2");
        mExpiredTickets = TicketFragment.newInstance("3");
        /**
         * 设置顶部 TABLAYOUT 的标题
         */
        titles.add("现有券");
        titles.add("已使用");
        titles.add("过期券");

        // Order here must match titles: page 0 is 现有券, page 1 is 已使用 and page 2 is 过期券.
        mFragmentList.add(mCurrentTickets);
        mFragmentList.add(mUsedTickets);
        mFragmentList.add(mExpiredTickets);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        mPageVp.setAdapter(mFragmentAdapter);
        // "current" is a page index, not a fragment argument: current=1 opens 已使用, whose fragment
        // was built with "2". A missing extra gives page 0.
        mPageVp.setCurrentItem(getIntent().getIntExtra("current", 0));

        mTlTop.setTabMode(TabLayout.MODE_FIXED);
        //2.TabLayout中添加选项卡并与ViewPager绑定
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(0)));
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(1)));
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(2)));
        // Binding after setAdapter links tab selection and page swipes in both directions.
        mTlTop.setupWithViewPager(mPageVp);
        //3.TabLayout通过关联adapter来设置标题
        mTlTop.setTabsFromPagerAdapter(mFragmentAdapter);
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
