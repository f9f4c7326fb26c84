/*
 * Mall home with four bottom tabs, each tied to the fragment in mFragments and the label in mTabs
 * at the same index. Pages are attached lazily by showPage. A badge on the cart tab shows the
 * stored cart_num count. It is refreshed at start and on every CartRedShowEvent from the EventBus.
 * The "index" extra picks the first page.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mall.jsd.R;
import com.mall.jsd.event.CartRedShowEvent;
import com.mall.jsd.fragment.CartFragment;
import com.mall.jsd.fragment.MallFragment;
import com.mall.jsd.fragment.MallMineFragment;
import com.mall.jsd.fragment.SortFragment;
import com.mall.jsd.manager.ScreenManager;
import com.mall.jsd.util.PerferencesUtils;

import de.greenrobot.event.EventBus;

/**
 * 商城首页：底部栏依次为 商城、分类、购物车、我的；index 选中对应一项（2 = 购物车）
 */
public class MallActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Fragment[] mFragments;
    private TextView[] mTabs;
    private TextView mTvCartNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_layout);
        // Registered so that a logout (ScreenManager.popAllActivity) also closes the mall.
        ScreenManager.getInstance().pushActivity(this);
        mFragments = new Fragment[]{MallFragment.newInstance(), SortFragment.newInstance(),
                CartFragment.newInstance(), MallMineFragment.newInstance()};
        mTabs = new TextView[]{findViewById(R.id.tv_tab_mall), findViewById(R.id.tv_tab_sort),
                findViewById(R.id.tv_tab_cart), findViewById(R.id.tv_tab_mine)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mTvCartNum = findViewById(R.id.tv_cart_num);
        EventBus.getDefault().register(this);
        showCartNum();
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException in showPage.
        showPage(getIntent().getIntExtra("index", 0));
    }

    /**
     * A page is added the first time it is shown and only hidden afterwards, so it keeps its data.
     */
    private void showPage(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!mFragments[index].isAdded()) {
            // Adding a fragment that is already added makes FragmentManager throw, hence the
            // isAdded check.
            transaction.add(R.id.content_view, mFragments[index]);
        }
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                transaction.show(mFragments[i]);
            } else if (mFragments[i].isAdded()) {
                transaction.hide(mFragments[i]);
            }
            mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_green : R.color.gray_dark));
        }
        // commitNow applies the add at once, so isAdded is already true on the next call.
        transaction.commitNow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_mall:
                showPage(0);
                break;
            case R.id.tv_tab_sort:
                showPage(1);
                break;
            case R.id.tv_tab_cart:
                showPage(2);
                break;
            case R.id.tv_tab_mine:
                showPage(3);
                break;
        }
    }

    /**
     * CartFragment and the add-to-cart screens store the count under cart_num before posting.
     */
    public void onEvent(CartRedShowEvent event) {
        showCartNum();
    }

    private void showCartNum() {
        int num = PerferencesUtils.getInt("cart_num", 0);
        // Zero or a negative count hides the badge. For example, 3 shows "3" and 0 hides it.
        if (num > 0) {
            mTvCartNum.setText(String.valueOf(num));
            mTvCartNum.setVisibility(View.VISIBLE);
        } else {
            mTvCartNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
