/*
 * Same web screen as WebAdActivity, inflated from its own layout, which must keep the same view
 * ids.
 */
package com.mall.jsd.activity;

import com.mall.jsd.R;

/**
 * 选油助手网页：url、title 同 WebAdActivity
 */
public class WebChooseOilActivity extends WebAdActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_choose_oil_layout;
    }
}
