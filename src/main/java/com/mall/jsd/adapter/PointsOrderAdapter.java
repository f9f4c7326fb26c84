/*
 * Shows points-redemption orders, or a single placeholder row when there are none. mEmptyType is
 * both a flag and the number of extra rows: 0 normally, or EMPTY_VIEW (1) while the placeholder is
 * on. getItemCount, getItemViewType and onCreateViewHolder read it, so they agree on which holder
 * each row gets. addData and setEmpty switch the flag and post matching insert and remove
 * notifications so RecyclerView's counts stay consistent. Orders in status "2" show a confirm
 * button whose taps go to the listener's toSure.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.PointsOrderVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PointsOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PointsOrderVo> mData;
    private onItemClickListener listener;
    private LayoutInflater mInflater;

    private final int EMPTY_VIEW = 1;
    /**
     * Holds only 0 or EMPTY_VIEW, and is added straight onto the item count.
     */
    private int mEmptyType = 0;

    public PointsOrderAdapter(Context context, List<PointsOrderVo> orderVos) {
        this.mContext = context;
        this.mData = orderVos;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setListener(onItemClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // While the placeholder is on, every position reports EMPTY_VIEW, not just position 0.
        // Otherwise super returns 0, which onCreateViewHolder treats as an order row.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 orders with the flag off give 3 rows. After setEmpty, the data is cleared
        // and the flag is on, giving 0 + 1 = 1 row.
        return mData != null ? mData.size() + mEmptyType : mEmptyType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.fragment_points_order_item, viewGroup, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same view type that chose the holder in onCreateViewHolder, so the cast below
        // matches the holder's class.
        if (EMPTY_VIEW != getItemViewType(position)) {
            final PointsOrderAdapter.ContentViewHolder vHolder = (PointsOrderAdapter.ContentViewHolder) holder;
            final PointsOrderVo vo = mData.get(position);

            vHolder.mTvOrderNum.setText("订单号:" + vo.getOrder_num());

            // Status strings "1", "2" and "3" show awaiting shipment, awaiting receipt and
            // awaiting review; getStatus() must not be null. Each branch sets the text, the colour
            // and the confirm button's visibility.
            if (vo.getStatus().equals("1")) {
                vHolder.mTvOrderStatus.setText("待发货");
                vHolder.mTvSure.setVisibility(View.GONE);
                vHolder.mTvOrderStatus.setTextColor(Color.parseColor("#FF0000"));
            } else if (vo.getStatus().equals("2")) {
                vHolder.mTvOrderStatus.setText("待收货");
                vHolder.mTvOrderStatus.setTextColor(Color.parseColor("#008000"));
                vHolder.mTvSure.setVisibility(View.VISIBLE);
                // A listener is attached only in this branch. In the other statuses the button is
                // GONE, so it cannot receive taps.
                vHolder.mTvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.toSure(vo);
                        }
                    }
                });
            } else if (vo.getStatus().equals("3")) {
                vHolder.mTvOrderStatus.setText("待评价");
                vHolder.mTvOrderStatus.setTextColor(Color.parseColor("#808080"));
                vHolder.mTvSure.setVisibility(View.GONE);
            }

            vHolder.mTvTitle.setText(vo.getGoods_name());
            vHolder.mTvPrice.setText(vo.getUse_points() + "积分");
            vHolder.mTvNum.setText("x" + vo.getGoods_num());
            ImageLoader.getInstance().displayImage(vo.getGoods_img(), vHolder.mIvHead, Constant.head_options);
            // For example, 2 goods and 200 points give "共计2商品，使用积分：200".
            vHolder.mTvSum.setText("共计" + vo.getGoods_num() + "商品，使用积分：" + vo.getUse_points());
            // TextUtils.isEmpty treats null and "" alike; both show "留言:无".
            if (!TextUtils.isEmpty(vo.getMessage())) {
                vHolder.mTvMessage.setText("留言:" + vo.getMessage());
            } else {
                vHolder.mTvMessage.setText("留言:无");
            }
            vHolder.mTvAddTime.setText("订单生成时间：" + vo.getAddTime());
        } else {
            EmptyViewHolder vHolder = (EmptyViewHolder) holder;
            vHolder.mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRvData;
        private TextView mTvOrderNum, mTvOrderStatus, mTvSum, mTvTitle, mTvNum, mTvPrice, mTvTime, mTvOldPrice, mTvType, mTvUnit, mTvMessage, mTvAddTime, mTvSure;
        private ImageView mIvHead;

        public ContentViewHolder(View itemView) {
            super(itemView);

            mRvData = itemView.findViewById(R.id.rv_data);
            mTvOrderNum = itemView.findViewById(R.id.tv_order_num);
            mTvOrderStatus = itemView.findViewById(R.id.tv_status);
            mTvSum = itemView.findViewById(R.id.tv_num);

            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvNum = itemView.findViewById(R.id.tv_num_all);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvTime = itemView.findViewById(R.id.tv_car_time);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvOldPrice = itemView.findViewById(R.id.tv_old_price);
            mTvType = itemView.findViewById(R.id.tv_type);
            mTvUnit = itemView.findViewById(R.id.tv_unit);


            mTvMessage = itemView.findViewById(R.id.tv_message);
            mTvAddTime = itemView.findViewById(R.id.tv_car_time);
            mTvSure = itemView.findViewById(R.id.tv_sure);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    public interface onItemClickListener {
        void toSure(PointsOrderVo vo);
    }

    /**
     * A null or empty list turns the placeholder on; repeated calls send no second insert because
     * of the flag check. A non-empty list removes the placeholder if it is shown, then notifies
     * list.size() rows inserted at the front. mData is not changed here, and getItemCount reads
     * mData, so those rows must already be in mData for the counts to match.
     */
    public void addData(List<PointsOrderVo> list) {
        if (list == null || list.isEmpty()) {
            if (mEmptyType != EMPTY_VIEW) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        } else {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0 ;
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(0, list.size());
        }
    }

    /**
     * Clears mData, the same list object that was passed to the constructor, and notifies removal
     * of all old rows, then shows the placeholder. The removal is notified while the flag is still
     * off, so the count goes from oldSize to 0 before the insert takes it to 1. For example, 4
     * rows go to 0, then to 1. mData must not be null.
     */
    public void setEmpty() {
        if (!mData.isEmpty()) {
            int oldSize = mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, oldSize);
        }
        // The check stops a second placeholder insert when the placeholder is already shown.
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }
}
