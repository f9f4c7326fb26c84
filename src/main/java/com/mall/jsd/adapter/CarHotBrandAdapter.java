/*
 * Displays popular car brands as logo and name in item_car_hot_layout. A tap on a row passes the
 * tapped view, the brand and its bound position to an optional OnItemClickListener. The list is
 * held by reference and there is no update method, so the caller must notify the adapter after
 * changing it.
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
import com.mall.jsd.bean.CarBrandVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarHotBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CarBrandVo> mData;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CarHotBrandAdapter(Context context, List<CarBrandVo> data){
        mContext=context;
        mData=data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData==null?0:mData.size();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_hot_layout, parent, false);
        ContentViewHolder vh = new ContentViewHolder(item_view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentHolder=(ContentViewHolder)holder;
        CarBrandVo vo=mData.get(position);
        contentHolder.mTvCarName.setText(vo.getName());
        // The logo is loaded with ImageLoader's default options, unlike CarBrandAdapter, which
        // passes Constant.car_options.
        ImageLoader.getInstance().displayImage(vo.getHead(),contentHolder.mIvLogo);
        contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    // The view passed is this row's itemView, the view that was tapped.
                    onItemClickListener.onItemClick(v,vo,position);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvLogo;
        private TextView mTvCarName;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvLogo=itemView.findViewById(R.id.iv_logo);
            // The brand name is shown in the view with id tv_number.
            mTvCarName=itemView.findViewById(R.id.tv_number);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, CarBrandVo vo,int position);
    }
}
