/*
 * Shows a list of cars (plate number, type and brand logo) in a RecyclerView, backed by a list the
 * caller owns and keeps changing, plus an optional one-row placeholder. The int mEmptyType is both
 * the placeholder flag and the extra row count, so getItemCount, getItemViewType and
 * onCreateViewHolder agree on whether row 0 is the placeholder. Callers change the shared list
 * first and then call addData to announce the change, or call setEmpty to clear everything. A tap
 * on a car row is passed, with its model, to the optional listener.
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
import com.mall.jsd.bean.CarInfoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the placeholder row; content rows use 0, the adapter's default type, so the two
     * types never collide.
     */
    private final int EMPTY_VIEW = 1;
    /**
     * Holds 0 or EMPTY_VIEW; since EMPTY_VIEW is 1, the value is added directly to the row count.
     */
    private int mEmptyType = 0;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<CarInfoModel> mData;
    /**
     * While the placeholder flag is set, every position reports EMPTY_VIEW; otherwise the
     * inherited default type 0 is returned.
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
        void onItemClick(CarInfoModel vo);
    }

    public CarInfoAdapter(Context context, List<CarInfoModel> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Example: 4 cars with no placeholder gives 4; an empty list with the placeholder gives 0 + 1
     * = 1; a null list counts only the placeholder.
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
     * Requires a non-null list. The list is cleared in place, so the caller's reference also
     * becomes empty, and the removal is announced before the placeholder is inserted at row 0.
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
     * This only notifies the view. The new items must already be at the front of the shared list.
     * A null or empty batch shows the placeholder while the shared list itself is empty.
     */
    public void addData(List<CarInfoModel> data) {
        if (data == null || data.isEmpty()) {
            // With the flag off, getItemCount is just the list size, so the placeholder appears
            // only when the shared list has no rows.
            if(mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
            return;
        } else {
            // The placeholder at row 0 is removed before the batch is announced at that position,
            // which keeps the view's count equal to the list size.
            if (mEmptyType == EMPTY_VIEW){
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
        }
        notifyItemRangeInserted(0, data.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than EMPTY_VIEW inflates a car row.
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_car_info_layout, parent, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (EMPTY_VIEW != getItemViewType(position)) {
            ContentViewHolder holder_ = (ContentViewHolder) holder;
            // The model is captured as final so the click listener reports the car that was shown
            // when this holder was bound.
            final CarInfoModel vo = mData.get(position);
            holder_.mTvCarNum.setText(vo.getCar_number());
            holder_.mTvType.setText(vo.getCar_type());
            ImageLoader.getInstance().displayImage(vo.getCar_brand_img(), holder_.mIvLogo);
            holder_.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; taps are ignored until one is set.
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

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvLogo;
        private TextView mTvCarNum;
        private TextView mTvType;
        public ContentViewHolder(View view) {
            super(view);
            mIvLogo = view.findViewById(R.id.iv_logo);
            mTvCarNum = view.findViewById(R.id.tv_car_num);
            mTvType = view.findViewById(R.id.tv_car_type);
        }
    }
}
