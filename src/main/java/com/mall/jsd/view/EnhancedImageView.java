/*
 * Shows one image through a matrix built from three parts. mBaseMatrix fits the image inside the
 * view, mZoomMatrix holds the user's pinch, drag and double-tap changes, and mDrawMatrix combines
 * the two. Each change runs applyMatrix, which clamps the combined position and writes the same
 * correction back into mZoomMatrix, so the next gesture starts from what is on screen. The zoom
 * level is read from mZoomMatrix alone and kept between 1 and MAX_SCALE.
 */
package com.mall.jsd.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的大图：图片先完整居中显示，双指缩放(1-4倍)、双击在1倍和2倍间切换，放大后可拖动；
 * 未放大时把横向滑动留给外层ViewPager翻页
 */
public class EnhancedImageView extends ImageView {
    /**
     * Upper bound on the zoom matrix's scale, relative to the fitted size.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public EnhancedImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the step so the total stays within 1 to 4. At scale 3, a pinch factor of
                // 1.5 is cut to 4/3, giving exactly 4; at scale 1, a factor of 0.8 is raised to 1.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                mZoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so negating them
                // moves the image with the finger.
                mZoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to the fitted view. At exactly 1 it doubles around the
                // tapped point.
                if (getScale() > 1f) {
                    mZoomMatrix.reset();
                } else {
                    mZoomMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts again from the fitted, unzoomed state.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 按控件大小把图片完整居中显示，取消缩放
     */
    private void resetMatrix() {
        Drawable d = getDrawable();
        // Before layout the width is 0, and drawables without an intrinsic size report -1. Either
        // case is skipped, and onSizeChanged calls this again once a size exists.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio and centres the result. A 1000×500 image in a 500×500 view
        // scales by 0.5 to 500×250, placed 125 px from the top.
        mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mZoomMatrix.reset();
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        mZoomMatrix.getValues(values);
        // Only uniform scales are ever applied, so the X scale stands for the whole zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 限制位移：图片比控件大时边缘不离开控件，比控件小时居中
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the zoom after the base, so gesture focus points and drag distances
        // are in view pixels.
        mDrawMatrix.postConcat(mZoomMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mRect);
        float dx = fixOffset(mRect.left, mRect.right, getWidth());
        float dy = fixOffset(mRect.top, mRect.bottom, getHeight());
        // The correction goes into both matrices, so the stored zoom matches what is drawn.
        mZoomMatrix.postTranslate(dx, dy);
        mDrawMatrix.postTranslate(dx, dy);
        setImageMatrix(mDrawMatrix);
    }

    /**
     * Returns the shift needed along one axis. Content 200 px wide starting at 50 in a 500 px view
     * gets (500 − 200) / 2 − 50 = 100 and ends up centred at 150. Content wider than the view only
     * moves to close a gap at either edge: start 30 gives −30, and end 400 gives +100.
     */
    private float fixOffset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed every event, so it sees each pointer going down and up; drag and double-tap are
        // ignored while a pinch is in progress.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // 放大或双指操作时不让ViewPager拦截
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        // Consuming every event keeps the rest of each gesture coming to this view.
        return true;
    }
}
