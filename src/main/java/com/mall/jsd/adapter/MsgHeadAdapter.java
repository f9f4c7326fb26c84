/*
 * Supplies a RecyclerView with rows inflated from the message-head item layout. getItemCount
 * returns five no matter what list the constructor received. onBindViewHolder writes no data into
 * the row views. It only attaches a click handler to each row's root view, which checks for a
 * listener registered through setOnItemClickListener.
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
import com.mall.jsd.bean.MsgHeadVo;
import com.mall.jsd.bean.MsgSystemVo;
import com.mall.jsd.view.CircleImageView;

import java.util.List;

public class MsgHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MsgHeadVo> mData;
    private onItemClickListener mListener;

    public MsgHeadAdapter(Context context, List<MsgHeadVo> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row take its layout params
        // from the RecyclerView, while the RecyclerView itself attaches the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_msg_head_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder is the only source of holders here, and it
        // always returns a ContentViewHolder.
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return 5;
    }

    public interface onItemClickListener {
        void onItemClick(MsgSystemVo msgSystemVo);
    }


    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mIvHead;
        private TextView mTvPeopleName;
        private TextView mTvAddTime;
        private TextView mTvAllTime;

        public ContentViewHolder(View view) {
            super(view);
        }
    }

}
