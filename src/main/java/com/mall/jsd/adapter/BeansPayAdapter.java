/*
 * Shows a history of credit and debit entries, giving each a label and a signed amount chosen from
 * its type, plus its creation time as received. Rows bind straight from the constructor's list,
 * and a null list shows no rows.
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
import com.mall.jsd.bean.PayVo;
import com.mall.jsd.view.CircleImageView;

import java.util.List;

public class BeansPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PayVo> mData;
    private onItemClickListener mListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    public BeansPayAdapter(Context mContext, List<PayVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public interface onItemClickListener {
        void onItemClick(MsgSystemVo vo);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_beans_pay_history, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewholder = (ContentViewHolder) holder;
        PayVo vo = mData.get(position);
        // Only type "1" is shown as a gain with a leading "+"; any other type, unknown ones
        // included, is shown as a deduction with "-", e.g. type "2" with num 5 gives "-5颗". A null
        // type throws NullPointerException here.
        if (vo.getType().equals("1")) {
            viewholder.mTvTel.setText("邀请注册奖励");
            viewholder.mTvContent.setText("+" + vo.getNum() + "颗");
        } else {
            viewholder.mTvTel.setText("拨打电话扣除颗");
            viewholder.mTvContent.setText("-" + vo.getNum() + "颗");
        }
        // create_time is shown unchanged, with no seconds-to-date conversion.
        viewholder.mTvTime.setText(vo.getCreate_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mIvHead;
        private TextView mTvTel;
        private TextView mTvContent;
        private TextView mTvTime;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            // The entry label goes into tv_tel and the time into tv_car_time of
            // fragment_beans_pay_history.
            mTvTel = itemView.findViewById(R.id.tv_tel);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvTime = itemView.findViewById(R.id.tv_car_time);
        }
    }
}
