/*
 * Shows HomeSellVo goods as grid cells and can show a single placeholder row when there is nothing
 * to list. The field mEmptyType is both a flag and a count. It holds either 0 or EMPTY_VIEW, whose
 * value is 1, so getItemCount adds it to the list size to make room for the placeholder. addData
 * and setEmpty switch that flag and send the matching insert or remove notices. The list belongs
 * to the caller and is changed only by setEmpty, which clears it. When attached to a
 * FullyGridLayoutManager, a span lookup sizes placeholder and content cells differently.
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
import com.mall.jsd.bean.HomeSellVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeSellHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HomeSellVo> mData;
    private onItemClickListener mListener;
    private LayoutInflater mInflater;
    /**
     * Its value is 1, so it doubles as the number of placeholder rows added to the count.
     */
    private final int EMPTY_VIEW = 0x00001;
    private int mEmptyType = 0;

    public HomeSellHotAdapter(Context context, List<HomeSellVo> data) {
        super();
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a FullyGridLayoutManager gets the lookup. With any other layout manager every cell
        // keeps its default span.
        if (manager instanceof FullyGridLayoutManager) {
            final FullyGridLayoutManager gridLayoutManager = (FullyGridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The placeholder takes 2 spans and each content cell takes half the span
                    // count. With a span count of 4, a content cell takes 2 spans, so two cells
                    // share a row.
                    if (getItemViewType(position) == EMPTY_VIEW) {
                        return 2;
                    } else {
                        return gridLayoutManager.getSpanCount()/2;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // While the flag is set, every position reports the placeholder type. Otherwise the base
        // class supplies its default type of 0, which never equals EMPTY_VIEW.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        if (mData != null) {
            // For example, 5 goods with no placeholder gives 5, and an empty list with the
            // placeholder gives 0 + 1 = 1.
            return mData.size() + mEmptyType;
        } else {
            return mEmptyType;
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type chosen in getItemViewType decides which layout is inflated here.
        if (EMPTY_VIEW != viewType) {
            View v = mInflater.inflate(R.layout.item_home_sell_hot_layout, parent, false);
            ContentViewHolder holder = new ContentViewHolder(v);
            return holder;
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is checked again so that each holder is cast to the class onCreateViewHolder
        // built for it.
        if (EMPTY_VIEW != getItemViewType(position)) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            final HomeSellVo vo = mData.get(position);

            contentViewHolder.mTvTitle.setText(vo.getGoods_name());
            // The price range and the stock value each get a fixed suffix appended.
            contentViewHolder.mTvPrice.setText(vo.getPrice_range() + "元");
            contentViewHolder.mTvStock.setText(vo.getGoods_stock() + "已购");
            // The goods image URL is used exactly as given, with no server prefix added.
            ImageLoader.getInstance().displayImage(vo.getGoods_img(), contentViewHolder.mIvHead, Constant.head_options);
            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onItemClick(vo);
                    }
                }
            });
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvHead;
        private TextView mTvTitle, mTvPrice, mTvStock;

        private ContentViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvStock = itemView.findViewById(R.id.tv_stock);
            mIvHead = itemView.findViewById(R.id.iv_head);
        }

    }

    /**
     * This only sends notifications, so the new items must already be at the front of the list
     * given to the constructor. A null or empty batch shows the placeholder only once, and only
     * while the list holds no goods.
     */
    public void addData(List<HomeSellVo> data) {
        if (data != null && !data.isEmpty()) {
            // The placeholder held position 0, so it is announced as removed before the new rows
            // go in. This keeps the notices consistent with getItemCount.
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }

            // Adding 3 items announces positions 0, 1 and 2 as new.
            notifyItemRangeInserted(0, data.size());

        } else {
            // getItemCount is 0 only when no placeholder is shown and the list is null or empty.
            if (mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        }
    }

    /**
     * 设置无数据状态的提示
     */
    public void setEmpty() {
        //先将老数据清空再刷新
        if (!mData.isEmpty()) {
            // The size is read before clear() so that the removal notice covers every old row.
            int oldCount = mData.size();
            mData.clear();
            // The list cleared above is the caller's own list, because the adapter never copies
            // it.
            notifyItemRangeRemoved(0, oldCount);
        }
        // This check keeps a second placeholder from being announced if setEmpty runs twice in a
        // row.
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    public interface onItemClickListener {
        /**
         * Receives the goods item of the tapped cell. The placeholder never calls it.
         */
        void onItemClick(HomeSellVo vo);
    }

}
