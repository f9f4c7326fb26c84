/*
 * Lists PushDetailModel entries; each row shows a name, a discount price and a push price, each
 * prefixed with a yen sign, and a tapped entry is passed to the listener's toCarOrder. The entries
 * live in the caller's list, which addData only announces and setEmpty clears. A single
 * placeholder row replaces the content while that list is empty. mEmptyType, 0 or 1, acts as both
 * the flag and the extra row count.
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
import com.mall.jsd.bean.PushDetailModel;

import java.util.List;

public class PushDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private onItemClickListener listener;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<PushDetailModel> mData;

    private final int EMPTY_VIEW = 1;
    private int mEmptyType = 0;


    public PushDetailAdapter(Context context, List<PushDetailModel> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder type is returned for every position while it is on, and setEmpty and
        // addData turn it on only for an empty list. The default type is 0, so it never collides
        // with EMPTY_VIEW.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no entries, so the placeholder alone gives 1 row; 2 entries with
        // it off give 2.
        return mData != null ? mData.size() + mEmptyType : mEmptyType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.fragment_push_detail_item, viewGroup, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
       if (EMPTY_VIEW != getItemViewType(position)) {
           ContentViewHolder holder = (ContentViewHolder) viewHolder;

           // The entry is captured as final so the click listener below reports the entry bound
           // here.
           final PushDetailModel vo = mData.get(position);
           holder.mTvName.setText(vo.getName());
           holder.mTvPrice.setText("￥" + vo.getDiscount_price());
           holder.mTvPushPrice.setText("￥" + vo.getPushPrice());
           holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up on each tap, so one set after binding still works,
                    // and with none set the tap is ignored.
                    if (listener != null) {
                        listener.toCarOrder(vo);
                    }
                }
           });
       } else {
           EmptyViewHolder holders = (EmptyViewHolder) viewHolder;
           holders.mEmptyTextView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
               }
           });
       }
    }

    /**
     * The caller must have added the items to the shared list beforehand; this only notifies. A
     * non-empty batch removes the placeholder before the insert at 0, and an empty or null one
     * adds it while the shared list itself is empty, unless already shown.
     */
    public void addData(List<PushDetailModel> data) {
        if (data != null && !data.isEmpty()) {
            if (mEmptyType == EMPTY_VIEW) {
                // The flag is cleared first so that after the removal at 0 the count is the
                // entries alone: with the placeholder on and 2 new entries, the view goes from 1
                // row to 0, then to 2.
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(0, data.size());
        } else {
            if (mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        }
    }

    public void setEmpty() {
        // The caller's list is cleared here and must not be null. The removal is announced while
        // the flag is 0, so the count is 0; the placeholder insert then raises it to 1.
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

    public interface onItemClickListener {
        void toCarOrder(PushDetailModel vo);
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvPrice;
        private TextView mTvPushPrice;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvPushPrice = (TextView) itemView.findViewById(R.id.tv_push_price);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }
}
