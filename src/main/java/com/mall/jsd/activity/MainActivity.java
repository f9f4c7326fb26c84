/*
 * Hosts the shop's bottom tab bar, where a tab either swaps an embedded fragment or launches a
 * separate activity. Positions in ll_tabs, mFragments and mEntries line up by index: slots 0, 4
 * and 5 hold fragments, and the rest hold activity classes. The "index" extra picks the starting
 * tab, and a new intent reselects a tab. A ShowOrderEvent from the EventBus jumps to the order
 * tab.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mall.jsd.R;
import com.mall.jsd.event.ShowOrderEvent;
import com.mall.jsd.fragment.AddCarFragment;
import com.mall.jsd.fragment.CarOrderFragment;
import com.mall.jsd.fragment.MineFragment;
import com.mall.jsd.manager.ScreenManager;

import de.greenrobot.event.EventBus;

/**
 * 门店首页：底部栏依次为 开单、提醒、报表、全部、订单、我的、商城；index 选中对应一项
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener
{
    public static final int INDEX_ADD_CAR = 0;
    public static final int INDEX_CAR_ORDER = 4;
    public static final int INDEX_MINE = 5;
    /**
     * Activity to start for each tab, null where mFragments holds a fragment for that index. The
     * two arrays must keep the same length and order.
     */
    private final Class<?>[] mEntries = {null, CarNoticeActivity.class, ChartReportActivity.class,
            AllMenuActivity.class, null, null, MallActivity.class};
    private Fragment[] mFragments;
    private LinearLayout mLlTabs;
    /**
     * Stays -1 until the first showPage; onNewIntent falls back to it when the new intent carries
     * no index.
     */
    private int mIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        ScreenManager.getInstance().pushActivity(this);
        // All three fragments are added up front and hidden. Switching tabs then only toggles
        // visibility, so each fragment keeps its state.
        mFragments = new Fragment[]{AddCarFragment.newInstance(), null, null, null,
                CarOrderFragment.newInstance(CarOrderFragment.TYPE_IN_SHOP), MineFragment.newInstance(), null};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                transaction.add(R.id.content_view, fragment).hide(fragment);
            }
        }
        // commitNow attaches the fragments before showPage runs show and hide on them.
        transaction.commitNow();
        mLlTabs = findViewById(R.id.ll_tabs);
        for (int i = 0; i < mLlTabs.getChildCount(); i++) {
            mLlTabs.getChildAt(i).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
        showPage(getIntent().getIntExtra("index", INDEX_ADD_CAR));
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        showPage(intent.getIntExtra("index", mIndex));
    }

    private void showPage(int index)
    {
        // Activity tabs leave the current page and its highlight unchanged. For example, index 2
        // starts ChartReportActivity and mIndex stays where it was.
        if (mFragments[index] == null) {
            startActivity(new Intent(this, mEntries[index]));
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] != null) {
                if (i == index) {
                    transaction.show(mFragments[i]);
                } else {
                    transaction.hide(mFragments[i]);
                }
            }
            ((TextView) mLlTabs.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.main_green : R.color.gray_dark));
        }
        transaction.commit();
        mIndex = index;
    }

    @Override
    public void onClick(View v)
    {
        // The tapped view's position in ll_tabs is the page index, so the tab order in the layout
        // defines the index constants.
        showPage(mLlTabs.indexOfChild(v));
    }

    public void onEvent(ShowOrderEvent event)
    {
        // Reached through EventBus's onEvent naming convention, after the registration in
        // onCreate.
        showPage(INDEX_CAR_ORDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                // Forwarded by hand so every embedded fragment, hidden or shown, receives the
                // result.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
