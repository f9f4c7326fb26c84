/*
 * Lists messages with their creation time, text and review state, and passes the tapped message to
 * an onItemClickListener. Every bind reads the list given to the constructor, there is no
 * placeholder row, and a null list shows nothing.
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

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<MessageVo> mData;
    private onItemClickListener mListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    public ArticleAdapter(Context mContext, List<MessageVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public interface onItemClickListener {
        void onItemClick(MessageVo vo);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_article_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewholder = (ContentViewHolder) holder;
        MessageVo vo = mData.get(position);
        // create_time is a string of seconds; multiplying by 1000 gives the milliseconds DateUtils
        // receives, e.g. "1600000000" becomes 1600000000000.
        viewholder.mTvTime.setText(DateUtils.formatYearDateTime(Long.parseLong(vo.getCreate_time()) * 1000));
        viewholder.mTvContent.setText(vo.getContent());
        // is_check 0 and 1 each get their own label; every other value, negative ones included,
        // falls to the last label.
        if (vo.getIs_check() == 0) {
            viewholder.mTvState.setText("未审核");
        } else if (vo.getIs_check() == 1) {
            viewholder.mTvState.setText("已通过");
        } else {
            viewholder.mTvState.setText("拒绝");
        }
        // Rebinding replaces the listener so a recycled row reports its current message; with no
        // mListener a tap does nothing.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(vo);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTime;
        private TextView mTvContent;
        private TextView mTvState;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tv_msg_content);
            mTvTime = itemView.findViewById(R.id.tv_msg_time);
            mTvState = itemView.findViewById(R.id.tv_state);
        }
    }
}
