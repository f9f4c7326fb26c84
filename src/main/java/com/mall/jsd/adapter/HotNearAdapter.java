/*
 * Binds a list of NearHotVo records to RecyclerView rows and forwards taps to one listener that is
 * set after construction. onCreateViewHolder inflates a row and caches its child views in
 * ContentViewHolder. onBindViewHolder then fills those views from the record at the position: it
 * picks a grade badge, loads the avatar from the server by its relative path and toggles three
 * status markers. The list is held by reference, so later changes by the caller appear once the
 * caller notifies the adapter.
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
import com.mall.jsd.bean.NearHotVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 昵称
 * 会员等级
 * 会员认证状态
 * 置顶推荐状态
 * 精品推荐状态
 */
public class HotNearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<NearHotVo> mData;
    /**
     * Null until setOnItemClickListener is called; both click handlers check it, so taps before
     * then do nothing.
     */
    private onItemClickListener mListener;

    public HotNearAdapter(Context context, List<NearHotVo> data) {
        this.mContext = context;
        this.mData = data;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener){
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_hot_near_item, parent, false);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder parentViewHolder, int position) {
        final ContentViewHolder holder = (ContentViewHolder) parentViewHolder;
        final NearHotVo vo = mData.get(position);
        // The checks run top to bottom and stop at the first match, so a grade such as "12" gets
        // the first badge because it contains "1". A grade that matches none of the four names or
        // digits gets the default drawable, so a recycled row never keeps an older badge.
        if(("青铜").equals(vo.getMember_grade()) || vo.getMember_grade().contains("1"))
            holder.mIvGrade.setImageResource(R.mipmap.ic_head_q);
        else if(("白银").equals(vo.getMember_grade()) || vo.getMember_grade().contains("2"))
            holder.mIvGrade.setImageResource(R.mipmap.ic_head_b);
        else if(("黄金").equals(vo.getMember_grade()) || vo.getMember_grade().contains("3"))
            holder.mIvGrade.setImageResource(R.mipmap.ic_head_h);
        else if(("钻石").equals(vo.getMember_grade()) || vo.getMember_grade().contains("4"))
            holder.mIvGrade.setImageResource(R.mipmap.ic_head_z);
        else
            holder.mIvGrade.setImageResource(R.drawable.bg_def_h);
        // The record's image path is appended to a fixed server prefix, and Constant.head_options
        // controls how the avatar is displayed.
        ImageLoader.getInstance().displayImage("http://203.0.113.10/miao/"+vo.getImage_head(),holder.mIvHead,Constant.head_options);
        holder.mTvTitle.setText(vo.getNickName());
        // Only the exact string "2" shows the top marker. Any other value, such as "1", hides it
        // with GONE so the row closes the gap.
        if(vo.getIs_top().equals("2"))
            holder.mTvTop.setVisibility(View.VISIBLE);
        else
            holder.mTvTop.setVisibility(View.GONE);
        // Uses the same "2" test for the type icon. Both branches set visibility because a
        // recycled holder still carries the previous row's state.
        if(vo.getMember_type().equals("2"))
            holder.mIvType.setVisibility(View.VISIBLE);
        else
            holder.mIvType.setVisibility(View.GONE);
        if(vo.getIs_hot().equals("2"))
            holder.mIvHot.setVisibility(View.VISIBLE);
        else
            holder.mIvHot.setVisibility(View.GONE);
        holder.mTvDes.setText("主营品种："+vo.getBreeds());
        holder.mTvAddress.setText(vo.getProvince()+" "+ vo.getCity());
        holder.mTvScanner.setText(vo.getLooks()+"人浏览");
        // The listener is read at click time, not bind time, so one set after binding still gets
        // taps. vo is captured on each bind, so a recycled holder reports the record it now shows.
        holder.mIvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null)
                    mListener.onItemTelClick(vo);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null)
                    mListener.onItemClick(vo);
            }
        });
    }

    /**
     * Looks up each child view once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        //用户等级
        private ImageView mIvGrade;
        //头像
        private ImageView mIvHead;
        //昵称
        private TextView mTvTitle;
        //个人 公司
        private ImageView mIvType;
        //置顶
        private TextView mTvTop;
        //热门
        private ImageView mIvHot;
        //描述
        private TextView mTvDes;
        //地址
        private TextView mTvAddress;
        //电话
        private ImageView mIvTel;
        //浏览次数
        private TextView mTvScanner;
        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvGrade = itemView.findViewById(R.id.iv_grade);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvType = itemView.findViewById(R.id.iv_type);
            mTvTop = itemView.findViewById(R.id.tv_top);
            mIvHot = itemView.findViewById(R.id.iv_hot);
            mTvDes = itemView.findViewById(R.id.tv_des);
            mTvAddress = itemView.findViewById(R.id.tv_tel);
            mIvTel = itemView.findViewById(R.id.iv_tel);
            mTvScanner = itemView.findViewById(R.id.tv_scanner);
        }
    }

    /**
     * Implemented by the host screen: onItemClick fires for a tap anywhere on the row,
     * onItemTelClick only for the phone icon.
     */
    public interface onItemClickListener{
        void onItemClick(NearHotVo vo);
        void onItemTelClick(NearHotVo vo);
    }
}
