/*
 * Shows messages as a plain list in which each row holds the message content and a formatted
 * creation time. There are no click handlers and only one row type, and the caller's list is read
 * on every bind.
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
import com.mall.jsd.bean.MessageVo;
import com.mall.jsd.util.DateUtils;

import java.util.List;

/**
 * 消息
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MessageVo> mData;

    public MessageAdapter(Context context, List<MessageVo> data) {
        mContext = context;
        mData = data;
    }


    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return mData == null ? 0 : mData.size();
    }



    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_message_item, parent, false);
        return new ContentViewHolder(convertView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        MessageVo vo = mData.get(position);
        // create_time must be a numeric string; it is parsed to a long and multiplied by 1000
        // before formatting, e.g. "1" becomes 1000. A null or non-numeric value makes
        // Long.parseLong throw NumberFormatException during binding.
        viewHolder.mTvTime.setText(DateUtils.formatYearDateTime(Long.parseLong(vo.getCreate_time()) * 1000L));
        viewHolder.mTvContent.setText(vo.getContent());
    }

    /**
     * Both text views are looked up once per holder.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTime, mTvContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tv_msg_content);
            mTvTime = itemView.findViewById(R.id.tv_msg_time);
        }
    }

}
