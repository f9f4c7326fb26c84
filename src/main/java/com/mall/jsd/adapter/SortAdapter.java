/*
 * Shows a vertical list of category names and marks the selected one. A row whose selectId is
 * exactly "-1" is drawn white with dark gray text, and any other value gives a green background
 * with white text. Nothing here changes selectId; a tap only passes the view, the item and its
 * bind-time position to the listener, so any change of selection comes from that listener's owner.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.SortTitleVo;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SortTitleVo> mData;

    /**
     * Optional; the click handler checks it for null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SortAdapter(Context context, List<SortTitleVo> list) {
        this.mContext = context;
        this.mData = list;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_sort, parent, false);
        holder = new ContentViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, final int position) {
        ContentViewHolder holder = (ContentViewHolder) itemHolder;
        // Keeps this holder out of RecyclerView's reuse pool, so each row gets its own inflated
        // view instead of inheriting another row's colors; every bind pays for a fresh view.
        itemHolder.setIsRecyclable(false);
        final SortTitleVo vo = mData.get(position);
        holder.mTvTitle.setText(vo.getName());
        // For example, a selectId of "-1" gives white background and gray text, while "3" gives
        // green background and white text; equals is called on the value itself, so a null
        // selectId throws a NullPointerException.
        if (vo.getSelectId().equals("-1")) {
            holder.mLlContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
        } else {
            holder.mLlContent.setBackgroundColor(mContext.getResources().getColor(R.color.main_green));
            holder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one this row was bound at.
                    onItemClickListener.onItemClick(v, vo, position);
                }
            }
        });


    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private LinearLayout mLlContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mLlContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SortTitleVo vo, int position);
    }

}
