/*
 * Shows child categories as cells with a name and an icon, the icon loaded asynchronously from the
 * item's ico URL with Constant.head_options. A tap passes the view, the item and its bind-time
 * position to the listener set with setOnItemClickListener. SortContentTitleAdapter creates one of
 * these per heading row to fill the grid nested under that heading.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.SortContentVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SortContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SortContentVo> mData;
    /**
     * Optional and read at click time, so a listener set after the adapter is attached still
     * receives taps.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SortContentAdapter(Context context, List<SortContentVo> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_second_content_layout, parent, false);
        holder = new ContentViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        final SortContentVo vo = mData.get(position);


        viewHolder.mTvSortName.setText(vo.getName());
        // The ico value is used as a complete URL, with no base prefixed.
        ImageLoader.getInstance().displayImage(vo.getIco(), viewHolder.mIvCateIco, Constant.head_options);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one this cell was bound at.
                    onItemClickListener.onItemClick(v, vo, position);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvSortName;
        private ImageView mIvCateIco;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvSortName = (TextView) itemView.findViewById(R.id.tv_sort_name);
            mIvCateIco = (ImageView) itemView.findViewById(R.id.iv_cate_ico);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SortContentVo vo, int position);
    }
}
