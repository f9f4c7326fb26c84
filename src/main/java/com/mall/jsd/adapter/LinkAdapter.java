/*
 * Lists LinkVo entries as rows with a title and a cover image, and passes the tapped entry to an
 * optional listener. The cover path is appended to the fixed server prefix and displayed with the
 * avatar options from Constant.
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
import com.mall.jsd.bean.LinkVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<LinkVo> mData;
    private onItemClickListener mListener;

    public LinkAdapter(Context context, List<LinkVo> data) {
        this.mContext = context;
        this.mData = data;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener){
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_message_item, parent, false);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder parentViewHolder, int position) {
        final ContentViewHolder holder = (ContentViewHolder) parentViewHolder;
        final LinkVo vo = mData.get(position);
        holder.mTvContent.setText(vo.getTitle());
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/"+ vo.getCover(),holder.mIvHead,Constant.head_options);
        // The whole row is the tap target. The listener is looked up at click time, so it can be
        // set after binding, and vo is the entry bound at this moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null)
                    mListener.onItemClick(vo);
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;
        private ImageView mIvHead;
        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tv_msg_content);
            mIvHead = itemView.findViewById(R.id.iv_head);
        }
    }

    /**
     * Single callback that receives the LinkVo of the tapped row.
     */
    public interface onItemClickListener{
        void onItemClick(LinkVo vo);
    }
}
