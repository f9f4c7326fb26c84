/*
 * Shows a list of TicketModel rows in a RecyclerView, or a single placeholder row while mEmptyType
 * is set. The list passed to the constructor is shared with the caller: addData only announces
 * rows the caller has already put at the front, while setEmpty clears that list itself. The tag
 * string fixed at construction picks the background, whether a use-time line shows, and which
 * callback a row click reaches. Clicks go to the listener given to setOnItemClickListener, if one
 * is set.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.TicketModel;

import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<TicketModel> mData;
    private onItemClickListener mListener;
    private String tag;
    /**
     * EMPTY_VIEW is both the view type of the placeholder row and the row count it adds.
     * mEmptyType is only ever 0 or EMPTY_VIEW, so getItemCount can add it directly.
     */
    private final int EMPTY_VIEW = 1;
    private int mEmptyType = 0;

    public interface onItemClickListener {
        void onItemClick(TicketModel ticket);

        void onItemDetailClick(TicketModel ticket);
    }

    /**
     * data is kept by reference, not copied. tag must not be null, because onBindViewHolder calls
     * tag.equals.
     */
    public TicketAdapter(Context mContext, List<TicketModel> data, String tag) {
        this.mContext = mContext;
        this.mData = data;
        this.tag = tag;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // e.g. 0 items with the flag set gives 1 row, and 3 items with the flag off gives 3. A
        // null list counts only the placeholder.
        if (mData != null) {
            return mData.size() + mEmptyType;
        }
        return mEmptyType;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }


    /**
     * While the placeholder flag is set, every position reports EMPTY_VIEW. Otherwise the default
     * type 0 is returned, which onCreateViewHolder treats as a ticket row.
     */
    @Override
    public int getItemViewType(int position) {
        //判断是否是没有数据的状态
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        }

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (EMPTY_VIEW != viewType) {
            ContentViewHolder holder = new ContentViewHolder(mInflater.inflate(R.layout.fragment_ticket_item, parent, false));
            return holder;
        } else {
            EmptyViewHolder holder = new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // A non-recyclable holder is never rebound to another position. The listener set below
        // therefore stays tied to this ticket, and so does the lack of one for tags other than 1
        // and 2.
        holder.setIsRecyclable(false);
        if (EMPTY_VIEW != viewType) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            final TicketModel vo = mData.get(position);
            viewHolder.mTvToken.setText("ID:" + vo.getCoupon_token());
            // tag "1" gives the normal background, hides the use-time line and sends clicks to
            // onItemClick. tag "2" shows getUseTime with the used background and sends clicks to
            // onItemDetailClick. Any other tag gives the old background, hides the use time and
            // sets no click listener.
            if (tag.equals("1")) {
                viewHolder.mIvBg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bg_ticket_normal));
                viewHolder.mTvUseTime.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(vo);
                        }
                    }
                });
            } else if (tag.equals("2")) {
                viewHolder.mTvUseTime.setVisibility(View.VISIBLE);
                viewHolder.mTvUseTime.setText("使用时间：" + vo.getUseTime());
                viewHolder.mIvBg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_ticket_used));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemDetailClick(vo);
                        }
                    }
                });
            } else {
                viewHolder.mTvUseTime.setVisibility(View.GONE);
                viewHolder.mIvBg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_ticket_old));
            }

            // The validity text puts getAddTime and getEndTime on separate lines.
            viewHolder.mTvTime.setText("有效期：" + vo.getAddTime() + "\n" + vo.getEndTime());
            viewHolder.mTvNum.setText(vo.getSum());
        } else {
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            viewHolder.mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

    }


    /**
     * Only notifies RecyclerView and never touches mData. The caller must already have put the new
     * items at the front of the shared list, because data.size() rows are announced as inserted at
     * position 0. The empty row is removed first so the new items start at position 0. A null or
     * empty input shows the empty row once, and only while the list holds no items.
     */
    public void addData(List<TicketModel> data) {
        //如果有数据，取消没有数据状态
        if (null != data && !data.isEmpty()) {
            if (mEmptyType == EMPTY_VIEW) {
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

    /**
     * Clears the shared list, so the caller's list is emptied too, then announces the removed
     * range and turns the placeholder on. e.g. 4 items gives notifyItemRangeRemoved(0, 4) and then
     * notifyItemInserted(0). A second call finds the list empty and the flag set, so nothing is
     * notified. mData must not be null.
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
     * Caches the row's views, looked up once per inflated row.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvBg;
        private TextView mTvTime, mTvNum, mTvUseTime, mTvToken;

        public ContentViewHolder(View view) {
            super(view);
            mIvBg = (ImageView) view.findViewById(R.id.iv_bg);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvNum = (TextView) view.findViewById(R.id.tv_num);
            mTvUseTime = (TextView) view.findViewById(R.id.tv_use_time);
            mTvToken = (TextView) view.findViewById(R.id.tv_token);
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
