/*
 * Shows a list of images, each loaded asynchronously through Universal Image Loader from a URL
 * made of a fixed server base and the ImageVo's stored file path. The image view is filled once
 * the download or cache lookup finishes, with Constant.news_options deciding how loading looks. A
 * tap on a row passes that row's ImageVo to the listener set with setOnItemClickListener.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.ImageVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShowImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held as given; a null list shows zero rows.
     */
    private List<ImageVo> mData;

    public ShowImgAdapter(Context context, List<ImageVo> list) {
        this.mContext = context;
        this.mData = list;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Optional; the click handler checks it for null.
     */
    private onItemClickListener mListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_show_img_item, parent, false);
        holder = new ContentViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, final int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) itemHolder;
        final ImageVo vo = mData.get(position);
        // The stored path is treated as relative: a file path such as img/1.jpg is appended
        // directly after the fixed base, so the stored value should not begin with a slash.
        String path = "http://203.0.113.10/miao/" + vo.getFilepath();
        // Loading is asynchronous, so the view may briefly show whatever Constant.news_options
        // sets before the image arrives.
        ImageLoader.getInstance().displayImage(path, viewHolder.mIvBg, Constant.news_options);

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The item is looked up again in mData by the position captured when this row
                    // was bound, rather than by using vo.
                    mListener.onItemClick(mData.get(position));
                }
            }
        });


    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvBg;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.iv_bg);
        }
    }

    public interface onItemClickListener {
        void onItemClick(ImageVo vo);
    }

}
