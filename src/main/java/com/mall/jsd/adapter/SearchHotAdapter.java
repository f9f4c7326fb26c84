/*
 * Shows each SearchVo's name as a one-line row from fragment_hot_search_item and reports taps,
 * with the record and its position, to an optional listener. The constructor keeps the caller's
 * list itself. A null list counts as zero rows.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.SearchVo;

import java.util.List;

public class SearchHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SearchVo> mData;
    private onItemClickListener mListener;

    public SearchHotAdapter(Context context, List<SearchVo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing, so the adapter can be attached before
        // data arrives.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_hot_search_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        // This cast holds because onCreateViewHolder returns ContentViewHolder for every view
        // type.
        ContentViewHolder holder = (ContentViewHolder) mholder;
        SearchVo vo = mData.get(position);
        holder.mTvContent.setText(vo.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position is the one passed to this bind, and the click handler keeps it
                    // until the row is bound again.
                    mListener.onItemClick(vo, position);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tv_msg_content);
        }
    }

    public interface onItemClickListener {
        /**
         * The position argument comes from the most recent bind of the tapped row.
         */
        void onItemClick(SearchVo vo, int position);
    }

}
