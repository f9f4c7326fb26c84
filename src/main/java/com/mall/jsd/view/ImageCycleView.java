/*
 * Banner built from a ViewPager and a row of dots in a FrameLayout. setImageResources makes one
 * ImageView and one dot per entry and asks the listener to load each image. The adapter only
 * attaches and detaches those prebuilt views. While the view is attached and has more than one
 * image, mAutoScroll advances a page every INTERVAL and posts itself again. A touch stops that
 * chain, and lifting the finger restarts the full delay.
 */
package com.mall.jsd.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager逐张显示图片，每3秒自动翻到下一张（末张后回到首张），
 * 底部圆点标出当前页；图片由监听者加载，点击图片回调监听者
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 3000;

    private ViewPager mViewPager;
    private LinearLayout mLlDots;
    /**
     * mImageViews, mDots and mInfos are filled together and share indexes, so position i means the
     * same entry in each.
     */
    private List<ImageView> mImageViews = new ArrayList<>();
    private List<View> mDots = new ArrayList<>();
    private ArrayList<ADInfo> mInfos = new ArrayList<>();
    private ImageCycleViewListener mListener;
    private float mDensity;

    /**
     * Reposts itself only while there are at least two images, so with one or none the chain ends
     * after this run.
     */
    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            if (mImageViews.size() > 1) {
                // Wraps with modulo: with 3 images, page 2 moves to page 0, and the ViewPager
                // scrolls back across the pages in between.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mDensity = getResources().getDisplayMetrics().density;
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLlDots = new LinearLayout(context);
        mLlDots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(mLlDots, lp);
        // Fires for both swipes and automatic turns, so the dots follow either.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * 设置要轮播的图片，重新从第一张开始
     */
    public void setImageResources(ArrayList<ADInfo> infoList, ImageCycleViewListener imageCycleViewListener) {
        // The listener must be non-null, because displayImage is called on it within this same
        // call.
        mListener = imageCycleViewListener;
        // A copy, so later changes to the caller's list cannot shift the positions used in click
        // callbacks. infoList must not be null.
        mInfos = new ArrayList<>(infoList);
        mImageViews.clear();
        mDots.clear();
        mLlDots.removeAllViews();
        for (int i = 0; i < mInfos.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed per view and indexes the current mInfos.
                    mListener.onImageClick(mInfos.get(position), position, v);
                }
            });
            // Called once per image while building; how and when the picture arrives is up to the
            // listener.
            mListener.displayImage(mInfos.get(i).getUrl(), imageView);
            mImageViews.add(imageView);

            View dot = new View(getContext());
            // Each dot is 7 dp square with 4 dp on each side, 15 dp from one dot to the next.
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(7), dp(7));
            dotLp.leftMargin = dp(4);
            dotLp.rightMargin = dp(4);
            mLlDots.addView(dot, dotLp);
            mDots.add(dot);
        }
        // 只有一张时不显示圆点
        mLlDots.setVisibility(mInfos.size() > 1 ? VISIBLE : GONE);
        // A new adapter makes the ViewPager discard pages from the previous list.
        mViewPager.setAdapter(new CyclePagerAdapter());
        mViewPager.setCurrentItem(0);
        // Set directly, because onPageSelected may not fire when the pager is already at page 0.
        showDot(0);
        startImageCycle();
    }

    private void showDot(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            // Every dot gets a new drawable on each call, with only the current page's dot drawn
            // white.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // 当前页白色实心，其余半透明灰
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80888888"));
            mDots.get(i).setBackground(dot);
        }
    }

    private void startImageCycle() {
        // Removed first, so at most one mAutoScroll is ever pending. When not yet attached,
        // onAttachedToWindow starts it later.
        removeCallbacks(mAutoScroll);
        if (mImageViews.size() > 1 && isAttachedToWindow()) {
            postDelayed(mAutoScroll, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停自动翻页，松开后重新计时
        int action = ev.getActionMasked();
        // ACTION_DOWN cancels the pending turn; UP or CANCEL waits a full INTERVAL again.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoScroll);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startImageCycle();
        }
        // The event is still passed on, so the pager and the image clicks work normally.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startImageCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted runnable, which would otherwise keep turning pages while the view is
        // off screen.
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return Math.round(value * mDensity);
    }

    /**
     * Serves the prebuilt ImageViews. Each is added when the ViewPager needs its page and removed
     * when that page leaves the pager's retained range.
     */
    private class CyclePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView object is returned each time, so isViewFromObject can compare by
            // identity.
            ImageView imageView = mImageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * displayImage runs once per entry inside setImageResources, and onImageClick runs on a tap
     * with the 0-based position.
     */
    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);

        void displayImage(String imageURL, ImageView imageView);
    }
}
