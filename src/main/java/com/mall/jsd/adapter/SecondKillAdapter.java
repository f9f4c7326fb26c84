/*
 * Shows flash-sale SecondKillVo records as rows with a sale price and a struck-through original
 * price. Each row also gets a buy button whose label and background come from comparing the
 * record's server time with its sale window, and a formatted start or end time. With nothing to
 * list, the adapter can instead show one placeholder row. mEmptyType is both the placeholder flag
 * and the extra count added by getItemCount, so only addData and setEmpty change it, each sending
 * the matching insert or remove notice. Buy taps reach the listener only while the sale is
 * running.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.SecondKillVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.DateUtils;
import com.mall.jsd.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SecondKillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SecondKillVo> mData;
    private LayoutInflater mInflater;
    private onItemClickListener mListener;
    /**
     * The value 1 serves as the placeholder's view type and also as the one extra row it adds to
     * the count.
     */
    private final int EMPTY_VIEW = 1;
    /**
     * Either 0 or EMPTY_VIEW. Because getItemCount adds it directly, it must stay in step with the
     * notify calls that announce it.
     */
    private int mEmptyType = 0;

    public SecondKillAdapter(Context context, List<SecondKillVo> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a FullyGridLayoutManager gets this span lookup. Other layout managers keep their
        // own span sizes.
        if (manager instanceof FullyGridLayoutManager) {
            final FullyGridLayoutManager gridLayoutManager = (FullyGridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The placeholder spans 2 columns, and each content row spans the full span
                    // count, so every record takes a whole line.
                    return getItemViewType(position) == EMPTY_VIEW ? 2 : gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // While the flag is set, every position reports EMPTY_VIEW. The placeholder therefore fits
        // only when mData is empty, which is why setEmpty clears the data before raising the flag
        // and addData raises it only for an empty list.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 records and the flag at 0 the count is 3. With an empty list and the flag set it
        // is 1. With a null list it is the flag alone.
        return mData != null ? mData.size() + mEmptyType : mEmptyType;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_second_kill_layout, parent, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        // The branch uses getItemViewType, the same test onCreateViewHolder used, so each holder
        // is cast to the class it was built as.
        if (EMPTY_VIEW != getItemViewType(position)) {
            ContentViewHolder holder = (ContentViewHolder) mHolder;
            SecondKillVo vo = mData.get(position);
            holder.mTvTitle.setText(vo.getGoods_name());
            holder.mTvPrice.setText(vo.getDiscount_price() + "元");
            holder.mTvOldPrice.setText(vo.getPrice() + "元");
            // The strike-through is applied on every bind because holders are reused between rows.
            holder.mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTvType.setText(vo.getType() + "*" + vo.getUnit());

            // The state comes from sys_time and the sale window. At or before start the sale has
            // not begun, strictly between start and end it is running, and at or after end it has
            // ended. With start 100 and end 200: sys_time 100 is not started, 150 is running, and
            // 200 is ended.
            if (vo.getSys_time() <= vo.getStart_time()) {//未开始
                holder.mTvBuy.setText("未开始");
                holder.mTvBuy.setBackgroundResource(R.drawable.shape_button_start);
                // The L suffix keeps the multiplication in long arithmetic, so a large time value
                // does not overflow int before it is formatted.
                holder.mTvTime.setText(DateUtils.formatYearDateTime(vo.getStart_time() * 1000L) + "  开始");
            } else if (vo.getSys_time() > vo.getStart_time() && vo.getSys_time() < vo.getEnd_time()) {//进行中
                holder.mTvBuy.setText("正在抢购");
                holder.mTvBuy.setBackgroundResource(R.drawable.shape_button_ing);
                holder.mTvTime.setText(DateUtils.formatYearDateTime(vo.getEnd_time() * 1000L) + "  结束");
            } else {//已结束
                holder.mTvBuy.setText("已结束");
                holder.mTvBuy.setBackgroundResource(R.drawable.shape_button_end);
                holder.mTvTime.setText(DateUtils.formatYearDateTime(vo.getEnd_time() * 1000L) + "  结束");
            }
            ImageLoader.getInstance().displayImage(vo.getImg(), holder.mIvHead, Constant.head_options);

            holder.mTvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap repeats the same test on the stored sys_time, so the result always
                    // matches the label shown. Time does not advance on the record between bind
                    // and tap.
                    if (vo.getSys_time() <= vo.getStart_time()) {//未开始
                        ToastUtil.showToast(mContext, "活动未开始");
                    } else if (vo.getSys_time() > vo.getStart_time() && vo.getSys_time() < vo.getEnd_time()) {//进行中
                        if (mListener != null) {
                            mListener.onItemBuyClick(vo);
                        }
                    } else {//已结束
                        ToastUtil.showToast(mContext, "活动已结束");
                    }
                }
            });
        } else {
            EmptyViewHolder holder = (EmptyViewHolder) mHolder;
            // An empty handler makes the placeholder text clickable, so taps on it are taken there
            // and do nothing.
            holder.mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public void addData(List<SecondKillVo> data) {
        // Null or empty input shows the placeholder once, and only while no row is listed.
        // Notifying only when the flag changes avoids announcing a second insert.
        if (data == null || data.isEmpty()) {
            // The count check keeps the placeholder out of a list that already has rows, and the
            // flag check prevents a second insert notice.
            if (mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        } else {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                // The placeholder is removed first, so position 0 is free before the new rows are
                // announced.
                notifyItemRemoved(0);
            }
            // No records are added here. The notice announces data.size() rows at position 0, so
            // the caller is expected to have put them at the start of the shared list first.
            notifyItemRangeInserted(0, data.size());
        }
    }


    public void setEmpty() {

        // mData must be non-null here, unlike in getItemCount.
        if (!mData.isEmpty()) {
            int oldCount = mData.size();
            // Rows are cleared and announced as removed before the placeholder goes in, so the
            // counts stay consistent. Four rows give a removal of 0 to 4, leaving a count of 0,
            // and then the flag makes the count 1 with an insert at 0.
            mData.clear();
            notifyItemRangeRemoved(0, oldCount);
        }
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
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
        private TextView mTvTitle;
        private TextView mTvType;
        private TextView mTvPrice;
        private TextView mTvOldPrice;
        private ImageView mIvHead;
        private TextView mTvTime;
        private TextView mTvBuy;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvType = itemView.findViewById(R.id.tv_type);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvOldPrice = itemView.findViewById(R.id.tv_old_price);
            mTvTime = itemView.findViewById(R.id.tv_car_time);
            mTvBuy = itemView.findViewById(R.id.tv_buy);
        }
    }

    public interface onItemClickListener {
        /**
         * Called only when the tapped record's sale is running at tap time.
         */
        void onItemBuyClick(SecondKillVo vo);
    }

}
