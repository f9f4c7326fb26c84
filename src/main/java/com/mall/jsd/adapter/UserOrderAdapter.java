/*
 * Shows a user's order records in a RecyclerView, with one placeholder row standing in when there
 * are none. The int mEmptyType is both a flag and a row count. getItemCount adds it to the size of
 * the shared mData list, and getItemViewType reports EMPTY_VIEW whenever it is set.
 * onCreateViewHolder and onBindViewHolder then pick the layout and holder by that type. addData
 * and setEmpty turn the placeholder on and off and send the matching insert and remove
 * notifications, and a tapped order row is handed to the registered onItemClickListener.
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
import com.mall.jsd.bean.UserOrderModel;
import com.mall.jsd.util.DateUtils;

import java.util.List;

public class UserOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    private List<UserOrderModel> mData;

    public UserOrderAdapter(Context context, List<UserOrderModel> data){
        this.mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    private onItemClickListener listener;

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // While the placeholder is on, every position reports EMPTY_VIEW. Otherwise super returns
        // 0, which never equals EMPTY_VIEW, so content rows get the order layout.
        if (mEmptyType == EMPTY_VIEW){
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: with three orders and no placeholder this gives 3; with null or empty data and
        // the placeholder on it gives 1.
        return mData != null ? mData.size()+mEmptyType : mEmptyType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (EMPTY_VIEW != viewType) {
            View view = mInflater.inflate(R.layout.fragment_user_order_item, parent, false);
            return new ContentViewHolder(view);
        }
        View view = mInflater.inflate(R.layout.item_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    /**
     * getItemCount adds mEmptyType as the placeholder row count, so this value must stay 1.
     */
    private final int EMPTY_VIEW = 1;
    /**
     * 0 means no placeholder row and EMPTY_VIEW (1) means one; only addData and setEmpty change
     * it.
     */
    private int mEmptyType = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (EMPTY_VIEW != getItemViewType(position)) {
            final ContentViewHolder itemViewHolder = (ContentViewHolder) holder;
            final UserOrderModel vo = mData.get(position);
            itemViewHolder.mTvName.setText(vo.getCar_number());
            itemViewHolder.mTvPrice.setText("￥" + vo.getDiscount_price());
            // The 1000L factor makes the multiplication use long arithmetic before the value
            // reaches the formatter.
            itemViewHolder.mTvTime.setText(DateUtils.formatSimpleDateTime(vo.getPay_time() * 1000L));

            // The listener field is read at click time, so a listener set after binding still
            // receives the tapped order.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.toCarOrder(vo);
                    }
                }
            });
        } else {
            ((EmptyViewHolder) holder).mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }



    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvPrice;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvPrice = itemView.findViewById(R.id.tv_price);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
            private TextView mEmptyTextView;

            public EmptyViewHolder(View itemView) {
                super(itemView);
                mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
            }
    }



    public interface onItemClickListener{
        void toCarOrder(UserOrderModel item);
    }



    /**
     * 上啦加载数据
     */
    public void addData(List<UserOrderModel> list) {
        // Only list's size is read, and mData is not changed here. A null or empty page turns the
        // placeholder on only while mData itself is empty, and only once.
        if (list == null || list.isEmpty()) {
            // With the placeholder off, a count of 0 here means mData is null or empty.
            if (mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }

        } else {
            // The placeholder is removed first so the new rows are announced from position 0 with
            // no leftover row at that index.
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(0, list.size());
        }
    }

    //显示空页面
    public void setEmpty() {
        // This clears the caller's list in place, because the constructor stored that same
        // reference. The rows are reported removed before the placeholder is inserted at 0.
        if (!mData.isEmpty()) {
            int size = mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, size);
        }
        // Checking mEmptyType first keeps repeated calls from announcing a second placeholder
        // insert.
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }
}
