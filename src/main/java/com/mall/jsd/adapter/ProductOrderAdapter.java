/*
 * Lists a user's orders; each row shows the order number, a status label and colour, time,
 * message, amount lines and a nested list of the order's goods. A single placeholder row stands in
 * when there are no orders. The status code decides which of the pay and cancel buttons appear and
 * which listener method a tap calls. The order list is the caller's own: addData only announces
 * rows the caller already put there, and setEmpty clears it. mEmptyType, 0 or 1, is both the
 * placeholder flag and the number of extra rows getItemCount adds.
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

public class ProductOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private onItemClickListener listener;
    private LayoutInflater mInflater;

    /**
     * These three are replaced on every order bind, so they only point at the last bound row's
     * nested list; each row's own RecyclerView keeps its own manager and adapter.
     */
    private FullyLinearLayoutManager mManager;

    private MyOrderAdapter mGoodsAdapter;
    private Context mContext;
    private List<MyOrderVo> mData;

    private ArrayList<OrderVo> mListSonItems;

    /**
     * The default type returned by super.getItemViewType is 0, so EMPTY_VIEW never collides with
     * it and the two kinds of rows never share a view holder.
     */
    private final int EMPTY_VIEW = 1;
    private int mEmptyType = 0;


    public ProductOrderAdapter(Context context, List<MyOrderVo> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // While the placeholder is on, every position reports it. setEmpty clears the list first,
        // and addData turns it on only for an empty list, so only one row exists then.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // Placeholder rows are counted on top of the orders: 3 orders with the flag off give 3,
        // and an empty list with it on gives 0 + 1 = 1.
        return mData != null ? mData.size() + mEmptyType : mEmptyType;
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.fragment_product_order_item, viewGroup, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderViewHolder, int position) {
        if (EMPTY_VIEW != getItemViewType(position)) {
            ContentViewHolder holder = (ContentViewHolder) holderViewHolder;
            final MyOrderVo vo = mData.get(position);
            holder.mTvOrderNum.setText("订单号:" + vo.getOrder_num());
            // Status is a string code and must not be null, since equals is called on it. 1 is
            // awaiting payment with pay and cancel buttons, 2 awaiting shipment, 3 awaiting
            // receipt with the pay button relabelled to confirm receipt and calling toFinish, 4
            // completed and 5 cancelled. Each of these branches sets both buttons' visibility,
            // because recycled holders would otherwise keep the previous row's buttons.
            if (vo.getStatus().equals("1")) {
                holder.mTvOrderStatus.setText("待支付");
                holder.mTvOrderStatus.setTextColor(Color.parseColor("#ff9c0d"));

                holder.mTvToPay.setVisibility(View.VISIBLE);
                holder.mTvToPay.setText("付款");
                // Each listener captures this row's order, so a tap reports the order bound here
                // rather than one looked up again by position.
                holder.mTvToPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.toPay(vo);
                        }
                    }
                });

                holder.mTvPayCancel.setVisibility(View.VISIBLE);
                holder.mTvPayCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.toCancel(vo);
                        }
                    }
                });
            } else if (vo.getStatus().equals("2")) {
                holder.mTvOrderStatus.setText("待发货");
                holder.mTvOrderStatus.setTextColor(Color.parseColor("#FF0000"));

                holder.mTvToPay.setVisibility(View.GONE);
                holder.mTvPayCancel.setVisibility(View.GONE);
            } else if (vo.getStatus().equals("3")) {
                holder.mTvOrderStatus.setText("待收货");
                holder.mTvOrderStatus.setTextColor(Color.parseColor("#008000"));

                holder.mTvToPay.setVisibility(View.VISIBLE);
                holder.mTvToPay.setText("收货");

                holder.mTvPayCancel.setVisibility(View.GONE);
                holder.mTvToPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.toFinish(vo);
                        }
                    }
                });
            } else if (vo.getStatus().equals("4")) {
                holder.mTvOrderStatus.setText("已完结");
                holder.mTvOrderStatus.setTextColor(Color.parseColor("#808080"));

                holder.mTvToPay.setVisibility(View.GONE);
                holder.mTvPayCancel.setVisibility(View.GONE);
            } else if (vo.getStatus().equals("5")) {
                holder.mTvOrderStatus.setText("已取消");
                holder.mTvOrderStatus.setTextColor(Color.parseColor("#808080"));

                holder.mTvToPay.setVisibility(View.GONE);
                holder.mTvPayCancel.setVisibility(View.GONE);
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            holder.mTvAddTime.setText("订单生成时间：" + vo.getAddTime());
            holder.mTvMessage.setText("留言:" + vo.getMessage());

            // Counts units, not goods lines: two goods with quantities 2 and 3 give 5. An empty
            // goods list gives 0, but getList() must not be null.
            int all = 0;
            for (int i = 0; i < vo.getList().size(); i++) {
                all +=  vo.getList().get(i).getGoods_num();
            }
            holder.mTvNumberAll.setText("共计" + all + "商品，总价：" + vo.getOrder_old_price() + "元");
            // The points discount is use_points times points_rate, printed with two decimals: 200
            // points at a rate of 0.01 show -2.00.
            holder.mTvNumPoints.setText("积分优惠：-" + decimalFormat.format(vo.getUse_points() * vo.getPoints_rate()) + "元");

            // The payable amount parses order_price as a double and subtracts that same discount,
            // so order_price must be numeric text; "50" with the example above shows 48.00. The
            // coupon amount on the next line is displayed but not subtracted here.
            holder.mTvSum.setText("应付金额：" + decimalFormat.format(Double.parseDouble(vo.getOrder_price()) - (vo.getUse_points() * vo.getPoints_rate())) + "元");
            holder.mTvNumberTicket.setText("使用抵扣券：-" + vo.getUse_coupon() + "元");

            // The goods are copied into a fresh list so the nested adapter does not hold the
            // order's own list.
            mListSonItems = new ArrayList<>();
            mListSonItems.addAll(vo.getList());

            // A new layout manager is created per bind because a LayoutManager can be attached to
            // only one RecyclerView at a time, and each holder has its own RecyclerView.
            mManager = new FullyLinearLayoutManager(mContext);
            mGoodsAdapter = new MyOrderAdapter(mContext, mListSonItems);
            holder.mRvData.setLayoutManager(mManager);
            holder.mRvData.setAdapter(mGoodsAdapter);
            mGoodsAdapter.notifyDataSetChanged();
        } else {
            EmptyViewHolder holders = (EmptyViewHolder) holderViewHolder;
            holders.mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRvData;

        private TextView mTvOrderNum;
        private TextView mTvOrderStatus;
        private TextView mTvSum;//应付金额
        private TextView mTvAddTime;//时间
        private TextView mTvToPay;//付款
        private TextView mTvPayCancel;//取消

        private TextView mTvMessage;
        private TextView mTvNumberAll;//商品总数
        private TextView mTvNumPoints;//积分优惠
        private TextView mTvNumberTicket;//抵扣券使用

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mRvData = (RecyclerView) itemView.findViewById(R.id.rv_data);
            mTvOrderNum = (TextView) itemView.findViewById(R.id.tv_order_num);
            mTvOrderStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mTvSum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvAddTime = (TextView) itemView.findViewById(R.id.tv_car_time);
            mTvToPay = (TextView) itemView.findViewById(R.id.tv_to_pay);
            mTvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            mTvNumberAll = (TextView) itemView.findViewById(R.id.tv_num_all);
            mTvNumPoints = (TextView) itemView.findViewById(R.id.tv_points_use);
            mTvPayCancel = (TextView) itemView.findViewById(R.id.tv_to_cancel);
            mTvNumberTicket = (TextView) itemView.findViewById(R.id.tv_ticket);
        }
    }

    public interface onItemClickListener {
        void toPay(MyOrderVo vo);

        void toFinish(MyOrderVo vo);

        void toCancel(MyOrderVo vo);
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);

        }
    }

    /**
     * Only reports changes; the caller must already have put the items into the shared list. A
     * non-empty batch removes the placeholder at 0 before announcing the range inserted at 0. An
     * empty or null batch turns the placeholder on once, and only while the list holds no orders.
     */
    public void addData(List<MyOrderVo> list) {
        if (list != null && !list.isEmpty()) {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                // Clearing the flag before announcing the removal keeps the counts in step: with
                // the placeholder on and 5 new orders, the list view goes from 1 row to 0, then to
                // 5, matching getItemCount's 5 + 0.
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(0, list.size());
        } else {
            // getItemCount() is 0 here only when the list is empty or null and the placeholder is
            // off.
            if (mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        }
    }

    /**
     * Requires a non-null list, since isEmpty is called on it directly, and it clears the caller's
     * list itself.
     */
    public void setEmpty() {
        if (!mData.isEmpty()) {
            int size = mData.size();
            mData.clear();
            // The removal is announced while the flag is still 0, so the count is 0 at that
            // moment; the placeholder insert then takes it to 1, and a repeat call changes
            // nothing.
            notifyItemRangeRemoved(0, size);
        }
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }
}
