/*
 * Shows at most three ImageVo photos as thumbnails and strips double quotes from both ends of each
 * stored path before loading it from the server. A tap on a thumbnail reports the row view, its
 * ImageView, the cleaned path and the bind-time position to the listener. The delete icon is
 * hidden on every bind, so while it stays hidden its onDelete handler receives no taps.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.ImageVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InfoPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ImageVo> mData;
    private onItemClickListener mListener;
    public static final String defaultUrl = "assets://defaultRes/ic_bus_card.png";
    public InfoPhotoAdapter(Context context, List<ImageVo> data) {
        this.mContext = context;
        this.mData = data;
    }


    @Override
    public int getItemCount() {
        // Returns the list size capped at three: a list of 5 gives 3 rows, a list of 2 gives 2,
        // and null gives 0. Entries after the third are never bound.
        if(mData == null)
            return 0;
        //最多显示3张
        int count = mData.size();
        if(count>3)
            count = 3;
        return count;
    }

    public void setOnItemClickListener(onItemClickListener listener){
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_choose_layout, parent, false);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder parentViewHolder, final int position) {
        final ContentViewHolder viewHolder = (ContentViewHolder) parentViewHolder;
        final ImageVo vo = mData.get(position);
        Log.i("hxx","url--------"+vo.getFilepath());
        String url = vo.getFilepath();
        //去掉首尾引号
        if(url.startsWith("\"")){
            url = url.substring(1);
        }

        if(url.endsWith("\"")){
            url = url.substring(0,url.length()-1);
        }
        // Copied into a final local so the click handlers below can capture the cleaned path.
        final String showUrl = url;
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/"+url,viewHolder.mIvImg,Constant.options);
        // Set on every bind, so no row shows the delete icon, recycled rows included.
        viewHolder.mIvDelete.setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null)
                    mListener.onChoose(view,viewHolder.mIvImg,showUrl,position);
            }
        });
        viewHolder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null)
                    mListener.onDelete(view,showUrl,position);
            }
        });

    }




    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvImg;
        private ImageView mIvDelete;
        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvImg = itemView.findViewById(R.id.iv_img);
            mIvDelete = itemView.findViewById(R.id.iv_delete);

        }
    }

    /**
     * onChoose receives the tapped row, its ImageView, the unquoted path and the bind-time
     * position; onDelete receives the same data without the ImageView.
     */
    public interface onItemClickListener{
        void onChoose(View view,ImageView iv, String image_path,int position);
        void onDelete(View view,String image_path,int position);
    }
}
