/*
 * A same-named subclass of the AndroidX swipe refresh layout that adds nothing beyond its two
 * constructors.
 */
package com.mall.jsd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新控件
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
