/*
 * Lists PushModel records, each row showing the car number, a price and a formatted pay time, and
 * reports a tapped record to the listener's toCarOrder. The list belongs to the caller: addData
 * only announces rows already placed in it, and setEmpty clears it. A single placeholder row
 * stands in when it is empty. mEmptyType, 0 or 1, is both the placeholder flag and the extra row
 * count.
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
import com.mall.jsd.bean.PushModel;
import com.mall.jsd.util.DateUtils;

import java.util.List;

public class PushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private onItemClickListener listener;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<PushModel> mData;

    private final int EMPTY_VIEW = 1;
    private int mEmptyType = 0;


    public PushAdapter(Context context, List<PushModel> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the placeholder while it is on; setEmpty and addData turn it on
        // only for an empty list. The default type from super is 0, so it never equals EMPTY_VIEW.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 4 records with the flag off give 4, and an empty list with it on gives 1.
        return mData != null ? mData.size() + mEmptyType : mEmptyType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.fragment_push_item, viewGroup, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
       if (EMPTY_VIEW != getItemViewType(position)) {
           ContentViewHolder holder = (ContentViewHolder) viewHolder;

           final PushModel vo = mData.get(position);
           holder.mTvName.setText(vo.getCar_number());
           holder.mTvPrice.setText("￥" + vo.getPushPrice());
           // pay_time is multiplied by 1000 before formatting, so it is taken as seconds. The L
           // suffix makes the product long, so a seconds count such as 1,700,000,000 cannot
           // overflow int.
           holder.mTvTime.setText(DateUtils.formatSimpleDateTime(vo.getPay_time() * 1000L));
           // The listener is read at tap time, so taps before setListener are ignored.
           holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Announces changes only; the items must already be in the shared list. A non-empty batch
     * drops the placeholder at 0 first. An empty or null batch shows it, once, while the shared
     * list itself is empty.
     */
    public void addData(List<PushModel> data) {
        if (data != null && !data.isEmpty()) {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                // The flag is cleared before the removal is announced, which keeps getItemCount in
                // step: with the placeholder on and 3 records added, the view goes from 1 row to
                // 0, then to 3.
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
        // The list must not be null here. The removal is announced with the flag still 0 so the
        // count reads 0, then the placeholder insert makes it 1; a second call changes nothing.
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
        void toCarOrder(PushModel vo);
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvPrice;
        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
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
