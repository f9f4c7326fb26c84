/*
 * Hosts the in-shop, history and unpaid order pages (CarInShopFragment, CarHistoryOrderFragment,
 * CarOutOrderFragment) in a ViewPager with a TabLayout. The fragment registers with EventBus in
 * onActivityCreated and unregisters in onDestroy. In between, ShowOrderEvent switches to the
 * history page, and TitleChangeEvent rewrites the in-shop or history tab title with a count. The
 * starting page comes from the "type" argument that newInstance stores.
 */
package com.mall.jsd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mall.jsd.R;
import com.mall.jsd.adapter.FragmentAdapter;
import com.mall.jsd.event.ShowOrderEvent;
import com.mall.jsd.event.TitleChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CarOrderFragment extends Fragment implements View.OnClickListener {
    View mRootView;
    private TextView mTvTitle;
    private ViewPager mPageVp;
    private TabLayout mTlTop;
    private FragmentAdapter mFragmentAdapter;
    /**
     * mFragmentList and titles are parallel lists: position i holds page i and its title, in the
     * order initView adds them.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private CarInShopFragment mInShopFragment;
    public static final String TAG = "CarOrderFragment";
    private CarHistoryOrderFragment mHistoryFragment;
    private CarOutOrderFragment mOutOrderFragment;

    /**
     * Page positions in mFragmentList. The unpaid page at position 2 has no constant and never
     * gets a count title.
     */
    public static final int TYPE_IN_SHOP = 0;
    public static final int TYPE_HISTORY = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_order_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTvTitle.setText("在店车辆");
        mPageVp = (ViewPager) mRootView.findViewById(R.id.id_page_vp);
        mTlTop = mRootView.findViewById(R.id.tl_top);
        mTlTop.setTabTextColors(getResources().getColor(R.color.gray_light), getResources().getColor(R.color.main_green));
        mInShopFragment = CarInShopFragment.newInstance();
        mHistoryFragment = CarHistoryOrderFragment.newInstance();
        mOutOrderFragment = CarOutOrderFragment.newInstance();
        mFragmentList.add(mInShopFragment);
        mFragmentList.add(mHistoryFragment);
        mFragmentList.add(mOutOrderFragment);
        titles.add("在店车辆");
        titles.add("历史订单");
        titles.add("挂账订单");
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, titles);
        mPageVp.setAdapter(mFragmentAdapter);
        // Bundle.getInt returns 0 when "type" is absent, which opens the in-shop page.
        mPageVp.setCurrentItem(getArguments().getInt("type"));
        mTlTop.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below rebuilds the tabs from the adapter's page titles, so what is
        // shown follows FragmentAdapter's titles.
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(0)));
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(1)));
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(2)));
        mTlTop.setupWithViewPager(mPageVp);
    }

    public void onEvent(ShowOrderEvent event) {
        // Any ShowOrderEvent jumps to the history page; the event's contents are not read.
        mPageVp.setCurrentItem(TYPE_HISTORY);
    }

    public static CarOrderFragment newInstance(int type) {
        Bundle args = new Bundle();
        CarOrderFragment fragment = new CarOrderFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For example, CODE_HISTORY with length 5 sets page 1's title to the history label followed by
     * (5). Other codes change no title, but notifyDataSetChanged still runs.
     */
    public void onEvent(TitleChangeEvent event) {
        if (event.code == TitleChangeEvent.CODE_IN_SHOP) {
            mFragmentAdapter.setPageTitle(TYPE_IN_SHOP, "在店车辆(" + event.length + ")");
        } else if (event.code == TitleChangeEvent.CODE_HISTORY) {
            mFragmentAdapter.setPageTitle(TYPE_HISTORY, "历史订单(" + event.length + ")");
        }
        // The pager adapter is notified so the tabs pick up the changed page title.
        mFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
