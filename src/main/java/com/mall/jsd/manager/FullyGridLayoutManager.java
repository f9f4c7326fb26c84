/*
 * Grid layout manager whose only override is the reported height, so under exact or at-most
 * measurement it behaves as a plain GridLayoutManager.
 */
package com.mall.jsd.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 嵌在ScrollView中也能完整显示的纵向GridLayoutManager：
 * 高度不限(UNSPECIFIED)地测量时布局全部行，RecyclerView取它们的总高度，而不是只填满一屏
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * spanCount goes straight to GridLayoutManager, and orientation stays the default vertical.
     */
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public int getHeight() {
        // 高度不限时报告高度0，GridLayoutManager便把可布局空间视为无限
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
