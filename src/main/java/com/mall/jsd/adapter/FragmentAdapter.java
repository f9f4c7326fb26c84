/*
 * Supplies a ViewPager with pages and tab titles from two parallel lists, where position i in one
 * matches position i in the other. getCount follows the fragment list, so the title list needs at
 * least as many entries. Both lists are held by reference, so the caller's later changes show up
 * after notifyDataSetChanged.
 */
package com.mall.jsd.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，标题供TabLayout显示
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private List<String> mTitles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        // 旧行为：切换页面时回调Fragment.setUserVisibleHint
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance. FragmentPagerAdapter calls this only when no fragment for
        // that position is already attached.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * 修改标题，调用notifyDataSetChanged后生效
     */
    public void setPageTitle(int position, String title) {
        // Writes into the caller's title list, since it is the same list; an out-of-range position
        // throws IndexOutOfBoundsException.
        mTitles.set(position, title);
    }
}
