/*
 * Shows each MemberVo as a row with its car number after a fixed label, using a LayoutInflater
 * created once from the constructor's context. No click handling is attached.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.MemberVo;

import java.util.List;

public class MemberEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MemberVo> mData;

    private LayoutInflater mInflater;

    public MemberEditAdapter(Context context, List<MemberVo> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // The list must be non-null because its size is read directly; an empty list gives zero
        // rows.
        return mData.size();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one view type, so viewType is ignored and every row uses the same layout.
        return new ContentViewHolder(mInflater.inflate(R.layout.item_member_edit_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder parentViewHolder, int position) {
        final ContentViewHolder holder = (ContentViewHolder) parentViewHolder;
        final MemberVo vo = mData.get(position);
        //车牌号
        holder.mTvCarNumber.setText("车牌号:   "+vo.getCar_number());

    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvCarNumber;
        public ContentViewHolder(View itemView) {
            super(itemView);
            // The car number goes into the view with id tv_title in the row layout.
            mTvCarNumber = itemView.findViewById(R.id.tv_title);

        }
    }
}
