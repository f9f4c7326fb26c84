/*
 * Shows a list of order items. Each row has a title made of brand and name, a price, a quantity, a
 * goods image, a time, and a tick image that marks the item as chosen. The choice is stored on
 * each OrderVo, so the tick drawn on bind always follows vo.isChoose() and survives view
 * recycling. Tapping the tick flips that flag and the image together, then reports the item
 * through the optional listener set with setOnItemClickListener.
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
import com.mall.jsd.bean.OrderVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<OrderVo> mData;
    /**
     * Optional; while it is null, a tap still flips the flag and the image but reports nothing.
     */
    private onItemClickListener mListener;

    public OrderAdapter(Context context, List<OrderVo> orderVos) {
        this.mContext = context;
        this.mData = orderVos;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_order_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ContentViewHolder viewHolder = (ContentViewHolder) holder;
        final OrderVo vo = mData.get(position);
        // For example, brand "A" and name "B" give the title "A+B".
        viewHolder.mTvTitle.setText(vo.getGoods_brand() + "+" + vo.getGoods_name());
        viewHolder.mTvPrice.setText("￥" + vo.getPrice());
        viewHolder.mTvNum.setText("x" + vo.getGoods_num());
        ImageLoader.getInstance().displayImage(vo.getGoods_img(), viewHolder.mIvHead, Constant.head_options);
        viewHolder.mTvTime.setText(vo.getAddTime());

        // Both branches set the image so that a recycled row never keeps the tick state of the
        // item it showed before.
        if (vo.isChoose()) {
            viewHolder.mIvChoose.setImageResource(R.mipmap.ic_pay_choose);
        } else {
            viewHolder.mIvChoose.setImageResource(R.mipmap.ic_pay_no_choose);
        }

        viewHolder.mIvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image and the flag change together, so the next bind draws the same state
                // the user just saw.
                if (vo.isChoose()) {
                    viewHolder.mIvChoose.setImageResource(R.mipmap.ic_pay_no_choose);
                    vo.setIsChoose(false);
                } else {
                    viewHolder.mIvChoose.setImageResource(R.mipmap.ic_pay_choose);
                    vo.setIsChoose(true);
                }
                if (mListener != null) {
                    // Looks up the item again by the position captured when the row was bound;
                    // this is the same object as vo while the list is unchanged.
                    mListener.onItemChooseClick(mData.get(position));
                }
            }
        });
    }

    /**
     * Only onItemChooseClick is called from this adapter.
     */
    public interface onItemClickListener {
        void onItemClick(OrderVo vo);
        void onItemChooseClick(OrderVo vo);
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle, mTvPrice, mTvNum;
        private ImageView mIvHead;
        private TextView mTvTime;
        private ImageView mIvChoose;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvTime = itemView.findViewById(R.id.tv_car_time);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mIvChoose = itemView.findViewById(R.id.iv_choose);
        }
    }
}
