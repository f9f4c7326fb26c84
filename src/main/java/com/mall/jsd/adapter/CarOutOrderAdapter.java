/*
 * Lists car-shop history entries with a plate number, a discounted price, a formatted fetch time
 * and a brand logo, plus a one-row placeholder when the list is empty. mEmptyType is 0 or 1 and is
 * added to the list size, so row 0 is the placeholder only while the flag is set. The caller owns
 * and changes the shared list, then calls addData to notify the view or setEmpty to clear it. A
 * tap on an entry passes its model to the optional listener.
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
import com.mall.jsd.bean.CarShopHistoryModel;
import com.mall.jsd.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarOutOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the placeholder row; content rows use the default type 0.
     */
    private final int EMPTY_VIEW = 1;
    /**
     * Either 0 or EMPTY_VIEW, so it serves as both the placeholder flag and the extra row count.
     */
    private int mEmptyType = 0;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<CarShopHistoryModel> mData;
    /**
     * While the flag is set, every position reports EMPTY_VIEW; otherwise the inherited default
     * type 0 is returned.
     */
    @Override
    public int getItemViewType(int position) {
        if (mEmptyType == EMPTY_VIEW) {
            return mEmptyType;
        } else {
            return super.getItemViewType(position);
        }
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(CarShopHistoryModel vo);
    }

    public CarOutOrderAdapter(Context context, List<CarShopHistoryModel> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Example: 6 entries with no placeholder gives 6; an empty list with the placeholder gives 1;
     * a null list counts only the placeholder.
     */
    @Override
    public int getItemCount() {
        if (mData != null) {
            return mData.size() + mEmptyType;
        } else {
            return mEmptyType;
        }
    }

    /**
     * Requires a non-null list. The list is cleared in place, so the caller's list empties too,
     * and the removal is announced before the placeholder is inserted at row 0.
     */
    public void setEmpty() {
        if (!mData.isEmpty()) {
            int size = mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, size);
        }
        if(mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    /**
     * This only notifies the view. The batch must already be at the front of the shared list, and
     * a null or empty batch shows the placeholder while the shared list itself is empty.
     */
    public void addData(List<CarShopHistoryModel> data) {
        if (data == null || data.isEmpty()) {
            // With the flag off, getItemCount is just the list size, so this checks that the
            // shared list has no rows.
            if(mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
            return;
        } else {
            // The placeholder at row 0 is removed first, so the inserted range starts at position
            // 0 with no leftover extra row.
            if (mEmptyType == EMPTY_VIEW){
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
        }
        notifyItemRangeInserted(0, data.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than EMPTY_VIEW inflates a history row.
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_car_out_order_layout, parent, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (EMPTY_VIEW != getItemViewType(position)) {
            ContentViewHolder holder_ = (ContentViewHolder) holder;
            // Captured as final so the click listener reports the entry that was bound to this
            // holder.
            final CarShopHistoryModel vo = mData.get(position);
            holder_.mTvCarNum.setText(vo.getCar_number());
            // The price gets a currency sign prefix and is otherwise shown exactly as the model
            // returns it, with no number formatting.
            holder_.mTvPrice.setText("￥"+vo.getDiscount_price());
            // The stored time is in seconds; multiplying by 1000L gives long milliseconds for the
            // formatter without int overflow.
            holder_.mTvTime.setText(DateUtils.formatYearDateTime(vo.getFetch_car_time()*1000L));
            // The logo URL is handed to the shared Universal Image Loader instance, which loads it
            // into the holder's image view.
            ImageLoader.getInstance().displayImage(vo.getCar_brand_img(), holder_.mIvLogo);
            holder_.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; taps do nothing until one is set.
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(vo);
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

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * All four views are looked up once when the holder is created, so binding only sets values
     * and the click listener.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvLogo;
        private TextView mTvCarNum;
        private TextView mTvPrice;
        private TextView mTvTime;
        public ContentViewHolder(View view) {
            super(view);
            mIvLogo = view.findViewById(R.id.iv_logo);
            mTvCarNum = view.findViewById(R.id.tv_car_num);
            mTvPrice = view.findViewById(R.id.tv_price);
            mTvTime = view.findViewById(R.id.tv_car_time);
        }
    }
}
