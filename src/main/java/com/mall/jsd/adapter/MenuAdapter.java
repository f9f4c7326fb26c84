/*
 * Binds a list of MenuVo entries as category rows with one text each. The chosen entry is shown on
 * a white background with main_green text, and the rest on gray_white with black text. Selection
 * lives in each MenuVo's choose flag, so the caller changes the flags and refreshes the adapter. A
 * tap only reports the view, the entry and the position to the registered listener.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.MenuVo;

import java.util.List;

/**
 * 主要菜单列表
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MenuVo> mData;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public MenuAdapter(Context context, List<MenuVo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return mData == null ? 0 : mData.size();
    }


    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_title_layout, parent, false);
        return new ContentViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        final MenuVo vo = mData.get(position);
        viewHolder.mTvSortName.setText(vo.getName());
        // Both branches set the background and text colour, because a recycled row would otherwise
        // keep the colours of the entry it showed before.
        if (vo.isChoose()) {
            viewHolder.mLlContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.mTvSortName.setTextColor(mContext.getResources().getColor(R.color.main_green));
        } else {
            viewHolder.mLlContent.setBackgroundColor(mContext.getResources().getColor(R.color.gray_white));
            viewHolder.mTvSortName.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // The callback receives the position captured at this bind, not one looked up at tap time.
        // With no listener set, the tap is ignored.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, vo, position);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvSortName;
        private LinearLayout mLlContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mLlContent = itemView.findViewById(R.id.ll_contain);
            mTvSortName = itemView.findViewById(R.id.tv_sort_name);
        }
    }

    /**
     * Receives the tapped row view along with its entry, so the caller can act on either.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, MenuVo vo, int position);
    }

}
