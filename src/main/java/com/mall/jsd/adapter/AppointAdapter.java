/*
 * Shows a list of appointments, each with brand image, plate, phone, remark, time, a status area
 * and a row of service-type chips, and forwards accept, reject and call taps to an
 * onItemClickListener. Every bind reads the list passed to the constructor, and addData and
 * setEmpty only notify the view about changes to that shared list. One flag, mEmptyType, switches
 * the whole list into a placeholder row: while it equals EMPTY_VIEW every position reports the
 * empty view type and the count grows by one.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.AppointVo;
import com.mall.jsd.util.DateUtils;
import com.mall.jsd.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<AppointVo> mData;
    private LayoutInflater mInflater;
    /**
     * Serves both as the placeholder's view-type id and, through mEmptyType, as its row count.
     */
    private final int EMPTY_VIEW = 1;
    /**
     * Holds only 0 or EMPTY_VIEW, and getItemCount adds it directly, e.g. three appointments with
     * the flag on give 4 rows.
     */
    private int mEmptyType = 0;
    private onItemClickListener listener;

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public AppointAdapter(Context mContext, List<AppointVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Each callback receives the appointment bound to the tapped row: toOk and toNo come from the
     * two action buttons, toCall from the phone line.
     */
    public interface onItemClickListener {
        void toOk(AppointVo appointVo);

        void toNo(AppointVo appointVo);

        void toCall(AppointVo appointVo);
    }

    @Override
    public int getItemViewType(int position) {
        // With the flag on, every position is reported as the placeholder, not only position 0,
        // which is why setEmpty empties mData before turning it on.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() + mEmptyType : mEmptyType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.fragment_appoint_item_layout, parent, false));
        } else {
            return new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (EMPTY_VIEW != getItemViewType(position)) {
            ContentViewHolder viewholder = (ContentViewHolder) holder;
            // The position indexes mData directly because content rows are bound only while the
            // placeholder is off.
            AppointVo vo = mData.get(position);
            ImageLoader.getInstance().displayImage(vo.getCar_brand_img(), viewholder.mIvHead);
            viewholder.mTvNumber.setText(vo.getCar_number());
            viewholder.mTvTel.setText("车主号码:" + vo.getMember_phone());
            if (!TextUtils.isEmpty(vo.getAppoint_remark()))
                viewholder.mTvRemark.setText("备注:" + vo.getAppoint_remark());
            else viewholder.mTvRemark.setText("备注:无");
            // appoint_time is a string of seconds, parsed and multiplied by 1000 into
            // milliseconds, e.g. "1600000000" becomes 1600000000000; a non-numeric string makes
            // Long.parseLong throw NumberFormatException.
            viewholder.mTvTime.setText("预约时间:" + DateUtils.formatYearDateTime(Long.parseLong(vo.getAppoint_time()) * 1000));
            /**
             * status : 1待处理  2已接受  3已拒绝  4已过期
             */
            viewholder.mTvOk.setVisibility(View.GONE);
            viewholder.mTvNo.setVisibility(View.GONE);
            viewholder.mTvStatus.setVisibility(View.GONE);
            // The buttons and status label were all hidden just above, so a recycled holder keeps
            // nothing from its previous row, and a status outside "1" to "4" leaves all three
            // hidden.
            if (vo.getStatus().equals("1")) {
                viewholder.mTvOk.setVisibility(View.VISIBLE);
                viewholder.mTvNo.setVisibility(View.VISIBLE);
            } else if (vo.getStatus().equals("2")) {
                viewholder.mTvStatus.setVisibility(View.VISIBLE);
                viewholder.mTvStatus.setText("订单已接受");
            } else if (vo.getStatus().equals("3")) {
                viewholder.mTvStatus.setVisibility(View.VISIBLE);
                viewholder.mTvStatus.setText("订单已拒绝");
            } else if (vo.getStatus().equals("4")) {
                viewholder.mTvStatus.setVisibility(View.VISIBLE);
                viewholder.mTvStatus.setText("订单已过期");
            }
            // Cleared first because a recycled holder still carries the chips of its previous
            // appointment.
            viewholder.mLlType.removeAllViews();
            // serve_type is comma-separated, so "a,b" yields two chips; an empty string still
            // yields one empty chip, since split returns a one-element array for it.
            String arr[] = vo.getServe_type().split(",");
            for (int i = 0; i < arr.length; i++) {
                TextView textView = new TextView(mContext);
                // Zero width with weight 1 makes the chips share the row equally, e.g. three chips
                // take a third each.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                params.setMargins(6, 2, 6, 2);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(4, 2, 4, 2);
                textView.setText(arr[i]);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.shape_button_green_dark);
                textView.setTextSize(13);
                textView.setLayoutParams(params);
                viewholder.mLlType.addView(textView);
            }
            // Listeners are set again on every bind so each captures this row's vo; taps before
            // setListener do nothing.
            viewholder.mTvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.toOk(vo);
                    }
                }
            });
            viewholder.mTvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.toNo(vo);
                    }
                }
            });
            viewholder.mTvTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.toCall(vo);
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

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView mIvHead;
        private TextView mTvNumber;
        private TextView mTvTel;
        private TextView mTvRemark;
        private TextView mTvTime;
        private TextView mTvStatus;
        private TextView mTvOk;
        private TextView mTvNo;
        private LinearLayout mLlType;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mTvTel = itemView.findViewById(R.id.tv_tel);
            mTvRemark = itemView.findViewById(R.id.tv_beizhu);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mTvOk = itemView.findViewById(R.id.tv_ok);
            mTvNo = itemView.findViewById(R.id.tv_no);
            mLlType = itemView.findViewById(R.id.ll_type);
        }
    }

    /**
     * 添加数据
     */
    public void addData(List<AppointVo> data) {
        // Nothing is copied into mData, so the rows must already be in the shared list. Non-empty
        // input first drops a showing placeholder, then reports data.size() rows inserted from
        // position 0, e.g. 10 rows cover positions 0 to 9.
        if (data != null && !data.isEmpty()) {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            notifyItemRangeInserted(0, data.size());
        } else {
            // Null or empty input turns the placeholder on only while mData itself is empty and
            // it is not already showing, so loaded rows stay and it is never inserted twice.
            if (mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        }
    }

    /**
     * 设置空布局，必须使用这个方法设置空数据
     */
    public void setEmpty() {
        // Empties the caller's list in place, then reports the removed range, e.g. 5 rows cover
        // positions 0 to 4.
        if (!mData.isEmpty()) {
            int itemNum = mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, itemNum);
        }
        // After this getItemCount is exactly 1.
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * 空数据提示按钮
         */
        private TextView mEmptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyTextView = itemView.findViewById(R.id.tv_empty_text);
        }
    }
}
