/*
 * Lets a ScrollView take a touch gesture away from its children once the finger has moved
 * vertically by more than the system touch slop, leaving smaller movements to the child.
 */
package com.mall.jsd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 纵向移动超过最小滚动距离时由ScrollView拦截触摸事件
 */
public class RecyclerScrollView extends ScrollView {
    private int touch;    //记录y轴位置
    private int slop;     //可识别的最小滚动距离

    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch = (int) ev.getRawY();//记录按下时的y坐标
                break;
            case MotionEvent.ACTION_MOVE:
                // This compares raw screen Y with the down position and ignores horizontal motion;
                // with a slop of 16, a move from 500 to 517 is intercepted, while a move from 500
                // to 510 is not.
                if (Math.abs((int) ev.getRawY() - touch) > slop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The slop is scaled to screen density, and every constructor reads it before any touch
        // can arrive.
        slop = configuration.getScaledTouchSlop();
    }
}
