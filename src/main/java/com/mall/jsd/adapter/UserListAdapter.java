/*
 * Shows UserVo rows in a RecyclerView with name, phone, avatar and a two-state job status, or a
 * single placeholder row while mEmptyType is set. The list passed to the constructor is shared
 * with the caller: addData only announces users already put at the front, and setEmpty clears that
 * list. Each row reports taps on its edit view and on the row itself to the listener given to
 * setOnItemClickListener, if one is set.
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
import com.mall.jsd.bean.UserVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<UserVo> mData;
    private onItemClickListener mListener;
    /**
     * mEmptyType is only 0 or EMPTY_VIEW, so getItemCount can add it as the placeholder's one row.
     */
    private final int EMPTY_VIEW = 1;
    private int mEmptyType = 0;

    public interface onItemClickListener {
        void onItemClick(UserVo user);

        void onEditClick(UserVo user);
    }

    /**
     * data is kept by reference, not copied.
     */
    public UserListAdapter(Context mContext, List<UserVo> data) {
        this.mContext = mContext;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // e.g. 4 users and no placeholder give 4 rows. An empty list with the placeholder on gives
        // 1. A null list counts only the placeholder.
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
     * selects the user row layout.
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
            ContentViewHolder holder = new ContentViewHolder(mInflater.inflate(R.layout.item_user_list_layout, parent, false));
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
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            final UserVo vo = mData.get(position);
            viewHolder.mTvName.setText(vo.getName());
            viewHolder.mTvPhone.setText("手机号:" + vo.getTel());
            // The avatar URL from getIco is loaded through the shared ImageLoader with
            // Constant.head_options.
            ImageLoader.getInstance().displayImage(vo.getIco(), viewHolder.mIvLogo, Constant.head_options);
            // A getIs_job of 0 gives one label on the red background. Any other value, not only 1,
            // gives the other label on green.
            if (vo.getIs_job() == 0) {
                viewHolder.mTvStatus.setText("离职");
                viewHolder.mTvStatus.setBackgroundResource(R.drawable.bg_status_red);
            } else {
                viewHolder.mTvStatus.setText("在职");
                viewHolder.mTvStatus.setBackgroundResource(R.drawable.bg_status_green);
            }


            // Holders here stay recyclable, so both listeners are set again on every bind. They
            // replace the listeners from the holder's earlier position and capture the user bound
            // now. Taps on the edit view reach onEditClick, and taps on the row view reach
            // onItemClick.
            viewHolder.mTvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEditClick(vo);
                    }
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(vo);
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
     * Only notifies RecyclerView and never touches mData. The caller must already have put the new
     * users at the front of the shared list, because data.size() rows are announced at position 0.
     * Null or empty input shows the empty row once, and only while the shared list is empty.
     */
    public void addData(List<UserVo> data) {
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
     * Empties the caller's list, announces the removed range, then shows the placeholder if it is
     * off. e.g. 2 users give notifyItemRangeRemoved(0, 2) and then notifyItemInserted(0). mData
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
     * Holds the row's avatar and text views, looked up once per inflated row.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvLogo;
        private TextView mTvName, mTvPhone, mTvEdit, mTvStatus;

        public ContentViewHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvPhone = (TextView) view.findViewById(R.id.tv_tel);
            mIvLogo = (ImageView) view.findViewById(R.id.iv_head);
            mTvEdit = (TextView) view.findViewById(R.id.tv_edit);
            mTvStatus = (TextView) view.findViewById(R.id.tv_status);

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
