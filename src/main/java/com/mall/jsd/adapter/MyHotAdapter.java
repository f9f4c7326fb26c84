/*
 * Shows MyHotVo items as rows with an image, title, intro, contact and view counts, and time, and
 * passes a tapped row's item to a registered listener. onCreateViewHolder inflates the row, and
 * the holder caches its six views. onBindViewHolder fills those views from the item at the given
 * position.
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
import com.mall.jsd.bean.MyHotVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MyHotVo> mData;
    private onItemClickListener mListener;

    public MyHotAdapter(Context context, List<MyHotVo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero rows, so onBindViewHolder is never asked for an item.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_my_hot_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        final MyHotVo hotVo = mData.get(position);

        // The image URL is a fixed server base plus the item's image path, loaded with the
        // Constant.news_options display settings.
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/" + hotVo.getImage_path(), contentViewHolder.mIvHead, Constant.news_options);
        contentViewHolder.mTvTitle.setText(hotVo.getTitle());
        contentViewHolder.mTvContent.setText(hotVo.getIntro());
        // Each count gets a suffix, so 12 calls shows as "12人联系" and 30 looks shows as "30人浏览".
        contentViewHolder.mTvCount.setText(hotVo.getCalls() + "人联系");
        contentViewHolder.mTvScanner.setText(hotVo.getLooks() + "人浏览");
        contentViewHolder.mTvTime.setText(hotVo.getCreate_time());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The item is fetched again by the position captured at bind time. The
                    // callback therefore gets whatever object sits at that index in mData when the
                    // tap happens, and that can differ from hotVo if the list changed without a
                    // rebind.
                    mListener.onItemClick(mData.get(position));
                }
            }
        });

    }

    public interface onItemClickListener {
        void onItemClick(MyHotVo myHotVo);
    }


    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvTitle;
        private TextView mTvContent;
        private TextView mTvTime;
        private TextView mTvCount;
        private TextView mTvScanner;

        public ContentViewHolder(View view) {
            super(view);

            mIvHead = view.findViewById(R.id.iv_head);
            // The title and intro go into the views with the tv_user_name and tv_tree_name ids of
            // the row layout.
            mTvTitle = view.findViewById(R.id.tv_user_name);
            mTvContent = view.findViewById(R.id.tv_tree_name);
            mTvTime = view.findViewById(R.id.tv_car_time);
            mTvCount = view.findViewById(R.id.tv_count);
            mTvScanner = view.findViewById(R.id.tv_scanner);
        }
    }

}
