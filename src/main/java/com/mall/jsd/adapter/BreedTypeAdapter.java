/*
 * Shows BreedTypeVo spec names, each with a chosen or not-chosen icon driven by isB_select(). A
 * tap flips that flag on the item object itself and then redraws all rows so the icon follows.
 * Selection state therefore lives in the BreedTypeVo objects of the caller's list, which is where
 * chosen types are read back; since each tap touches only its own item, any number of rows can be
 * selected at once.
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
import com.mall.jsd.bean.BreedTypeVo;

import java.util.List;

public class BreedTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BreedTypeVo> mData;
    private Context mContext;
    private onItemClickListener mListener;

    public BreedTypeAdapter(Context context, List<BreedTypeVo> data){
        mContext=context;
        mData=data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData==null?0:mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener){
        mListener=listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_breed_type_item, parent, false);
        ContentViewHolder vh = new ContentViewHolder(item_view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentHolder=(ContentViewHolder)holder;
        BreedTypeVo vo=mData.get(position);
        contentHolder.mTvContent.setText(vo.getSpecs_name());
        // The icon is set on every bind, in both branches, because recycled views would otherwise
        // keep the icon of the row they showed before.
        if (vo.isB_select()){
            contentHolder.mIvChoose.setImageResource(R.mipmap.ic_type_choose);
        }else {
            contentHolder.mIvChoose.setImageResource(R.mipmap.ic_type_no_choose);
        }
        contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag on the shared item: true becomes false and false becomes true.
                if (vo.isB_select()){
                    vo.setB_select(false);
                }else {
                    vo.setB_select(true);
                }
                // Redraws every row so the changed icon appears; the new state is read in
                // onBindViewHolder.
                notifyDataSetChanged();
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;
        private ImageView mIvChoose;
        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvContent=itemView.findViewById(R.id.tv_msg_content);
            mIvChoose=itemView.findViewById(R.id.iv_type_select);
        }
    }

    public interface onItemClickListener{
        void onItemClick(BreedTypeVo vo, int position);
    }
}
