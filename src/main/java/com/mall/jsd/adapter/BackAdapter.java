/*
 * Shows connection records as a read-only list, each with the worker, the record time and its
 * content. Rows bind straight from the constructor's list, there is no click handling, and a null
 * list shows no rows.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.ConnectModel;
import com.mall.jsd.util.DateUtils;

import java.util.List;

public class BackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ConnectModel> mData;

    public BackAdapter(Context mContext, List<ConnectModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connect_layout, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewholder = (ContentViewHolder) holder;
        ConnectModel vo = mData.get(position);
        viewholder.mTvName.setText(vo.getWorker());
        // The cast makes the multiplication run in long arithmetic, so a seconds value like
        // 1600000000 becomes 1600000000000 milliseconds rather than wrapping as a 32-bit product
        // would.
        viewholder.mTvStart.setText(DateUtils.formatPayDateTime((long) vo.getTime() * 1000));
        viewholder.mTvContent.setText(vo.getContent());
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private  TextView mTvName;
        private TextView mTvStart;
        private TextView mTvContent;
        public ContentViewHolder(View itemView) {
            super(itemView);
            // The worker name is shown in the tv_number view of item_connect_layout.
            mTvName = itemView.findViewById(R.id.tv_number);
            mTvStart = itemView.findViewById(R.id.tv_start);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
