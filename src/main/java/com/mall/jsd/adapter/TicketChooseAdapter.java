/*
 * Shows TicketModel rows in a RecyclerView, each with a choose icon, or a single placeholder row
 * while mEmptyType is set. The list passed to the constructor is shared with the caller: addData
 * only announces rows already put at the front, and setEmpty clears that list. Tapping a choose
 * icon flips the ticket's own choose flag and swaps the icon. It then reports onChoose or onCancel
 * to the listener, if one is set.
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

public class TicketChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<TicketModel> mData;
    private onItemClickListener mListener;
    /**
     * mEmptyType is only 0 or EMPTY_VIEW, so getItemCount can add it as the placeholder's single
     * row.
     */
    private final int EMPTY_VIEW = 1;
    private int mEmptyType = 0;

    public interface onItemClickListener {
        void onChoose(TicketModel ticket);

        void onCancel(TicketModel ticket);
    }

    /**
     * data is stored by reference. The adapter reads and clears the caller's list, not a copy.
     */
    public TicketChooseAdapter(Context mContext, List<TicketModel> data) {
        this.mContext = mContext;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // e.g. 2 tickets and no placeholder gives 2 rows. An empty list with the placeholder on
        // gives 1.
        if (mData != null) {
            return mData.size() + mEmptyType;
        }
        return mEmptyType;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }


    /**
     * With the placeholder flag set, every position is EMPTY_VIEW. Otherwise the default type 0
     * selects the ticket layout in onCreateViewHolder.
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
            ContentViewHolder holder = new ContentViewHolder(mInflater.inflate(R.layout.fragment_choose_ticket_item, parent, false));
            return holder;
        } else {
            EmptyViewHolder holder = new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (EMPTY_VIEW != viewType) {
            final ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // Only content holders are made non-recyclable. This keeps the click listener tied to
            // the holder and model captured at this bind.
            viewHolder.setIsRecyclable(false);
            final TicketModel vo = mData.get(position);
            viewHolder.mIvBg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bg_ticket_normal));
            viewHolder.mTvTime.setText("有效期：" + vo.getAddTime() + "\n" + vo.getEndTime());
            viewHolder.mTvNum.setText(vo.getSum());
            // The icon is drawn from the model's choose flag, so a ticket chosen earlier shows as
            // chosen when it is bound again.
            if (vo.isChoose()) {
                viewHolder.mIvChoose.setImageResource(R.mipmap.ic_type_choose);
            } else {
                viewHolder.mIvChoose.setImageResource(R.mipmap.ic_type_no_choose);
            }

            // Each tap reads the flag at click time, not bind time, so repeated taps alternate
            // between choose and cancel. The icon is changed directly rather than through a
            // notify. Only this ticket's flag changes, so other chosen tickets stay chosen. The
            // flag is updated before the listener runs, so the callback sees the new state.
            viewHolder.mIvChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vo.isChoose()) {
                        viewHolder.mIvChoose.setImageResource(R.mipmap.ic_type_no_choose);
                        vo.setChoose(false);
                        if (mListener != null) {
                            mListener.onCancel(vo);
                        }
                    } else {
                        viewHolder.mIvChoose.setImageResource(R.mipmap.ic_type_choose);
                        vo.setChoose(true);
                        if (mListener != null) {
                            mListener.onChoose(vo);
                        }
                    }
                }
            });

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
     * Only notifies and never touches mData. The caller must already have put the new items at the
     * front of the shared list. The empty row is removed first. A null or empty input shows the
     * empty row once, and only while the list holds no items.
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
     * Empties the shared list, announces the removed range, then turns the placeholder on if it is
     * off. e.g. 3 tickets gives notifyItemRangeRemoved(0, 3) and then notifyItemInserted(0). mData
     * must not be null.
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
     * Holds the row's background, choose icon and text views, looked up once per inflated row.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvBg, mIvChoose;
        private TextView mTvTime, mTvNum;

        public ContentViewHolder(View view) {
            super(view);
            mIvBg = (ImageView) view.findViewById(R.id.iv_bg);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvNum = (TextView) view.findViewById(R.id.tv_num);
            mIvChoose = (ImageView) view.findViewById(R.id.iv_choose);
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
