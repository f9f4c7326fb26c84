/*
 * Builds a LinearLayout that inflates item_view_layout into itself, then fills its image and text
 * views from the resource id and string passed to the constructor.
 */
package com.mall.jsd.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.jsd.R;

public class ItemView extends LinearLayout
{
    private View mRootView;

    private ImageView mIvItem;

    private int        mImageRes;

    private TextView mTvItem;

    private String mItemText;

    public ItemView(Context context,int imageRes,String itemText)
    {
        super(context);
        mImageRes = imageRes;
        mItemText = itemText;
        // Passing this as the root attaches the inflated layout inside this view, so the lookups
        // in init find its children; init must run after this call.
        mRootView = inflate(context, R.layout.item_view_layout,this);
        init(mRootView);
    }
    private void init(View view){
        mIvItem = (ImageView)view.findViewById(R.id.iv_item);
        mIvItem.setImageResource(mImageRes);
        mTvItem = (TextView)view.findViewById(R.id.tv_item);
        mTvItem.setText(mItemText);
    }
}
