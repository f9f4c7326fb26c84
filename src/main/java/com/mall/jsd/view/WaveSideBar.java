/*
 * An A-to-Z index strip drawn at the right edge of the view. A touch that lands on the strip sets
 * mChoose from the finger's y position and reports each new letter once. onDraw then shifts the
 * letters within four rows of the finger to the left along a cosine curve, and draws a bubble
 * holding the chosen letter further left. Lifting or cancelling the touch resets mChoose to -1,
 * which removes both the wave and the bubble.
 */
package com.mall.jsd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：字母A-Z竖排在右侧；手指按住滑动时，附近的字母按波形向左凸出，
 * 当前字母放大显示在左侧的圆形气泡中，并回调选中的字母
 */
public class WaveSideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final int COLOR_TEXT = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#2EA05A");

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDensity;
    private float mBarWidth;
    /**
     * -1 means no touch is in progress; any other value is an index into LETTERS.
     */
    private int mChoose = -1;
    /**
     * This is the last finger y, used as the centre of the wave and for placing the bubble.
     */
    private float mTouchY;
    private OnTouchLetterChangeListener mListener;

    public WaveSideBar(Context context) {
        super(context);
        init();
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDensity = getResources().getDisplayMetrics().density;
        // The strip is 24dp wide at the right edge, and a press left of it is not handled.
        mBarWidth = 24 * mDensity;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBubblePaint.setColor(COLOR_SELECTED);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.mListener = listener;
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 只响应按在字母条上的触摸
                if (event.getX() < getWidth() - getPaddingRight() - mBarWidth) {
                    return false;
                }
                // Once a drag starts on the strip, this stops the parent from intercepting the
                // rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // 接着按滑动处理
            case MotionEvent.ACTION_MOVE:
                mTouchY = event.getY();
                // The row comes from the y position, clamped so that dragging above or below the
                // strip settles on A or Z. For example, with a height of 520 and no padding each
                // row is 20px, so y 95 gives index 4, which is E.
                int index = (int) ((mTouchY - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // The listener fires only when the letter changes, not on every move.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onLetterChange(LETTERS[index]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                return true;
        }
        // All other actions fall back to the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float barCenterX = getWidth() - getPaddingRight() - mBarWidth / 2;
        // Letters within four row heights of the finger move.
        float waveRadius = itemHeight * 4;
        float maxOffset = 28 * mDensity;
        // 字母间距小时缩小字号，避免重叠
        mTextPaint.setTextSize(Math.min(12 * mDensity, itemHeight * 0.85f));
        // Subtracting half of ascent plus descent from the row centre centres each glyph
        // vertically.
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            float y = getPaddingTop() + itemHeight * (i + 0.5f);
            float x = barCenterX;
            if (mChoose != -1) {
                float distance = Math.abs(y - mTouchY);
                if (distance < waveRadius) {
                    // The offset is 28dp × cos(d / R × π/2). It is the full 28dp at the finger,
                    // 14dp at two thirds of R (cos π/3 = 0.5), and zero at four rows.
                    x -= maxOffset * (float) Math.cos(distance / waveRadius * Math.PI / 2);
                }
            }
            mTextPaint.setColor(i == mChoose ? COLOR_SELECTED : COLOR_TEXT);
            mTextPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(LETTERS[i], x, y - textOffset, mTextPaint);
        }
        if (mChoose != -1) {
            // 气泡画在波形左侧，放不下时不画
            float radius = 24 * mDensity;
            // The bubble sits to the left of the furthest-shifted letter, by its radius plus half
            // the strip width. It is skipped if it would cross the left edge.
            float cx = barCenterX - maxOffset - mBarWidth / 2 - radius;
            if (cx - radius >= 0) {
                // The bubble follows the finger but is clamped so it stays fully inside the view
                // vertically.
                float cy = Math.max(radius, Math.min(getHeight() - radius, mTouchY));
                canvas.drawCircle(cx, cy, radius, mBubblePaint);
                // This text size and colour last only until the next onDraw, which sets them
                // again.
                mTextPaint.setTextSize(24 * mDensity);
                mTextPaint.setColor(Color.WHITE);
                canvas.drawText(LETTERS[mChoose], cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            }
        }
    }

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }
}
