/*
 * Shows pay-history records in a RecyclerView, with one placeholder row when there is nothing to
 * show. The adapter keeps the caller's list as is and reads rows straight from it. addData only
 * sends change notifications for rows already in that list, while setEmpty clears the list.
 * getItemCount adds the placeholder flag to the list size, and onCreateViewHolder and
 * onBindViewHolder both branch on getItemViewType. A tapped record goes to the listener set
 * through setListener.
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
import com.mall.jsd.bean.CarPayHistoryModel;
import com.mall.jsd.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarPayHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CarPayHistoryModel> mData;
    private LayoutInflater mInflater;

    /**
     * View type of the placeholder row; content rows use the base adapter's default type 0.
     */
    private final int EMPTY_VIEW = 1;
    /**
     * Also serves as a row count: the value 1 adds exactly one placeholder row in getItemCount.
     */
    private int mEmptyType = 0;  // 0 not empty  1 empty


    public CarPayHistoryAdapter(Context context, List<CarPayHistoryModel> data) {
        mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
    }
    public void setListener(onItemClickListener listener){
        this.listener=listener;
    }
    @Override
    public int getItemViewType(int position) {
        // While the flag is set, every position reports the placeholder type, so binding never
        // reads mData.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: 3 records with flag 0 give 3 rows; an empty list with flag 1 gives the single
        // placeholder row; a null list counts only the flag.
        if (this.mData != null) {
            return this.mData.size() + mEmptyType;
        }
        return mEmptyType;
    }

    /**
     * Removal is announced before insertion, so RecyclerView sees the count go from n to 0 to 1,
     * in step with getItemCount. A second call sends no notifications.
     */
    public void setEmpty() {
        if (!mData.isEmpty()) {
            int n = mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, n);
        }
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    /**
     * Only notifies, so the caller must already have put the new records at positions 0 to size-1
     * of the shared list. Null or empty input shows the placeholder only if nothing is listed and
     * it is not already shown. Otherwise any placeholder is removed first, so the inserted range
     * starts at 0 with the right count.
     */
    public void addData(List<CarPayHistoryModel> data) {
        if (data == null || data.isEmpty()) {
            if (mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
            return;
        }
        if (mEmptyType == EMPTY_VIEW) {
            mEmptyType = 0;
            notifyItemRemoved(0);
        }
        notifyItemRangeInserted(0, data.size());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_car_pay_history_layout, parent, false));
        } else {
            EmptyViewHolder vh = new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
            return vh;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (EMPTY_VIEW != getItemViewType(position)) {
            final ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // vo is final, so the click listener below passes on the record bound here.
            final CarPayHistoryModel vo=mData.get(position);
            viewHolder.mTvCarNum.setText(vo.getCar_number());
            viewHolder.mTvPrice.setText("￥"+vo.getDiscount_price());
            viewHolder.mTvContent.setText(vo.getComboNames());
            // The time field is scaled by 1000 before formatting. The L suffix makes the product a
            // long, so 2,000,000,000 becomes 2,000,000,000,000 rather than wrapping as an int
            // would.
            String time = DateUtils.formatYearDateTime(vo.getAdd_time()*1000L);
            viewHolder.mTvTime.setText(time);
            ImageLoader.getInstance().displayImage(vo.getCar_brand_img(), viewHolder.mIvLogo);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the click happens, so a listener set after
                    // binding still gets the click.
                    if (listener!=null){
                        listener.onItemClick(vo);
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

    private onItemClickListener listener;

    public interface onItemClickListener{
        void onItemClick(CarPayHistoryModel vo);
    }


    /**
     * Finds the row's views once when its layout is inflated, so each bind only sets values.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvLogo;
        private TextView mTvCarNum,mTvPrice,mTvTime,mTvContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvLogo=(ImageView)itemView.findViewById(R.id.iv_logo);
            mTvCarNum=(TextView)itemView.findViewById(R.id.tv_car_num);
            mTvPrice=(TextView)itemView.findViewById(R.id.tv_price);
            mTvTime=(TextView)itemView.findViewById(R.id.tv_car_time);
            mTvContent=(TextView)itemView.findViewById(R.id.tv_content);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        }
    }
}
