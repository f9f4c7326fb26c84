/*
 * Lists the specs of one model as tappable chips. A tap leaves only the tapped spec selected. It
 * reuses CartTypeAdapter's chip view and styling, so both lists in the add-to-cart dialog look
 * alike. A tap rewrites the select flags in the caller's list, redraws every chip and then
 * notifies the listener.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.bean.CartSizeVo;

import java.util.List;

/**
 * 加入购物车弹框中当前型号的规格列表，单选
 */
public class CartSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CartSizeVo> mData;
    private OnItemClickListener onItemClickListener;

    public CartSizeAdapter(Context context, List<CartSizeVo> list) {
        this.mContext = context;
        this.mData = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the chip,
        // which is the whole item view.
        return new RecyclerView.ViewHolder(CartTypeAdapter.createChip(mContext)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CartSizeVo vo = mData.get(position);
        TextView chip = (TextView) holder.itemView;
        chip.setText(vo.getUnit());
        // Selection is read from the data on each bind, so redraws after notifyDataSetChanged
        // reflect the current flags.
        CartTypeAdapter.setChipSelected(chip, vo.isSelect());
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time. For example, tapping the third chip
                // sets select true on index 2 and false on every other entry of the caller's list.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setSelect(i == position);
                }
                notifyDataSetChanged();
                // The listener is optional; the selection still changes without one.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, vo, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, CartSizeVo item, int position);
    }
}
