/*
 * Shows a ranked list of FactoryOrderModel rows, or a single placeholder row when there is nothing
 * to show. The mEmptyType field is both a flag and a row count. When it is 1, getItemCount adds
 * one row and getItemViewType reports EMPTY_VIEW for every position, so the placeholder holder is
 * created and bound. addData and setEmpty switch the flag and send matching insert and remove
 * notifications. The data list belongs to the caller and is read by reference; tapping a content
 * row hands its model to toUserOrder.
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
import com.mall.jsd.bean.FactoryOrderModel;

import java.util.List;

public class FactoryOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<FactoryOrderModel> mData;
    private onItemClickListener listener;
    private LayoutInflater mInflater;

    /**
     * View type of the placeholder row; it has to differ from the default type 0 that
     * super.getItemViewType returns for content rows.
     */
    private final int EMPTY_VIEW = 1;
    /**
     * Holds only 0 or EMPTY_VIEW (1). The value is added straight into getItemCount, so any other
     * value would change the row count.
     */
    private int mEmptyType = 0;

    public FactoryOrderAdapter(Context mContext, List<FactoryOrderModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // While the flag is on, every position reports the empty type; with an empty mData that is
        // exactly the one placeholder row.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 records with the flag off give 5 rows; no records with the flag on give 1
        // row. A null list still counts the placeholder.
        return mData != null ? mData.size() + mEmptyType : mEmptyType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.fragment_factory_order_item, parent, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (EMPTY_VIEW != viewType) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // The position indexes mData directly. This works because content rows are bound only
            // while the flag is off, so no placeholder row shifts them.
            final FactoryOrderModel vo = mData.get(position);
            contentHolder.mTvName.setText(vo.getName());
            contentHolder.mTvNum.setText(vo.getCountOrder());
            contentHolder.mTvPrice.setText(vo.getSumPrice());
            contentHolder.mTvGrossPrice.setText(vo.getGrossPrice());
            // Positions 0, 1 and 2 show the medal images ic_order_1 to ic_order_3 and hide the
            // rank text. From position 3 onward the image is hidden and position+1 is shown, so
            // position 3 reads "4". Both visibilities are set in each branch because recycled
            // holders keep the previous row's state.
            if (position <= 2) {
                contentHolder.mIvOrder.setVisibility(View.VISIBLE);
                contentHolder.mTvOrder.setVisibility(View.GONE);
                if (position == 0) {
                    contentHolder.mIvOrder.setImageResource(R.mipmap.ic_order_1);
                } else if (position == 1) {
                    contentHolder.mIvOrder.setImageResource(R.mipmap.ic_order_2);
                } else {
                    contentHolder.mIvOrder.setImageResource(R.mipmap.ic_order_3);
                }
            } else {
                contentHolder.mIvOrder.setVisibility(View.GONE);
                contentHolder.mTvOrder.setVisibility(View.VISIBLE);
                contentHolder.mTvOrder.setText(String.valueOf(position + 1));
            }
            contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.toUserOrder(vo);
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
            mEmptyTextView = (TextView)itemView.findViewById(R.id.tv_empty_text);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvNum;
        private TextView mTvPrice;
        private TextView mTvOrder;
        private ImageView mIvOrder;
        private TextView mTvGrossPrice;

        public ContentViewHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvNum = (TextView) view.findViewById(R.id.tv_num);
            mTvPrice = (TextView) view.findViewById(R.id.tv_price);
            mTvOrder = (TextView) view.findViewById(R.id.tv_order);
            mIvOrder = (ImageView) view.findViewById(R.id.iv_order);
            mTvGrossPrice = (TextView) view.findViewById(R.id.tv_mao_price);
        }
    }

    /**
     * A null or empty batch turns the placeholder on; a non-empty batch turns it off (removing row
     * 0) and announces list.size() rows inserted at the top. The notifications describe mData, so
     * mData should already contain the new rows when this is called.
     */
    public void addData(List<FactoryOrderModel> list) {
        if (list == null || list.isEmpty()) {
            // The check shows the placeholder only while mData itself is empty, and keeps
            // repeated empty results from inserting it twice.
            if (mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        } else {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(0, list.size());
        }
    }

    /**
     * Clears mData in place, which also empties the caller's list since it is the same object. It
     * then reports all former rows removed and shows the placeholder if it is not already showing;
     * mData must not be null here.
     */
    public void setEmpty() {
        if (!mData.isEmpty()) {
            // The size is read before clearing because notifyItemRangeRemoved needs the old count;
            // for example, 7 rows means positions 0 to 6 are removed.
            int size = mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, size);
        }
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    /**
     * Called with the tapped row's model; no callback fires while the listener is unset.
     */
    public interface onItemClickListener {
        void toUserOrder(FactoryOrderModel vo);
    }
}
