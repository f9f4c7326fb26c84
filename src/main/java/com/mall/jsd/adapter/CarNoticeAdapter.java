/*
 * Lists cars with the member's phone number and three end dates, colouring each date by how soon
 * it falls, plus a one-row placeholder for an empty list. mEmptyType is 0 or 1 and is added to the
 * list size, so row 0 is the placeholder only while the flag is set. The caller owns and changes
 * the list, then calls addData to announce the change or setEmpty to clear it. Taps on the row, on
 * the phone text and on the detail area go to three separate listener callbacks.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.CarNoticeModel;
import com.mall.jsd.util.DateUtils;

import java.util.List;

public class CarNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the placeholder row; content rows keep the default type 0.
     */
    private final int EMPTY_VIEW = 1;
    /**
     * Either 0 or EMPTY_VIEW, so it doubles as the number of extra rows added to the list size.
     */
    private int mEmptyType = 0;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<CarNoticeModel> mData;
    /**
     * While the flag is set, every position is treated as the placeholder; otherwise the inherited
     * default type 0 is returned.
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

    /**
     * One callback for each tap target in a row: the whole row, the phone number and the detail
     * area.
     */
    public interface OnItemClickListener {
        void onItemClick(CarNoticeModel vo);
        void onItemTelClick(CarNoticeModel vo);
        void onItemDetailClick(CarNoticeModel vo);
    }

    public CarNoticeAdapter(Context context, List<CarNoticeModel> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Example: 5 notices and no placeholder gives 5; an empty list with the placeholder gives 1; a
     * null list counts only the placeholder.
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
     * Requires a non-null list. The list is cleared in place, so the caller's list empties too,
     * and the removal is announced before the placeholder row is inserted at 0.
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
     * Only notifies the view: the caller must already have put the batch at the front of the
     * shared list. A null or empty batch shows the placeholder only when the list itself has no
     * rows; a non-empty batch first removes the placeholder, then announces data.size() rows
     * inserted at position 0.
     */
    public void addData(List<CarNoticeModel> data) {
        if (data == null || data.isEmpty()) {
            // With the flag off, getItemCount equals the list size, so this checks that the shared
            // list is empty.
            if(mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
            return;
        } else {
            if (mEmptyType == EMPTY_VIEW){
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
        }
        notifyItemRangeInserted(0, data.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than EMPTY_VIEW inflates a notice row.
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_car_notice_layout, parent, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (EMPTY_VIEW != getItemViewType(position)) {
            ContentViewHolder holder_ = (ContentViewHolder) holder;
            // Captured as final so all three click listeners report the notice bound to this
            // holder.
            final CarNoticeModel vo = mData.get(position);
            holder_.mTvCarNumber.setText(vo.getCar_number());
            holder_.mTvCarPhone.setText(vo.getMember_phone());

            // End times are in seconds; dates within the next 30 days are shown in red
            if (vo.getNj_end_time()>0) {
                // Example: if now is 1,000,000 s, the cutoff is 1,000,000 + 2,592,000 = 3,592,000,
                // so an end time of 3,000,000 is red and 4,000,000 stays black; a date already
                // past is also red.
                if (vo.getNj_end_time() > System.currentTimeMillis()/1000L+86400*30) {
                    holder_.mTvnjTime.setTextColor(mContext.getResources().getColor(R.color.black));
                } else {
                    holder_.mTvnjTime.setTextColor(mContext.getResources().getColor(R.color.red_500));
                }
                // Multiplying by 1000L makes the product a long, so seconds become milliseconds
                // for the formatter without int overflow.
                holder_.mTvnjTime.setText(DateUtils.formatCarDateTime(vo.getNj_end_time() * 1000L) + "  到期");
            } else {
                // A zero or negative end time means no date. The colour is reset to black because
                // a recycled holder may still be red from an earlier row.
                holder_.mTvnjTime.setTextColor(mContext.getResources().getColor(R.color.black));
                holder_.mTvnjTime.setText("未知");
            }

            // The second date uses the same 30-day rule, and its row container is made visible
            // when a date is present.
            if (vo.getJqx_end_time()>0) {
                holder_.mLlJqx.setVisibility(View.VISIBLE);
                if (vo.getJqx_end_time() > System.currentTimeMillis()/1000L+86400*30) {
                    holder_.mTvjqxTime.setTextColor(mContext.getResources().getColor(R.color.black));
                } else {
                    holder_.mTvjqxTime.setTextColor(mContext.getResources().getColor(R.color.red_500));
                }
                holder_.mTvjqxTime.setText(DateUtils.formatCarDateTime(vo.getJqx_end_time() * 1000L) + "  到期");
            } else {
                holder_.mTvjqxTime.setTextColor(mContext.getResources().getColor(R.color.black));
                holder_.mTvjqxTime.setText("未知");
            }

            // The third date follows the same steps as the second, with its own container and text
            // view.
            if (vo.getSyx_end_time()>0) {
                holder_.mLlSyx.setVisibility(View.VISIBLE);
                if (vo.getSyx_end_time() > System.currentTimeMillis()/1000L+86400*30) {
                    holder_.mTvsyxTime.setTextColor(mContext.getResources().getColor(R.color.black));
                } else {
                    holder_.mTvsyxTime.setTextColor(mContext.getResources().getColor(R.color.red_500));
                }
                holder_.mTvsyxTime.setText(DateUtils.formatCarDateTime(vo.getSyx_end_time() * 1000L) + "  到期");
            } else {
                holder_.mTvsyxTime.setTextColor(mContext.getResources().getColor(R.color.black));
                holder_.mTvsyxTime.setText("未知");
            }
            holder_.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(vo);
                    }
                }
            });
            // The phone text has its own listener, so a tap on it fires onItemTelClick instead of
            // the row's onItemClick.
            holder_.mTvCarPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemTelClick(vo);
                    }
                }
            });

            // Taps on the detail area fire onItemDetailClick, separate from taps on the whole row.
            holder_.mRlDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemDetailClick(vo);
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

    /**
     * Every view is looked up once when the holder is created, so binding only sets text, colours
     * and listeners.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvCarNumber;
        private TextView mTvCarPhone;
        private TextView mTvnjTime;
        private TextView mTvjqxTime;
        private TextView mTvsyxTime;

        private LinearLayout mLlNj;
        private LinearLayout mLlJqx;
        private LinearLayout mLlSyx;

        private RelativeLayout mRlDetail;
        public ContentViewHolder(View view) {
            super(view);
            mTvCarNumber = view.findViewById(R.id.tv_car_number);
            mTvCarPhone = view.findViewById(R.id.tv_car_phone);
            mTvnjTime = view.findViewById(R.id.tv_nj_time);
            mTvjqxTime = view.findViewById(R.id.tv_jqx_time);
            mTvsyxTime = view.findViewById(R.id.tv_syx_time);
            mRlDetail = view.findViewById(R.id.rl_detail);

            mLlNj = view.findViewById(R.id.ll_nj);
            mLlJqx = view.findViewById(R.id.ll_jqx);
            mLlSyx = view.findViewById(R.id.ll_syx);
        }
    }
}
