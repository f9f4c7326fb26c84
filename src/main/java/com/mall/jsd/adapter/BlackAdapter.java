/*
 * Lists reports, each showing the item's breed, price with its unit, a nickname, the report type,
 * the report date and a handled-or-not status. Rows bind read-only from the constructor's list,
 * with no click handling and no placeholder row.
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
import com.mall.jsd.bean.BlackVo;

import java.util.List;

public class BlackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BlackVo> mData;

    public BlackAdapter(Context mContext, List<BlackVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_black_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewholder = (ContentViewHolder) holder;
        BlackVo vo = mData.get(position);
        viewholder.mTvBreed.setText(vo.getBreed());
        // Price and unit are joined around "元/", e.g. price "20" and price_type "kg" give
        // "20元/kg".
        viewholder.mTvPrice.setText(vo.getPrice() + "元/" + vo.getPrice_type());
        viewholder.mTvName.setText(vo.getNickName());
        viewholder.mTvType.setText("举报类型：" + vo.getType());
        viewholder.mTvTime.setText("举报日期：" + vo.getCreate_time());
        // Only status "1" is shown as unhandled; every other value, unknown ones included, reads
        // as handled. A null status throws NullPointerException.
        if (vo.getStatus().equals("1"))
            viewholder.mTvStatus.setText("未处理");
        else viewholder.mTvStatus.setText("已处理");
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvBreed, mTvPrice, mTvName, mTvType, mTvTime, mTvStatus;

        /**
         * All six labels are found once per holder; the nickname goes into tv_number and the date
         * into tv_car_time.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvBreed = itemView.findViewById(R.id.tv_breed);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvName = itemView.findViewById(R.id.tv_number);
            mTvType = itemView.findViewById(R.id.tv_type);
            mTvTime = itemView.findViewById(R.id.tv_car_time);
            mTvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
