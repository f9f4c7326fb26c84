/*
 * Shows MyOrderVo orders in a RecyclerView, or a single placeholder row while mEmptyType is set.
 * Each row carries the order's status, totals and a nested list of its goods. The list passed to
 * the constructor is shared with the caller: addData only announces changes, and setEmpty clears
 * that list. Each bind builds a fresh inner adapter over a copy of the order's goods. As a result,
 * mGoodsAdapter, mListSonItems and mManager hold only the objects of the most recently bound row.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.MyOrderVo;
import com.mall.jsd.bean.OrderVo;
import com.mall.jsd.manager.FullyLinearLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TicketOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MyOrderVo> mData;
    private onItemClickListener listener;
    private MyOrderAdapter mGoodsAdapter;
    private ArrayList<OrderVo> mListSonItems;
    private FullyLinearLayoutManager mManager;
    /**
     * mEmptyType is only 0 or EMPTY_VIEW, and getItemCount adds it as the placeholder's one row.
     */
    private final int EMPTY_VIEW = 1;
    private int mEmptyType = 0;
    private int type;
    private String num;

    public interface onItemClickListener {
        void toCancel(MyOrderVo order);

        void toFinish(MyOrderVo order);

        void toPay(MyOrderVo order);
    }

    /**
     * data is kept by reference. type 1 shows mTvGetNumber with num, and type 2 hides it. Any
     * other value leaves that view as its layout or an earlier bind set it.
     */
    public TicketOrderAdapter(Context mContext, List<MyOrderVo> data, String num, int type) {
        this.mContext = mContext;
        this.mData = data;
        this.num = num;
        this.type = type;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // e.g. 5 orders and no placeholder gives 5 rows. No orders with the placeholder gives 1. A
        // null list counts only the placeholder.
        if (mData != null) {
            return mData.size() + mEmptyType;
        }
        return mEmptyType;
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (EMPTY_VIEW != viewType) {
            ContentViewHolder holder = new ContentViewHolder(mInflater.inflate(R.layout.fragment_ticket_order_item, parent, false));
            return holder;
        } else {
            EmptyViewHolder holder = new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (EMPTY_VIEW != viewType) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;

            final MyOrderVo order = mData.get(position);
            viewHolder.mTvOrderNum.setText("订单号:" + order.getOrder_num());
            // Status codes "1" to "5" each set a label and a color. Any other code sets neither,
            // so the row keeps what its layout or an earlier bind of this holder showed. getStatus
            // must not be null.
            if (order.getStatus().equals("1")) {
                viewHolder.mTvOrderStatus.setText("待支付");
                viewHolder.mTvOrderStatus.setTextColor(Color.parseColor("#ff9c0d"));
            } else if (order.getStatus().equals("2")) {
                viewHolder.mTvOrderStatus.setText("待发货");
                viewHolder.mTvOrderStatus.setTextColor(Color.parseColor("#FF0000"));
            } else if (order.getStatus().equals("3")) {
                viewHolder.mTvOrderStatus.setText("待收货");
                viewHolder.mTvOrderStatus.setTextColor(Color.parseColor("#008000"));
            } else if (order.getStatus().equals("4")) {
                viewHolder.mTvOrderStatus.setText("已完结");
                viewHolder.mTvOrderStatus.setTextColor(Color.parseColor("#808080"));
            } else if (order.getStatus().equals("5")) {
                viewHolder.mTvOrderStatus.setText("已取消");
                viewHolder.mTvOrderStatus.setTextColor(Color.parseColor("#808080"));
            }

            DecimalFormat df = new DecimalFormat("0.00");

            viewHolder.mTvAddTime.setText("订单生成时间：" + order.getAddTime());
            viewHolder.mTvMessage.setText("留言:" + order.getMessage());

            // Sums goods_num over every line rather than counting lines. e.g. lines with 2 and 3
            // pieces give 5.
            int goodsSum = 0;
            for (int i = 0; i < order.getList().size(); i++) {
                OrderVo line = order.getList().get(i);
                goodsSum += line.getGoods_num();
            }
            viewHolder.mTvNumberAll.setText("共计" + goodsSum + "商品，总价：" + order.getOrder_old_price() + "元");

            // The points discount is use_points times points_rate, shown to two decimals; e.g. 150
            // points at 0.01 shows 1.50. The amount due subtracts the same product from
            // order_price parsed as a double, so "20" gives 18.50. A non-numeric price throws
            // NumberFormatException.
            viewHolder.mTvNumPoints.setText("积分优惠：-" + df.format((order.getUse_points() * order.getPoints_rate())) + "元");
            viewHolder.mTvSum.setText("应付金额：" + df.format(Double.parseDouble(order.getOrder_price()) - (order.getUse_points() * order.getPoints_rate())) + "元");

            if (type == 1) {
                viewHolder.mTvGetNumber.setVisibility(View.VISIBLE);
                viewHolder.mTvGetNumber.setText("获得抵扣券：+" + num + "元");
            } else if (type == 2) {
                viewHolder.mTvGetNumber.setVisibility(View.GONE);
            }

            viewHolder.mTvNumberTicket.setText("使用抵扣券：-" + order.getUse_coupon() + "元");

            // The inner adapter gets a copy of the order's goods rather than the order's own list.
            // A new layout manager is made each time, because RecyclerView rejects a manager that
            // is already attached to another RecyclerView.
            mListSonItems = new ArrayList<>();
            mListSonItems.addAll(order.getList());

            mManager = new FullyLinearLayoutManager(mContext);
            mGoodsAdapter = new MyOrderAdapter(mContext, mListSonItems);


            viewHolder.mRvData.setLayoutManager(mManager);
            viewHolder.mRvData.setAdapter(mGoodsAdapter);
            mGoodsAdapter.notifyDataSetChanged();


        } else {
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            viewHolder.mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }


    /**
     * Only notifies and never changes mData. The caller must already have put the new orders at
     * the front, since data.size() rows are announced at position 0. e.g. 3 orders while the
     * placeholder shows give notifyItemRemoved(0) and then notifyItemRangeInserted(0, 3). A null
     * or empty input turns the placeholder on whenever it is off.
     */
    public void addData(List<MyOrderVo> data) {
        //如果有数据，取消没有数据状态
        if (null != data && !data.isEmpty()) {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(0, data.size());
        } else {
            if (mEmptyType != EMPTY_VIEW) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        }

    }

    /**
     * Clears the shared list, announces the removed range, then shows the placeholder. A second
     * call notifies nothing. mData must not be null.
     */
    public void setEmpty() {
        if (!mData.isEmpty()) {
            int size = mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, size);
        }
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvOrderNum, mTvOrderStatus, mTvSum, mTvAddTime, mTvMessage, mTvNumberAll, mTvNumberTicket, mTvGetNumber, mTvNumPoints;
        private RecyclerView mRvData;

        public ContentViewHolder(View view) {
            super(view);
            mRvData = (RecyclerView) view.findViewById(R.id.rv_data);
            mTvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
            mTvOrderStatus = (TextView) view.findViewById(R.id.tv_status);
            mTvSum = (TextView) view.findViewById(R.id.tv_num);
            mTvAddTime = (TextView) view.findViewById(R.id.tv_car_time);
            mTvMessage = (TextView) view.findViewById(R.id.tv_message);
            mTvNumberAll = (TextView) view.findViewById(R.id.tv_num_all);
            mTvNumPoints = (TextView) view.findViewById(R.id.tv_points_use);
            mTvNumberTicket = (TextView) view.findViewById(R.id.tv_ticket);
            mTvGetNumber = (TextView) view.findViewById(R.id.tv_get_num);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        }
    }
}
