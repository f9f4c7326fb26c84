/*
 * Sets up a RecyclerView list of DiscussVo rows inflated from fragment_discuss_item, one row per
 * list entry. A null list counts as zero rows. A listener can be stored through
 * setOnItemClickListener; its callback type takes a ShowVo rather than a DiscussVo.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.DiscussVo;
import com.mall.jsd.bean.ShowVo;

import java.util.List;

public class DiscussAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<DiscussVo> mData;
    private onItemClickListener mListener;

    public DiscussAdapter(Context mContext, List<DiscussVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter be created and attached before the data list exists.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same view type, so only this one layout is ever inflated.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_discuss_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder contentHolder = (ContentViewHolder) holder;

    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;
        private TextView mTvTime;

        public ContentViewHolder(View view) {
            super(view);

        }
    }

    /**
     * The callback is declared with a ShowVo argument, so whatever invokes it must supply a
     * ShowVo.
     */
    public interface onItemClickListener {
        void onShowItemClick(ShowVo vo);
    }
}
