/*
 * Binds a list of BuyVo purchase requests into RecyclerView rows, each inflated from
 * fragment_qiugou_item, and passes row taps to one optional listener. The constructor keeps the
 * caller's list itself, so the caller owns it and must report changes through the adapter's notify
 * methods. Each bind fills the text fields and either shows or hides the pin label.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.BuyVo;

import java.util.List;

public class QiugouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BuyVo> mData;
    private onItemClickListener mListener;

    public QiugouAdapter(Context context, List<BuyVo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has
        // arrived.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_qiugou_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        // The cast is safe to rely on because onCreateViewHolder here returns ContentViewHolder
        // for every view type.
        ContentViewHolder holder = (ContentViewHolder) mholder;
        Log.i("hxx", "buy-3--position---" + position);
        BuyVo vo = mData.get(position);
        holder.mTvTitle.setText(vo.getBreed());
        holder.mTvType.setText("规格要求：" + vo.getSpecsDes());
        holder.mTvAddress.setText("用苗地：" + vo.getProvince() + " " + vo.getCity() + " " + vo.getArea());
        holder.mTvNum.setText(vo.getNum());
        holder.mTvTime.setText(vo.getCreate_time());
        // top_days is compared as text, so only the exact string "0" hides the pin label. Any
        // other value shows it, including null: "3" gives "置顶：3天".
        if (!"0".equals(vo.getTop_days())) {
            holder.mTvDays.setText("置顶：" + vo.getTop_days() + "天");
            holder.mTvDays.setVisibility(View.VISIBLE);
        } else {
            // The visibility has to be set in both branches because a recycled holder may still
            // show the label from an earlier row. GONE also removes the label's space.
            holder.mTvDays.setVisibility(View.GONE);
        }
        // mListener is read at tap time, so a listener set after binding still gets the tap. vo is
        // the record bound in this call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(vo);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvType;
        private TextView mTvAddress;
        private TextView mTvNum;
        private TextView mTvTime;
        private TextView mTvDays;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvType = itemView.findViewById(R.id.tv_type);
            mTvAddress = itemView.findViewById(R.id.tv_tel);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvTime = itemView.findViewById(R.id.tv_car_time);
            mTvDays = itemView.findViewById(R.id.tv_days);
        }
    }

    /**
     * The listener receives only the tapped record, with no position.
     */
    public interface onItemClickListener {
        void onItemClick(BuyVo vo);
    }

}
