/*
 * Shows each QuestionVo's title as a one-line row from fragment_question_item and reports taps,
 * with the record and its position, to an optional listener. The constructor keeps the caller's
 * list itself. A null list counts as zero rows.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.QuestionVo;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<QuestionVo> mData;
    private onItemClickListener mListener;

    public QuestionAdapter(Context context, List<QuestionVo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_question_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        // onCreateViewHolder only creates ContentViewHolder, so this cast matches every holder it
        // receives.
        ContentViewHolder holder = (ContentViewHolder) mholder;
        QuestionVo vo = mData.get(position);
        holder.mTvContent.setText(vo.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position is the value passed to this bind, and the click handler keeps it
                    // until the row is bound again.
                    mListener.onItemClick(vo, position);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // The title goes into the view with id tv_msg_content.
            mTvContent = itemView.findViewById(R.id.tv_msg_content);
        }
    }

    public interface onItemClickListener {
        /**
         * The position argument comes from the most recent bind of the tapped row.
         */
        void onItemClick(QuestionVo vo, int position);
    }

}
