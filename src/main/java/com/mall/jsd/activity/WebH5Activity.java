/*
 * Same web screen as WebAdActivity with the H5 page layout; all other behaviour is inherited.
 */
package com.mall.jsd.activity;

import com.mall.jsd.R;

/**
 * 合作方H5网页（车险）：url、可选 title 同 WebAdActivity
 */
public class WebH5Activity extends WebAdActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_h5_layout;
    }
}
