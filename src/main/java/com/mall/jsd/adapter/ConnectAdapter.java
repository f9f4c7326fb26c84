/*
 * Shows a list of ConnectModel records, one row per record, each with the worker, a formatted time
 * and the content text. The list given to the constructor is kept by reference, so the caller
 * changes the rows by editing that same list and then notifying the adapter.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.ConnectModel;
import com.mall.jsd.util.DateUtils;

import java.util.List;

public class ConnectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ConnectModel> mData;

    public ConnectAdapter(Context mContext, List<ConnectModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing, so the adapter can be attached
        // before any data has arrived.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connect_layout, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder contentHolder = (ContentViewHolder) holder;
        final ConnectModel model = mData.get(position);
        contentHolder.mTvName.setText(model.getWorker());
        // time is in seconds
        contentHolder.mTvStart.setText(DateUtils.formatPayDateTime(model.getTime() * 1000L));
        contentHolder.mTvContent.setText(model.getContent());
    }


    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvStart;
        private TextView mTvContent;

        public ContentViewHolder(View view) {
            super(view);
            // The worker name is written into the view with id tv_number from item_connect_layout.
            mTvName = (TextView) view.findViewById(R.id.tv_number);
            mTvStart = (TextView) view.findViewById(R.id.tv_start);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);

        }
    }
}
