/*
 * Shows cars in the shop as brand logo, car number and a status badge from
 * item_car_in_shop_layout, and passes the tapped CarInShopVo to an optional listener.
 * CarInShopTitleAdapter creates one of these for the grid inside each group row and bridges its
 * listener to its own.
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
import com.mall.jsd.bean.CarInShopVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarInShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CarInShopVo> mData;
    private Context mContext;
    private onItemClickListener mListener;

    public CarInShopAdapter(Context context, List<CarInShopVo> data){
        mContext=context;
        mData=data;
    }

    public void setOnItemClickListener(onItemClickListener listener){
        mListener=listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData==null?0:mData.size();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_in_shop_layout, parent, false);
        ContentViewHolder vh = new ContentViewHolder(item_view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentHolder=(ContentViewHolder)holder;
        CarInShopVo vo=mData.get(position);
        // The car number goes into the view with id tv_number.
        contentHolder.mTvCarName.setText(vo.getCar_number());
        // Status codes map to badges: 1 is "挂单中" (order pending) on yellow, 2 is "已支付" (paid) on
        // green, 3 is "已完成" (completed) on blue. Any other value sets neither text nor background,
        // so the badge keeps whatever this view already showed.
        if (vo.getStatus()==1){
            contentHolder.mTvStatus.setText("挂单中");
            contentHolder.mTvStatus.setBackgroundResource(R.drawable.bg_yellow_edit);
        }else if (vo.getStatus()==2){
            contentHolder.mTvStatus.setText("已支付");
            contentHolder.mTvStatus.setBackgroundResource(R.drawable.bg_green_edit);
        }else if (vo.getStatus()==3){
            contentHolder.mTvStatus.setBackgroundResource(R.drawable.bg_blue_edit);
            contentHolder.mTvStatus.setText("已完成");
        }
        // The logo URL comes from getCar_brand_img() and loads with ImageLoader's default options.
        ImageLoader.getInstance().displayImage(vo.getCar_brand_img(),contentHolder.mIvLogo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    // The listener gets only the car, without its position.
                    mListener.onItemClick(vo);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvLogo;
        private TextView mTvCarName,mTvStatus;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvLogo=itemView.findViewById(R.id.iv_logo);
            mTvCarName=itemView.findViewById(R.id.tv_number);
            mTvStatus=itemView.findViewById(R.id.tv_status);
        }
    }

    public interface onItemClickListener{
        void onItemClick(CarInShopVo vo);
    }
}
