/*
 * Shows purchase-request messages, one row per BuyVo. Each row gives the time, breed, quantity,
 * place of use, spec description and a masked phone number. Two action texts pass that row's BuyVo
 * to the listener when tapped. Every row uses the same layout, and BuyVo values are shown as the
 * strings it returns, without formatting.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.BuyVo;

import java.util.List;

/**
 * 求购消息
 */
public class MsgBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<BuyVo> mData;
    private int status = 0;

    public MsgBuyAdapter(Context context, List<BuyVo> data) {
        mContext = context;
        mData = data;
    }


    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Null until setOnItemClickListener is called; both action handlers check for it.
     */
    private onItemClickListener mListener;

    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_msg_buy_item, parent, false);
        return new ContentViewHolder(convertView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        final BuyVo vo = mData.get(position);
        //时间
        viewHolder.mTvTime.setText(vo.getCreate_time());
        //树木名称
        viewHolder.mTvTreeName.setText(vo.getBreed());
        //树木数量
        viewHolder.mTvTreeCount.setText(vo.getNum());
        //用苗地
        viewHolder.mTvTreeAdress.setText("用苗地:" + vo.getProvince() + " " + vo.getCity());
        //树木描述
        viewHolder.mTvTreeDes.setText(vo.getSpecsDes());
        //联系方式
        String tel = vo.getTel();
        // The phone number keeps its first three characters and everything from index 7 on, with
        // four asterisks in between, so an 11-character number shows 3 characters, ****, then its
        // last 4. tel must be non-null and at least 7 characters long, or substring throws. Only
        // the masked number sits inside the font tag; the text after it keeps the default colour.
        viewHolder.mTvTel.setText(Html.fromHtml("<font color='#0CBB3A'>" + tel.substring(0,3) + "****" + tel.substring(7, tel.length()) + "</font>对您的商品感兴趣"));

        // Both handlers capture the BuyVo of this bind, so a recycled row reports the item it
        // currently shows.
        viewHolder.mTvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemLook(vo);
                }
            }
        });

        viewHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemConnect(vo);
                }

            }
        });

    }

    /**
     * Holds a row's eight text views, looked up once when the holder is created.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvLook, mTvConnect;
        //时间
        private TextView mTvTime;

        //树木名称
        private TextView mTvTreeName;
        //树木数量
        private TextView mTvTreeCount;
        //树木规格
        private TextView mTvTreeDes;
        //用苗地
        private TextView mTvTreeAdress;
        //手机尾号
        private TextView mTvTel;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvTreeName = itemView.findViewById(R.id.tv_tree_name);
            mTvTime = itemView.findViewById(R.id.tv_car_time);
            mTvTreeCount = itemView.findViewById(R.id.tv_tree_count);
            mTvTreeDes = itemView.findViewById(R.id.tv_tree_des);
            mTvTreeAdress = itemView.findViewById(R.id.tv_tree_address);
            mTvTel = itemView.findViewById(R.id.tv_tel);
            mTvLook = itemView.findViewById(R.id.tv_look);
            mTvConnect = itemView.findViewById(R.id.tv_connect);
        }
    }


    /**
     * onItemLook comes from mTvLook and onItemConnect from mTvConnect, each with the row's BuyVo.
     */
    public interface onItemClickListener {
        void onItemLook(BuyVo vo);

        void onItemConnect(BuyVo vo);
    }

}
