/*
 * Full-screen pager over images passed in the intent, opening at a given index with an n/total
 * counter. Every image view is created and starts loading up front in initView, and MyAdapter only
 * attaches and detaches those same views.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mall.jsd.R;
import com.mall.jsd.view.ADInfo;
import com.mall.jsd.view.EnhancedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageBigActivity extends BaseActivity {


    private ViewPager mVp;
    private List<View> views = new ArrayList<View>();
    TextView mTvNum;
    private ImageView mIvDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_big_layout);
        initView();
    }

    private void initView() {
        mVp = (ViewPager) findViewById(R.id.vp_img);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        // Index of the first page to show; 1 is used if the extra is absent.
        int position = getIntent().getIntExtra("position", 1);
        ArrayList<ADInfo> infos = (ArrayList<ADInfo>) getIntent().getSerializableExtra("infos");
        for (int i = 0; i < infos.size(); i++) {
            EnhancedImageView image = new EnhancedImageView(this);
            ImageLoader.getInstance().displayImage(infos.get(i).getUrl(), image);
            views.add(image);
        }
        mVp.setAdapter(new MyAdapter());
        mVp.setCurrentItem(position);
        // The counter is one-based: position 2 of 5 images shows 3/5.
        mTvNum.setText(position + 1 + "/" + views.size());
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvNum.setText(position + 1 + "/" + views.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing simply finishes the screen.
                finish();
            }
        });
    }

    /**
     * Each page's key object is its view itself, so isViewFromObject is a plain identity check.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached here because a view can have only one parent, which lets
            // instantiateItem add the same instance again when the page comes back.
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
