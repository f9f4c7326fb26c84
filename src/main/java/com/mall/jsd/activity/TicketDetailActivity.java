/*
 * Hosts TicketDetailFragment for one voucher, passing it the intent's "id", "num" and "type"
 * extras, and picks the screen title from the same type. It extends FragmentActivity directly and
 * uses getSupportFragmentManager to place the fragment into content_view.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mall.jsd.R;
import com.mall.jsd.fragment.TicketDetailFragment;

public class TicketDetailActivity extends FragmentActivity {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TicketDetailFragment mTicketDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail_layout);

        // A missing "type" extra defaults to 1, the same default the title check below uses, so
        // the title and the fragment agree.
        mTicketDetailFragment = TicketDetailFragment.newInstance(getIntent().getStringExtra("id"),
                getIntent().getStringExtra("num"), getIntent().getIntExtra("type", 1));
        getSupportFragmentManager().beginTransaction().replace(R.id.content_view, mTicketDetailFragment).commit();

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // Type 1 gets the acquisition-details title, and every other value gets the usage-details
        // title.
        if (getIntent().getIntExtra("type", 1) == 1) {
            mTvTitle.setText("抵扣券获取详情");
        } else {
            mTvTitle.setText("抵扣券使用详情");
        }
    }
}
