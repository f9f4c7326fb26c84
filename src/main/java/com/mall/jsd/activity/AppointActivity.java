/*
 * Shows appointment orders in four tabs, each one an AppointFragment created with its own status
 * argument. The fragments and their titles are kept in two parallel lists that are handed to
 * FragmentAdapter, which backs the ViewPager. The TabLayout is then tied to the pager. The
 * "current" Intent extra chooses the page the screen opens on, and the first page is used when it
 * is missing.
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
import com.mall.jsd.fragment.AppointFragment;

import java.util.ArrayList;
import java.util.List;

public class AppointActivity extends BaseFragmentActivity implements View.OnClickListener {
     private ViewPager mPageVp;
    private TabLayout mTlTop;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;

    private AppointFragment mPendingFragment, mAcceptedFragment, mExpiredFragment, mRejectedFragment;

    private ImageView mIvBack;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_layout);
        initView();
    }

    private void initView() {

        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);

        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("预约订单");

        mIvBack.setOnClickListener(this);

        mPageVp = findViewById(R.id.id_page_vp);
        mTlTop = findViewById(R.id.tl_top);
        // Unselected tabs show gray_light text and the selected tab shows main_green.
        mTlTop.setTabTextColors(getResources().getColor(R.color.gray_light), getResources().getColor(R.color.main_green));

        // Arguments "1" to "4" must stay in the same index order as titles. mFragmentList is
        // filled as "1", "2", "3", "4".
        mPendingFragment = AppointFragment.newInstance("1");
        mAcceptedFragment = AppointFragment.newInstance("2");
        mRejectedFragment = AppointFragment.newInstance("3");
        mExpiredFragment = AppointFragment.newInstance("4");


        titles.add("待确定");
        titles.add("接受");
        titles.add("拒绝");
        titles.add("到期订单");

        mFragmentList.add(mPendingFragment);
        mFragmentList.add(mAcceptedFragment);
        mFragmentList.add(mRejectedFragment);
        mFragmentList.add(mExpiredFragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        mPageVp.setAdapter(mFragmentAdapter);
        // "current" is an index into the lists above, so 2 opens the third tab; a missing extra
        // gives 0.
        mPageVp.setCurrentItem(getIntent().getIntExtra("current", 0));


        // Fixed mode lays out all four tabs at once without scrolling.
        mTlTop.setTabMode(TabLayout.MODE_FIXED);
        // These tabs are added by hand, but setupWithViewPager then clears the tab row and refills
        // it from the pager's adapter.
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(0)));
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(1)));
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(2)));
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(3)));
        mTlTop.setupWithViewPager(mPageVp);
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
