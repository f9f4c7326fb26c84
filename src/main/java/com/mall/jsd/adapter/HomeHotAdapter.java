/*
 * Shows HotVo items as cover images only, one fragment_hot_item cell per item, and forwards the
 * tapped item to a listener. Each bind loads the item's head image through the shared ImageLoader
 * using Constant.head_options. The list belongs to the caller and is read in place.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.HotVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HotVo> mData;
    private onItemClickListener mListener;

    public HomeHotAdapter(Context context, List<HotVo> data) {
        super();
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cell is bound.
        return (null == mData ? 0 : mData.size());
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_hot_item, parent, false);
        ContentViewHolder holder = new ContentViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        final HotVo vo = mData.get(position);
        // The image path is appended to a fixed server prefix before loading. A recycled cell gets
        // its new image request on each bind.
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/" + vo.getImage_head(), contentViewHolder.mIvCover, Constant.head_options);
        // The handler captures the item for this position and is replaced whenever the cell is
        // rebound. A null listener means taps do nothing.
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

        private ImageView mIvCover, mIvHot;

        private ContentViewHolder(View itemView) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.iv_hot_cover);
            mIvHot = itemView.findViewById(R.id.iv_hot);
        }

    }

    public interface onItemClickListener {
        /**
         * Receives the item whose cover was tapped.
         */
        void onItemClick(HotVo vo);
    }
}
