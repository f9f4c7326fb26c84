/*
 * Shows brands as a grid of logo-and-name cells and passes the tapped brand to an
 * onItemClickListener. It uses the same placeholder scheme as the appointment list: mEmptyType is
 * both a flag and an extra row count, addData and setEmpty only notify about changes to the shared
 * list, and while the flag is on every position is a placeholder. When attached with a
 * FullyGridLayoutManager it also sets column spans, so the placeholder and brand cells are sized
 * differently.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.BrandVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BrandVo> mData;
    private onItemClickListener mListener;
    private LayoutInflater mInflater;
    private final int EMPTY_VIEW = 1;
    private int mEmptyType = 0;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    public BrandAdapter(Context mContext, List<BrandVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        //设置GridLayoutManager中各条目占用的列数
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Spans are set only once, at attach, and only for this manager class, so the layout
        // manager must be on the RecyclerView before the adapter is attached; other managers keep
        // their default spans.
        if (manager instanceof FullyGridLayoutManager){
            final FullyGridLayoutManager gridLayoutManager = (FullyGridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // getItemViewType is called on every lookup, so spans follow the current flag.
                    // The placeholder always spans 2 columns, while a brand cell spans half the
                    // span count with integer division: with 4 columns a cell takes 2, so two sit
                    // in a row; with 2 columns a cell takes 1 and the placeholder fills the row.
                    if (getItemViewType(position) == EMPTY_VIEW) {
                        return 2;
                    }
                    return gridLayoutManager.getSpanCount() / 2;
                }
            });
        }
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
        // With the flag on and mData emptied by setEmpty this is 0 + 1 = 1, the lone placeholder.
        return mData != null ? mData.size() + mEmptyType : mEmptyType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_brand_layout, parent, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (EMPTY_VIEW != getItemViewType(position)) {
            ContentViewHolder viewholder = (ContentViewHolder) holder;
            // The position maps straight into mData because brand cells are bound only while the
            // flag is off.
            BrandVo vo = mData.get(position);
            viewholder.mTvTitle.setText(vo.getBrand_name());
            ImageLoader.getInstance().displayImage(vo.getBrand_img(), viewholder.mIvHead, Constant.head_options);
            // The listener is replaced on every bind so a recycled cell reports its current brand;
            // with no mListener a tap does nothing.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(vo);
                    }
                }
            });
        } else {
            ((EmptyViewHolder) holder).mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public interface onItemClickListener {
        void onItemClick(BrandVo vo);
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvTitle;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvHead = itemView.findViewById(R.id.iv_head);
        }
    }

    /**
     * 添加数据
     */
    public void addData(List<BrandVo> data) {
        // Nothing is copied into mData, so the brands must already be in the shared list.
        // Non-empty input drops a showing placeholder, then reports data.size() cells inserted
        // from position 0, e.g. 6 brands cover positions 0 to 5.
        if (data != null && !data.isEmpty()) {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(0, data.size());
        } else {
            // The placeholder goes on only when it is off, so it is not inserted twice, and only
            // while no brand is listed.
            if (mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        }
    }

    /**
     * 设置空布局，必须使用这个方法设置空数据
     */
    public void setEmpty() {
        // The caller's list is emptied in place before the flag goes on, because with the flag on
        // every position is a placeholder and leftover brands would show as extra placeholder
        // cells.
        if (!mData.isEmpty()) {
            int itemNum = mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, itemNum);
        }
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * 空数据提示按钮
         */
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }
}
