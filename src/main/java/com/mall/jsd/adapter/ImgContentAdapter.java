/*
 * Shows each MsgHotVo as a single image loaded from the server by the record's image path, and
 * reports taps on that image to an optional listener. onCreateViewHolder inflates the row and
 * caches its image view; onBindViewHolder loads the image and attaches the click handler.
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
import com.mall.jsd.bean.MsgHotVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImgContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MsgHotVo> mData;
    private onItemClickListener mListener;

    public ImgContentAdapter(Context context, List<MsgHotVo> data) {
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_img_content_item, parent, false);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder parentViewHolder, int position) {
        final ContentViewHolder holder = (ContentViewHolder) parentViewHolder;
        final MsgHotVo vo = mData.get(position);
        // No display options are passed here, so the image loader's configured defaults apply,
        // unlike the adapters that pass options from Constant.
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/"+vo.getImage_path(),holder.mIvHead);
        // Only the image view is clickable, not the whole row. The handler checks for a listener
        // when tapped and passes the record bound at this moment.
        holder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null)
                    mListener.onItemClick(vo);
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
        }
    }

    public interface onItemClickListener{
        void onItemClick(MsgHotVo vo);
    }
}
