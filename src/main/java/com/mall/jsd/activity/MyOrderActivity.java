/*
 * Shows the user's orders as four swipeable pages under a fixed top tab bar, one
 * ProductOrderFragment per order state. initView builds the fragments, the titles list and
 * mFragmentList in matching order. It hands both lists to a FragmentAdapter on the ViewPager and
 * binds the TabLayout to that pager. An optional int extra "current" picks the page shown first,
 * and the back icon finishes the activity.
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
import com.mall.jsd.fragment.ProductOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页面
 */
public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TabLayout mTlTop;
    private ViewPager mPageVp;
    /**
     * The page each fragment lands on is set by the order of the mFragmentList adds, not by the
     * order these fields are declared.
     */
    private ProductOrderFragment mAllProduct;
    private ProductOrderFragment mAllToPay;
    private ProductOrderFragment mAllToReceiver;
    private ProductOrderFragment mAllToRelease;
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
        setContentView(R.layout.activity_my_order_layout);
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("我的订单");
        mIvBack.setOnClickListener(this);
        mPageVp = findViewById(R.id.id_page_vp);
        mTlTop = findViewById(R.id.tl_top);
        mTlTop.setTabTextColors(getResources().getColor(R.color.gray_light),
                getResources().getColor(R.color.main_green));
        // Page index and argument line up here: page 2 (待发货) is mAllToRelease built with "2", and
        // page 3 (待收货) is mAllToReceiver built with "3".
        mAllProduct = ProductOrderFragment.newInstance("0");
        mAllToPay = ProductOrderFragment.newInstance("1");
        mAllToRelease = ProductOrderFragment.newInstance("2");
        mAllToReceiver = ProductOrderFragment.newInstance("3");
        /**
         * 设置顶部 TABLAYOUT 的标题
         */
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");

        // Must follow the same order as titles, because index i of both lists describes one page.
        mFragmentList.add(mAllProduct);
        mFragmentList.add(mAllToPay);
        mFragmentList.add(mAllToRelease);
        mFragmentList.add(mAllToReceiver);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        mPageVp.setAdapter(mFragmentAdapter);
        // "current" is a page index, so 1 opens 待付款. When the extra is absent it defaults to 0,
        // the 全部 page, and ViewPager clamps any value into the adapter's range.
        mPageVp.setCurrentItem(getIntent().getIntExtra("current", 0));

        mTlTop.setTabMode(TabLayout.MODE_FIXED);
        //2.TabLayout中添加选项卡并与ViewPager绑定
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(0)));
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(1)));
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(2)));
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(3)));
        // Called after the adapter is set, so tab taps switch pages and page swipes move the
        // selected tab.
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
