/*
 * Shows category tags as AutoScrollTextView rows that a tap toggles on and off. The tap flips the
 * SortSon's select flag and then reports the view, the item and its bind-time position to the
 * listener set with setOnItemClickListener. Only turning a tag off changes its look here,
 * resetting text color and background to the search_name style; turning it on changes only the
 * flag.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.SortSon;
import com.mall.jsd.view.AutoScrollTextView;

import java.util.List;

public class SortSonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SortSon> mData;

    /**
     * Optional; the click handler checks it for null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SortSonAdapter(Context context, List<SortSon> list) {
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_title_layout, parent, false);
        holder = new ContentViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ContentViewHolder viewHolder = (ContentViewHolder) holder;

        final SortSon vo = mData.get(position);
        viewHolder.mTvSortName.setText(vo.getTitle());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a tag with isSelect false becomes true with its look unchanged,
                // while one with true becomes false and gets the search_name color and background.
                if (!vo.isSelect()) {
                    vo.setIsSelect(true);
                } else {
                    vo.setIsSelect(false);
                    viewHolder.mTvSortName.setTextColor(mContext.getResources().getColor(R.color.search_name));
                    viewHolder.mTvSortName.setBackgroundResource(R.drawable.search_name_bg);
                }
                // The listener is called after the flag is flipped, so it sees the new selection
                // state.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, vo, position);
                }
            }
        });

    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private AutoScrollTextView mTvSortName;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvSortName = (AutoScrollTextView) itemView.findViewById(R.id.tv_sort_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SortSon vo, int position);
    }

}
