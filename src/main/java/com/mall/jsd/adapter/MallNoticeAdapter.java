/*
 * Lists MallNoticeModel entries as order notice rows, or one placeholder row when there is nothing
 * to show. mEmptyType is either 0 or EMPTY_VIEW and serves both as the view type for every
 * position and as an extra row count. setEmpty and addData flip that flag and send the matching
 * insert and remove notifications. mData is the caller's list; setEmpty clears it, while addData
 * only reports on it.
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
import com.mall.jsd.bean.MallNoticeModel;

import java.util.List;

public class MallNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MallNoticeModel> mData;

    private LayoutInflater mInflater;

    private OnItemClickListener onItemClickListener;
    //没有数据
    private final int EMPTY_VIEW = 1;
    /**
     * 0 for normal rows, EMPTY_VIEW while the placeholder is shown. It starts at 0, so a new
     * adapter shows no placeholder until setEmpty is called or addData gets empty input.
     */
    private int mEmptyType;


    public MallNoticeAdapter(Context context, List<MallNoticeModel> data) {
        mEmptyType = 0;
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * While the placeholder flag is on, every position reports EMPTY_VIEW; otherwise the default
     * type 0 selects the content layout in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // 空布局
        if ((EMPTY_VIEW == mEmptyType)) {
            return mEmptyType;
        }
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Adds mEmptyType to the row count: 3 notices with the flag off give 3, and no notices
        // with the flag on give 1.
        return mData != null ? mData.size() + mEmptyType : mEmptyType;
    }

    //设置空数据
    public void setEmpty() {
        // Clears the data first and reports the removed range, so the placeholder is then the only
        // row. mData must not be null here.
        if (!mData.isEmpty()) {
            int size = mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, size);
        }
        // The flag check keeps a repeated call from sending a second insert for the placeholder.
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    /**
     * mData is not changed here, so this only reports data.size() rows inserted at the head.
     * Null or empty input shows the placeholder instead.
     */
    public void addData(List<MallNoticeModel> data) {
        if (null != data && !data.isEmpty()) {
            // The placeholder is removed before the data rows are reported, so position 0 is free
            // when the range insert at 0 follows.
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(0, data.size());
        } else {
            // Null or empty input turns the placeholder on only if it is not already shown.
            if (mEmptyType != EMPTY_VIEW) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case EMPTY_VIEW:
                return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
            default:
                return new ContentViewHolder(mInflater.inflate(R.layout.item_mall_notice_layout, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder parentViewHolder, int position) {
        // The type is recomputed from the current flag instead of read from the holder.
        int itemViewType = getItemViewType(position);
        if (EMPTY_VIEW != itemViewType) {
            final ContentViewHolder holder = (ContentViewHolder) parentViewHolder;
            // The position maps straight into mData because no placeholder row comes before
            // content while the flag is off.
            final MallNoticeModel vo = mData.get(position);
            //订单号
            holder.mTvOrder.setText("订单号："+vo.getOrder_num());
            //抵扣券
            holder.mTvTips.setText("获得抵扣券：      "+vo.getCoupon_hint()+"元");
            //查看详情
            holder.mTvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(vo);
                    }
                }
            });
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) parentViewHolder;
            emptyViewHolder.mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvOrder;
        private TextView mTvTips;
        private TextView mTvDetail;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvOrder = itemView.findViewById(R.id.tv_order);
            mTvTips = itemView.findViewById(R.id.tv_tips);
            mTvDetail = itemView.findViewById(R.id.tv_detail);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(MallNoticeModel vo);
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }
}
