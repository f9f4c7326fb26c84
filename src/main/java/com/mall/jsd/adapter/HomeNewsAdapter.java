/*
 * Shows NewsVo items in fragment_home_news_item rows, each with a head image and five text fields,
 * and forwards a tapped item to a listener. Binding copies the item's getters straight into the
 * cached views of ContentViewHolder. The image is loaded by the shared ImageLoader, and the list
 * passed to the constructor is read in place.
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
import com.mall.jsd.bean.NewsVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<NewsVo> mData;
    private onItemClickListener mListener;

    public HomeNewsAdapter(Context context, List<NewsVo> data) {
        super();
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the list is never read.
        return (null == mData ? 0 : mData.size());
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_news_item, parent, false);
        ContentViewHolder holder = new ContentViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        final NewsVo vo = mData.get(position);

        // The five text fields are copied unchanged from the item. The content text ends up in the
        // view with id tv_tree_name, as wired in ContentViewHolder.
        contentViewHolder.mTvTitle.setText(vo.getTitle());
        contentViewHolder.mTvTreeType.setText(vo.getStyle_name());
        contentViewHolder.mTvTreeScan.setText(vo.getLooks());
        contentViewHolder.mTvTreeZan.setText(vo.getNews_goods());
        contentViewHolder.mTvContent.setText(vo.getContent());
        // No display options are passed here, so the loader's configured defaults apply. This
        // differs from the other adapters, which pass a Constant option set. The path is still
        // appended to the fixed server prefix.
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/" + vo.getImage_path(), contentViewHolder.mIvHead);

        // The handler holds this row's item and is replaced on rebind. The listener is looked up
        // only when the tap happens.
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

        private ImageView mIvHead;
        private TextView mTvTitle, mTvTreeType, mTvContent, mTvTreeScan, mTvTreeZan;

        private ContentViewHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvTreeType = itemView.findViewById(R.id.tv_tree_type);
            mTvTreeScan = itemView.findViewById(R.id.tv_tree_scan);
            mTvTreeZan = itemView.findViewById(R.id.tv_tree_zan);
            // The content view is looked up by the id tv_tree_name.
            mTvContent = itemView.findViewById(R.id.tv_tree_name);
        }

    }

    public interface onItemClickListener {
        void onItemClick(NewsVo vo);
    }

}
