/*
 * Fills a RecyclerView with one text row per element of the given list without reading the
 * elements: position 0 shows 第1条 and position 4 shows 第5条. Rows are TextViews built in code from
 * the activity, and binding casts itemView back to TextView, so both methods must keep using that
 * view type.
 */
package com.mall.jsd.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.bean.NewModel;

import java.util.List;

/**
 * 图文混编测试列表，每条一行序号
 */
public class NewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewModel> mData;
    private Activity mActivity;

    public NewAdapter(List<NewModel> list, Activity activity) {
        this.mData = list;
        this.mActivity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(mActivity);
        // Scales 12 by screen density, so at density 3.0 each side gets 36 px.
        int pad = Math.round(12 * mActivity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // NewModel没有可显示的字段，只显示序号
        ((TextView) holder.itemView).setText("第" + (position + 1) + "条");
    }
}
