/*
 * Hosts four PointsOrderFragment pages in a ViewPager with a TabLayout. Each fragment is created
 * with a status argument "0" to "3" that pairs by index with the titles 全部, 待发货, 待收货 and 待评价. The
 * opening page comes from the "current" extra and defaults to the first.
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
import com.mall.jsd.fragment.PointsOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分订单 全部，待发货，待收货，待评价
 * 
 *
 */
public class PointsOrderActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView mTvTitle;
	private ImageView mIvBack;

	private ViewPager mPageVp;
	private FragmentAdapter mFragmentAdapter;
	private PointsOrderFragment mAllProduct, mAllToRelease, mAllToReceiver,
			mAllToReview;
	/**
	 * Fragments sit at the same index as their titles, and FragmentAdapter receives both lists
	 * together.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private TabLayout mTlTop;

	private List<String> titles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_order_layout);

		initView();
	}

	private void initView() {
		titles.add("全部");
		titles.add("待发货");
		titles.add("待收货");
		titles.add("待评价");

		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("积分订单");

		mIvBack.setOnClickListener(this);

		mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
		mTlTop = (TabLayout) findViewById(R.id.tl_top);

		mTlTop.setTabTextColors(getResources().getColor(R.color.gray_light),
				getResources().getColor(R.color.main_green));

		mAllProduct = PointsOrderFragment.newInstance("0");
		mAllToRelease = PointsOrderFragment.newInstance("1");
		mAllToReceiver = PointsOrderFragment.newInstance("2");
		mAllToReview = PointsOrderFragment.newInstance("3");

		mFragmentList.add(mAllProduct);
		mFragmentList.add(mAllToRelease);
		mFragmentList.add(mAllToReceiver);
		mFragmentList.add(mAllToReview);

		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList, titles);
		mPageVp.setAdapter(mFragmentAdapter);
		// E.g. a "current" value of 2 opens the 待收货 page.
		mPageVp.setCurrentItem(getIntent().getIntExtra("current", 0));

		mTlTop.setTabMode(TabLayout.MODE_FIXED);
		// Tabs are added by hand first; setupWithViewPager then links tab taps and page swipes in
		// both directions.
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
