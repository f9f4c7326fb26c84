/*
 * Shows a list of chosen BreedVo items by name in fragment_breed_choose_item, each row carrying a
 * delete icon. Only a tap on that icon, not on the rest of the row, calls the optional listener
 * with the item and its bound position; the list itself is held by reference and is never changed
 * here, so any removal and refresh are up to the listener and its owner.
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
import com.mall.jsd.bean.BreedVo;

import java.util.List;

public class BreedChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BreedVo> mData;
    private Context mContext;
    private onItemClickListener mListener;

    public BreedChooseAdapter(Context context, List<BreedVo> data){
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
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_breed_choose_item, parent, false);
        ContentViewHolder vh = new ContentViewHolder(item_view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentHolder=(ContentViewHolder)holder;
        BreedVo vo=mData.get(position);
        contentHolder.mTvContent.setText(vo.getName());
        // The click is attached to mIvDelete only, so tapping the name text does nothing; vo and
        // position are fixed at this bind.
        contentHolder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onItemClick(vo,position);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;
        private ImageView mIvDelete;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvContent=itemView.findViewById(R.id.tv_msg_content);
            // iv_delete must exist in fragment_breed_choose_item, or findViewById returns null and
            // binding fails on setOnClickListener.
            mIvDelete=itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface onItemClickListener{
        void onItemClick(BreedVo vo, int position);
    }
}
