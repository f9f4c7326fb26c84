/*
 * Lists HistoryVo entries by their content text, one fragment_history_item row each, and passes a
 * tapped entry to the listener set with setOnItemClickListener. The adapter keeps a reference to
 * the caller's list rather than its own copy, so edits to that list appear only after the caller
 * notifies the adapter.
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
import com.mall.jsd.bean.HistoryVo;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HistoryVo> mData;
    private onItemClickListener mListener;

    public HistoryAdapter(Context context, List<HistoryVo> data) {
        super();
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Null data is treated as an empty list with no rows.
        return (null == mData ? 0 : mData.size());
    }

    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_history_item, parent, false);
        ContentViewHolder holder = new ContentViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        final HistoryVo vo = mData.get(position);
        contentViewHolder.mTvContent.setText(vo.getContent());

        // Rebinding replaces this handler, so a recycled row always reports its current entry.
        // Taps made before any listener is set are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.onItemClick(vo);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvContent;

        private ContentViewHolder(View itemView) {
            super(itemView);
            // The entry's content is shown in the view with id tv_msg_content.
            mTvContent = itemView.findViewById(R.id.tv_msg_content);
        }
    }

    public interface onItemClickListener {
        /**
         * Receives the entry bound to the tapped row.
         */
        void onItemClick(HistoryVo vo);
    }
}
