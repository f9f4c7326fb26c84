/*
 * Lists goods that can be redeemed with points. Each row shows the name, the points cost with the
 * stock count, an image, and an out-of-stock marker. The inflater is created once from the
 * constructor's context and reused for every row. Row taps go to the listener set with
 * setOnItemClickListener, together with the bound PointsVo.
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
import com.mall.jsd.bean.PointsVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PointsVo> mData;
    private Context mContext;
    private onItemClickListener mListener;
    private LayoutInflater mInflater;
    public PointsAdapter(Context context, List<PointsVo> data) {
        this.mContext = context;
        this.mData = data;
        // Built once here so onCreateViewHolder does not look up an inflater for every new row.
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData != null ? mData.size() : 0;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointsAdapter.ContentViewHolder(mInflater.inflate(R.layout.item_points_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PointsAdapter.ContentViewHolder viewHolder = (PointsAdapter.ContentViewHolder) holder;
        final PointsVo vo = mData.get(position);
        viewHolder.mTvTitle.setText(vo.getGoods_name());
        // For example, score 100 and stock 5 give "积分:100    库存:5".
        viewHolder.mTvPrice.setText("积分:" + vo.getScore_num() + "    库存:" + vo.getGoods_stock());
        // Only the exact string "0" shows the marker, and getGoods_stock() must not be null. Both
        // branches set the visibility so a recycled row does not keep a marker from an earlier
        // item.
        if (vo.getGoods_stock().equals("0")) {
            viewHolder.mTvStock.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvStock.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(vo.getGoods_img(), viewHolder.mIvHead, Constant.head_options);

        // The listener is replaced on each bind and captures vo directly, so a tap reports the
        // item this row currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(vo);
                }
            }
        });
    }

    public interface onItemClickListener {
        void onItemClick(PointsVo vo);
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvStock;
        private TextView mTvPrice;
        private ImageView mIvHead;

        public ContentViewHolder(View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvStock = itemView.findViewById(R.id.tv_stocks);
        }
    }
}
