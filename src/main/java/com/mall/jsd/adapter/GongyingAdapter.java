/*
 * Shows a list of SellVo items in a RecyclerView, one fragment_gongying_item row each, and passes
 * a tapped row's item to a registered listener. The adapter reads the list handed to its
 * constructor in place, so the caller owns it and must notify the adapter after changing it.
 * onCreateViewHolder inflates a row and caches its views in ContentViewHolder. onBindViewHolder
 * fills those views from the item at the position and attaches a click handler that hands that
 * item to onItemClickListener.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.SellVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GongyingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SellVo> mData;
    private onItemClickListener mListener;

    public GongyingAdapter(Context context, List<SellVo> data) {
        super();
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and onBindViewHolder never reads the
        // list.
        return (null == mData ? 0 : mData.size());
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_gongying_item, parent, false);
        ContentViewHolder holder = new ContentViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        Log.i("hxx","buy-3--position---"+position);
        final SellVo vo = mData.get(position);
        // The image path is appended to a fixed server prefix, and Constant.options supplies the
        // display settings for the cover.
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/" + vo.getImage_head(), contentViewHolder.mIvCover, Constant.options);
        contentViewHolder.mTvTitle.setText(vo.getBreed());
        // Province and city are joined with a single space, so province "A" and city "B" read "A
        // B".
        contentViewHolder.mTvAddress.setText(vo.getProvince() + " " + vo.getCity());
        contentViewHolder.mTvScan.setText(vo.getLooks());
        contentViewHolder.mTvPrice.setText(vo.getPrice() + "元/" + vo.getPrice_type());

        // Any top-days value other than the exact string "0" shows the label. Both branches set
        // visibility because a recycled holder keeps the state of its previous row, and GONE stops
        // the hidden label from taking space.
        if (!"0".equals(vo.getTop_days())) {
            contentViewHolder.mTvDays.setText("置顶：" + vo.getTop_days() + "天");
            contentViewHolder.mTvDays.setVisibility(View.VISIBLE);
        } else {
            contentViewHolder.mTvDays.setVisibility(View.GONE);
        }

        // The handler captures this row's item and is replaced on every rebind. The listener is
        // read at click time, so a listener set after binding still receives taps, and while none
        // is set taps are ignored.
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

        private ImageView mIvCover;
        private TextView mTvTitle, mTvAddress, mTvScan, mTvPrice, mTvDays;

        private ContentViewHolder(View itemView) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.iv_head);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvScan = itemView.findViewById(R.id.tv_scan);
            // The address text goes into the view with id tv_tel.
            mTvAddress = itemView.findViewById(R.id.tv_tel);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvDays = itemView.findViewById(R.id.tv_days);
        }

    }

    public interface onItemClickListener {
        void onItemClick(SellVo vo);
    }

}
