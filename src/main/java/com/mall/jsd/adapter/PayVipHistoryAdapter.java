/*
 * Shows membership payment orders. Each row holds a name, a price prefixed by a payment-status
 * word, a time line and the order number. The status string alone decides which prefix the price
 * gets.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.PayVipVo;

import java.util.List;

public class PayVipHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PayVipVo> mData;

    public PayVipHistoryAdapter(Context context, List<PayVipVo> payVipVos) {
        this.mContext = context;
        this.mData = payVipVos;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_pay_vip_history_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        final PayVipVo vo = mData.get(position);

        viewHolder.mTvName.setText(vo.getName());
        // Status "1" gives the unpaid prefix (未支付); any other value, including an empty string,
        // gives the paid prefix (已支付). getPay_status() must not be null, since equals is called on
        // it.
        if (vo.getPay_status().equals("1")) {
            viewHolder.mTvPrice.setText("未支付" + vo.getPrice());
        } else {
            viewHolder.mTvPrice.setText("已支付" + vo.getPrice());
        }

        viewHolder.mTvTime.setText("下单时间:" + vo.getName());
        // The order number follows the fixed label "订单号码：".
        viewHolder.mTvOrder.setText("订单号码：" + vo.getOrder_number());
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvPrice, mTvTime, mTvOrder;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // The name is shown in the view with id tv_number.
            mTvName = itemView.findViewById(R.id.tv_number);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvTime = itemView.findViewById(R.id.tv_car_time);
            mTvOrder = itemView.findViewById(R.id.tv_order);

        }
    }
}
