/*
 * Lists FactoryStaticModel records as cards, or a single placeholder row when empty. Each card
 * shows the name, purchase price, selling price, quantity sold, commission and gross profit.
 * mEmptyType is a 0/1 flag added to the row count, and while it is 1 every position reports
 * EMPTY_VIEW. addData and setEmpty toggle the flag with matching notifications. Tapping a content
 * row reports its model through toCarOrder.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.FactoryStaticModel;

import java.util.List;

public class FactoryStaticAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<FactoryStaticModel> mData;
    private onItemClickListener listener;
    private LayoutInflater mInflater;
    private final int EMPTY_VIEW = 1;
    /**
     * Holds only 0 or EMPTY_VIEW, and its value is added directly to the row count.
     */
    private int mEmptyType = 0;

    public FactoryStaticAdapter(Context mContext, List<FactoryStaticModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() + mEmptyType : mEmptyType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_factory_static_layout, parent, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row type depends only on the flag, so content and placeholder rows never appear
        // together in one layout pass.
        int viewType = getItemViewType(position);
        if (EMPTY_VIEW != viewType) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            final FactoryStaticModel vo = mData.get(position);
            contentHolder.mTvName.setText(vo.getName());
            // Each value is wrapped in a label and unit, so a value of 12.5 shows as 进价:12.5元. The
            // 售价 label shows getDiscount's value. Because the text is built by concatenation, a
            // null value prints as "null".
            contentHolder.mTvJinjia.setText("进价:"+vo.getPrice() + "元");
            contentHolder.mTvShoujia.setText("售价:"+vo.getDiscount() + "元");
            contentHolder.mTvShouchu.setText("售出:"+vo.getNum() + "件");
            contentHolder.mTvTicheng.setText("提成:"+vo.getPush_money() + "元");
            contentHolder.mTvMaoli.setText("毛利:"+vo.getGroos_price() + "元");


            contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
                public void onClick(View v) {

                }
            });
        }
    }


    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvJinjia;
        private TextView mTvShoujia;
        private TextView mTvShouchu;
        private TextView mTvTicheng;
        private TextView mTvMaoli;

        public ContentViewHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvJinjia = (TextView) view.findViewById(R.id.tv_jinjia);
            mTvShoujia = (TextView) view.findViewById(R.id.tv_shoujia);
            mTvShouchu = (TextView) view.findViewById(R.id.tv_shouchu);
            mTvTicheng = (TextView) view.findViewById(R.id.tv_ticheng);
            mTvMaoli = (TextView) view.findViewById(R.id.tv_maoli);
        }
    }

    public void addData(List<FactoryStaticModel> list) {
        if (list == null || list.isEmpty()) {
            // Turns the placeholder on whenever it is off and the batch is null or empty, without
            // checking how many rows mData currently holds.
            if (mEmptyType != EMPTY_VIEW) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        } else {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            // Rows are announced at the top, matching the assumption that the list's first
            // list.size() entries are the new ones.
            notifyItemRangeInserted(0, list.size());
        }
    }

    /**
     * Empties the shared list in place and reports the removed range using the size taken before
     * clearing. It then inserts the placeholder once; calling it again leaves a single
     * placeholder.
     */
    public void setEmpty() {
        if (!mData.isEmpty()) {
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
     * Receives the tapped card's model; taps are ignored until setListener supplies one.
     */
    public interface onItemClickListener {
        void toCarOrder(FactoryStaticModel vo);
    }
}
