/*
 * Inflates history rows that each hold a content text view and a time text view. The row count is
 * fixed at four, and binding sets no text, so each row shows what the layout itself holds.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.PayVo;

import java.util.List;

public class PayBeansHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PayVo> mData;

    public PayBeansHistoryAdapter(Context context, List<PayVo> listData) {
        this.mContext = context;
        this.mData = listData;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_pay_history_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
    }

    @Override
    public int getItemCount() {
        // Fixed count, independent of mData, including when mData is null or empty.
        return 4;
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent, mTvTime;

        public ContentViewHolder(View itemView) {
            super(itemView);

            // The two views are looked up once per holder and reused when the row is recycled.
            mTvContent = itemView.findViewById(R.id.tv_msg_content);
            mTvTime = itemView.findViewById(R.id.tv_msg_time);
        }
    }
}
