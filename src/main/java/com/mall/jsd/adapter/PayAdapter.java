/*
 * Binds payment records to rows showing a name, an amount, and a start and end time. Each record's
 * times are seconds, converted to milliseconds before DateUtils.formatPayDateTime formats them.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.PayModel;
import com.mall.jsd.util.DateUtils;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PayModel> mData;

    public PayAdapter(Context context, List<PayModel> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pay_layout, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        PayModel model = mData.get(position);
        viewHolder.mTvName.setText(model.getName());
        viewHolder.mTvAmount.setText(model.getMoney());
        // Times are stored in seconds
        viewHolder.mTvStart.setText(DateUtils.formatPayDateTime(model.getStartTime() * 1000L));
        // The long literal 1000L makes the multiplication long; in int arithmetic a second count
        // such as 1,700,000,000 times 1000 would overflow before formatting.
        viewHolder.mTvEnd.setText(DateUtils.formatPayDateTime(model.getEndTime() * 1000L));
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvAmount;
        private TextView mTvStart;
        private TextView mTvEnd;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // The record's name is shown in the view with id tv_number.
            mTvName = itemView.findViewById(R.id.tv_number);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvStart = itemView.findViewById(R.id.tv_start);
            mTvEnd = itemView.findViewById(R.id.tv_end);
        }
    }
}
