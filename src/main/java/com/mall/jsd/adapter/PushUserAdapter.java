/*
 * Lists UserVo records, each row showing a worker name and three count or total fields, and passes
 * a tapped record to the listener's onItemClick. The records stay in the caller's list: addData
 * only announces rows already placed there, and setEmpty clears it. A single placeholder row
 * stands in when there are none. mEmptyType, 0 or 1, serves as both the flag and the extra row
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
import com.mall.jsd.bean.UserVo;

import java.util.List;

public class PushUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private onItemClickListener mListener;
    private Context mContext;
    private List<UserVo> mData;

    private final int EMPTY_VIEW = 1;
    private int mEmptyType = 0;
    private LayoutInflater mInflater;
    public PushUserAdapter(Context context, List<UserVo> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the placeholder while it is on, so the flag must only be set
        // while the list is empty. The default type 0 never equals EMPTY_VIEW.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // Three users with the flag off give 3; an empty list with it on gives 1.
        return mData != null ? mData.size() + mEmptyType : mEmptyType;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_push_uer_list_layout, viewGroup,false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderViewHolder, int position) {
       if (EMPTY_VIEW != getItemViewType(position)) {
           ContentViewHolder holder = (ContentViewHolder) holderViewHolder;

           final UserVo vo = mData.get(position);
           holder.mTvName.setText(vo.getFactory_worker_name());
           holder.mTvNum.setText(vo.getCountOrder());
           holder.mTvPrice.setText(vo.getCountPrice());
           holder.mTvGet.setText(vo.getCountRemunerationPrice());
           // The captured record is reported on tap. The listener is read at tap time, so taps
           // before setOnItemClickListener do nothing.
           holder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (mListener != null) {
                       mListener.onItemClick(vo);
                   }
               }
           });
       } else {
           EmptyViewHolder holders = (EmptyViewHolder) holderViewHolder;
           holders.mEmptyTextView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
               }
           });
       }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvNum;
        private TextView mTvPrice;
        private TextView mTvGet;
        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvGet = (TextView) itemView.findViewById(R.id.tv_get);

        }
    }

    public interface onItemClickListener {
        void onItemClick(UserVo vo);
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mEmptyTextView = (TextView) itemView.findViewById(R.id.tv_empty_text);
        }
    }

    /**
     * Only notifies; the caller must already have put the users into the shared list. A non-empty
     * batch first drops the placeholder so the counts match, for example going from 1 row to 0,
     * then to 4 for four users. An empty or null batch turns the placeholder on whenever it is
     * off, with no check on the list's size, so this path expects that list to be empty.
     */
    public void addData(List<UserVo> list) {
        if (list != null && !list.isEmpty()) {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(0, list.size());
        } else {
            if (mEmptyType != EMPTY_VIEW) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        }
    }

    public void setEmpty() {
        // Needs a non-null list. The removal is announced with the flag still 0, so the count is
        // 0; the placeholder insert then makes it 1, and a repeat call does nothing.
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

}
