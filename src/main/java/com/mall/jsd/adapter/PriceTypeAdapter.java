/*
 * Displays a list of TypeVo entries as single-line text rows showing each entry's title, and hands
 * a tapped row's entry and position to the registered listener. The list is held by reference, so
 * the caller changes it and then notifies the adapter itself.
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
import com.mall.jsd.bean.TypeVo;

import java.util.List;

public class PriceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private onItemClickListener mListener;
    private Context mContext;
    private List<TypeVo> mData;
    public PriceTypeAdapter(Context context, List<TypeVo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind, and therefore no mData.get, happens before
        // a list is supplied.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_price_type_item, viewGroup, false);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderViewHolder, int position) {
        ContentViewHolder holder = (ContentViewHolder) holderViewHolder;

        final TypeVo vo = mData.get(position);
        holder.mTvContent.setText(vo.getTitle());

        // The listener field is read on each tap, not at bind time, so a listener set after
        // binding still receives taps, and until one is set taps are ignored. The position
        // reported is the one this bind was given.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(vo, position);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;
        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_msg_content);

        }
    }

    public interface onItemClickListener {
        void onItemClick(TypeVo vo, int position);
    }
}
