/*
 * Lists FengCaiVo articles with a cover image, title, view count, intro and creation date, and
 * reports taps to an optional listener. The cover is loaded asynchronously through Universal Image
 * Loader, using a fixed server path followed by the record's cover value and the options in
 * Constant.news_options.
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
import com.mall.jsd.bean.FengCaiVo;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FengcaiUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<FengCaiVo> mData;
    private onItemClickListener mListener;

    public FengcaiUserAdapter(Context mContext, List<FengCaiVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_fengcai_user_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder contentHolder = (ContentViewHolder) holder;
        FengCaiVo vo = mData.get(position);
        contentHolder.mTvTitle.setText(vo.getTitle());
        // The visit count gets a 人浏览 suffix, so 35 shows as "35人浏览".
        contentHolder.mTvVisit.setText(vo.getVisit()+"人浏览");
        contentHolder.mTvIntro.setText(vo.getIntro());
        // create_time is a string of seconds. Long.parseLong throws NumberFormatException for null
        // or non-numeric text, and the long result keeps the ×1000 conversion to milliseconds from
        // overflowing: "1600000000" becomes 1600000000000.
        contentHolder.mTvTime.setText(DateUtils.formatYearDateTime(Long.parseLong(vo.getCreate_time())*1000));
        // ImageLoader must have been initialized with a configuration before the first bind;
        // otherwise getInstance().displayImage throws.
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/" + vo.getCover(),contentHolder.mIvHead, Constant.news_options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The record is looked up with the position captured at bind time, not with
                    // the holder's current adapter position.
                    mListener.onItemClick(mData.get(position));
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvTitle;
        private TextView mTvVisit;
        private TextView mTvIntro;
        private TextView mTvTime;

        public ContentViewHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvVisit = (TextView) view.findViewById(R.id.tv_visit);
            mTvIntro = (TextView) view.findViewById(R.id.tv_intro);
            mTvTime = (TextView) view.findViewById(R.id.tv_car_time);
            mIvHead = (ImageView) view.findViewById(R.id.iv_head);

        }
    }

    /**
     * Receives the tapped article's FengCaiVo; nothing happens on tap while no listener is set.
     */
    public interface onItemClickListener {
        void onItemClick(FengCaiVo vo);
    }
}
