/*
 * Linear layout manager whose only override is the reported height, so exact or at-most
 * measurement keeps standard behaviour.
 */
package com.mall.jsd.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 嵌在ScrollView中也能完整显示的纵向LinearLayoutManager：
 * 高度不限(UNSPECIFIED)地测量时布局全部条目，RecyclerView取它们的总高度，而不是只填满一屏
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Uses the default vertical orientation without reverse layout.
     */
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int getHeight() {
        // 高度不限时报告高度0，LinearLayoutManager便把可布局空间视为无限
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
