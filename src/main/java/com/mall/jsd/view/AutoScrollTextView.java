/*
 * A single-line TextView whose marquee runs without end. It reports itself focused at all times,
 * because TextView only runs a marquee on a focused or selected view.
 */
package com.mall.jsd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文字：放不下时不需要焦点也一直滚动
 */
public class AutoScrollTextView extends TextView {

    public AutoScrollTextView(Context context) {
        super(context);
        init();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 tells TextView to repeat the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // Always claiming focus keeps the marquee running even while another view holds real
        // focus.
        return true;
    }
}
