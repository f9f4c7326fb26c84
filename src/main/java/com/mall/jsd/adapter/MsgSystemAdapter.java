/*
 * Lists system messages from MsgSystemVo items, showing each one's title, content and creation
 * time in a row inflated from the system item layout. The holder looks up four views once when it
 * is created. Binding fills three of them and sets a click handler on the row root, which checks
 * for a registered listener but calls none of its methods.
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
import com.mall.jsd.bean.MsgSystemVo;
import com.mall.jsd.view.CircleImageView;

import java.util.List;

public class MsgSystemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MsgSystemVo> mData;
    private onItemClickListener mListener;

    public MsgSystemAdapter(Context context, List<MsgSystemVo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero rows rather than throwing.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_system_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast is sound because onCreateViewHolder returns only ContentViewHolder instances.
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        MsgSystemVo msgSystemVo = mData.get(position);

        // The title goes into the view held as mTvTel, which the holder finds by the tv_tel id.
        contentViewHolder.mTvTel.setText(msgSystemVo.getTitle());
        contentViewHolder.mTvContent.setText(msgSystemVo.getContent());
        contentViewHolder.mTvTime.setText(msgSystemVo.getCreate_time());

        // Each bind sets a new click handler that replaces the previous one, so a recycled row
        // never keeps a handler from an earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                }

            }
        });

    }

    public interface onItemClickListener {
        void onItemClick(MsgSystemVo msgSystemVo);
    }


    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mIvHead;
        private TextView mTvTel;
        private TextView mTvContent;
        private TextView mTvTime;

        public ContentViewHolder(View view) {
            super(view);
            mIvHead = view.findViewById(R.id.iv_head);
            mTvTel = view.findViewById(R.id.tv_tel);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvTime = view.findViewById(R.id.tv_car_time);
        }
    }

}
