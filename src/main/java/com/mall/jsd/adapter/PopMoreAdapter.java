/*
 * Fills a pop-up menu list from PopMenuMoreItem entries, each shown as an icon and a line of text.
 * A tap on a row goes to the listener set with setOnItemClickListener, together with the item at
 * that row's bound position.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.PopMenuMoreItem;

import java.util.List;

public class PopMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PopMenuMoreItem> mData;
    private onItemClickListener mListener;

    public PopMoreAdapter(Context context, List<PopMenuMoreItem> popData) {
        this.mContext = context;
        this.mData = popData;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        mListener = itemClickListener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_popmenu_more, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        PopMenuMoreItem item = mData.get(position);
        viewHolder.mTvContent.setText(item.text);
        // resId is a drawable resource id, passed straight to setImageResource.
        viewHolder.mIvLogo.setImageResource(item.resId);

        // The click listener is replaced on every bind, so a recycled row does not report the item
        // it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Looks up the item by the position captured when the row was bound.
                    mListener.onItemClick(mData.get(position));
                }
            }
        });
    }

    public interface onItemClickListener {
        void onItemClick(PopMenuMoreItem item);
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are package-private, and the outer adapter's onBindViewHolder reads them
         * directly.
         */
        ImageView mIvLogo;
        TextView mTvContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvLogo = itemView.findViewById(R.id.iv_logo);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
