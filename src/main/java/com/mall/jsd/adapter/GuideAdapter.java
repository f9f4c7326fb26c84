/*
 * Shows a list of GuideVo items by their titles, one fragment_guide_item row each, and reports the
 * tapped item to an optional listener. The list given to the constructor is read in place, so the
 * caller must notify the adapter after changing it.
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
import com.mall.jsd.bean.GuideVo;

import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GuideVo> mData;
    private onItemClickListener mListener;

    public GuideAdapter(Context context, List<GuideVo> data) {
        super();
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked to read it.
        return (null == mData ? 0 : mData.size());
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_guide_item, parent, false);
        ContentViewHolder holder = new ContentViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        final GuideVo vo = mData.get(position);
        contentViewHolder.mTvContent.setText(vo.getTitle());

        // A new handler is set on every bind so that a recycled row reports the item it now shows.
        // The listener is checked when the tap happens, and with none set the tap is dropped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.onItemClick(vo);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvContent;

        private ContentViewHolder(View itemView) {
            super(itemView);
            // The title is written to the view with id tv_msg_content.
            mTvContent = itemView.findViewById(R.id.tv_msg_content);
        }
    }

    /**
     * Receives the item bound to the tapped row.
     */
    public interface onItemClickListener {
        void onItemClick(GuideVo vo);
    }

}
