/*
 * Shows a list of MsgHotVo items as rows with an image, title, intro and creation time, and
 * forwards row taps to a registered listener. onCreateViewHolder inflates the row layout, and the
 * ContentViewHolder constructor looks up its four views once, so onBindViewHolder only copies one
 * item's fields into them. The constructor keeps the caller's list itself rather than a copy, so
 * changes the caller makes to that list show on the next bind.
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
import com.mall.jsd.bean.MsgHotVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MsgHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MsgHotVo> mData;
    private onItemClickListener mListener;

    public MsgHotAdapter(Context context, List<MsgHotVo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView binds no rows and mData.get is never
        // reached.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_msg_hot_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        MsgHotVo msgHotVo = mData.get(position);

        // The item's image path is appended to a fixed server base URL, and Universal Image Loader
        // loads it asynchronously into the head image view.
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/" + msgHotVo.getImage_path(), contentViewHolder.mIvHead);
        contentViewHolder.mTvTitle.setText(msgHotVo.getTitle());
        contentViewHolder.mTvContent.setText(msgHotVo.getIntro());
        contentViewHolder.mTvAddTime.setText(msgHotVo.getCreate_time());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The item captured at bind time is passed on, so the callback gets the object
                    // this row showed when it was last bound.
                    mListener.onItemClick(msgHotVo);
                }
            }
        });

    }

    public interface onItemClickListener {
        void onItemClick(MsgHotVo msgHotVo);
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvTitle;
        private TextView mTvContent;
        private TextView mTvAddTime;

        public ContentViewHolder(View view) {
            super(view);

            mIvHead = view.findViewById(R.id.iv_head);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvAddTime = view.findViewById(R.id.tv_car_time);
        }
    }

}
