/*
 * Extends the SDK WebView so that a single listener receives each new vertical scroll offset, and
 * so that a touch-down at the very top first moves the page one pixel down. The ViewGroup in
 * mGroup is only stored and returned here.
 */
package com.mall.jsd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

public class ScrollWebView extends WebView {

    private ViewGroup mGroup;

    public ViewGroup getmGroup() {
        return mGroup;
    }

    public void setmGroup(ViewGroup mGroup) {
        this.mGroup = mGroup;
    }

    public void setOnScrollListener(IScrollListener l) {
        mScrollListener = l;
    }

    private IScrollListener mScrollListener;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Only the new top offset t is passed on, and the horizontal and previous positions are
        // dropped; with no listener set, the callback does nothing.
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(t);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {

            // keep the page scrolled off the very top on touch down
            boolean atTop = this.getScrollY() <= 0;
            // A scrollY of 0 or less becomes 1 while scrollX is kept, so (30, 0) turns into (30,
            // 1) before the event reaches the WebView's own handling.
            if (atTop) {
                this.scrollTo(this.getScrollX(), 1);
            }
        }

        return super.onTouchEvent(event);
    }


    public interface IScrollListener {
        void onScrollChanged(int scrollY);
    }
}
