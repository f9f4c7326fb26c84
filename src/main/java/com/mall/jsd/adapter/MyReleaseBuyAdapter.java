/*
 * Shows BuyVo purchase requests as rows whose action buttons depend on the status passed to the
 * constructor. Status 2 shows an end-request button and hides delete, and any other value shows an
 * edit button plus delete. Each row also has a select icon that flips the item's is_select flag
 * and swaps the icon in place. Taps on the buttons go to onItemClickListener when one is set. The
 * selection change notifies no one, so the chosen state lives only in the BuyVo objects.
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
import com.mall.jsd.bean.BuyVo;

import java.util.List;

public class MyReleaseBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<BuyVo> mData;
    private onItemClickListener mListener;
    /**
     * Only the constructor sets this value, so every row of one adapter is laid out by the same
     * status.
     */
    private int status = 0;

    public MyReleaseBuyAdapter(Context context, List<BuyVo> data, int status) {
        mContext = context;
        this.status = status;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_my_release_buy_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        final BuyVo buyVo = mData.get(position);

        // With status 2 the button reads 结束求购 and calls onItemStopToBuy; any other value gives 编辑,
        // which calls onItemReStartToBuy.
        if (status == 2) {
            viewHolder.mTvToBuy.setText("结束求购");
            viewHolder.mTvDelete.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);

            viewHolder.mTvToBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemStopToBuy(buyVo);
                    }
                }
            });
        } else {
            viewHolder.mTvToBuy.setText("编辑");
            viewHolder.divider.setVisibility(View.VISIBLE);

            viewHolder.mTvToBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemReStartToBuy(buyVo);
                    }
                }
            });

            viewHolder.mTvDelete.setVisibility(View.VISIBLE);
        }

        // The delete handler is attached on every bind, even when status 2 has hidden the button;
        // a view set to GONE takes no taps, so the handler only fires while the button is visible.
        viewHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemDeleteClick(buyVo);
                }
            }
        });

        viewHolder.mTvTime.setText(buyVo.getCreate_time());
        viewHolder.mTvTreeName.setText(buyVo.getBreed());
        viewHolder.mTvTreeCount.setText(buyVo.getNum());
        // The location starts with a fixed label and joins province, city and area with single
        // spaces; a null part prints as "null".
        viewHolder.mTvTreeAdress.setText("用苗地:" + buyVo.getProvince() + " " + buyVo.getCity() + " " + buyVo.getArea());
        viewHolder.mTvTreeDes.setText(buyVo.getSpecsDes());

        // The icon is set from the item's flag on each bind, so a recycled row shows its new
        // item's selection rather than the previous item's.
        if (buyVo.is_select()) {
            viewHolder.mIvSelect.setImageResource(R.mipmap.ic_select_has);
        } else {
            viewHolder.mIvSelect.setImageResource(R.mipmap.ic_select_no);
        }

        viewHolder.mIvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is stored on the BuyVo itself and the icon is swapped directly, without
                // notifying the adapter. The next bind of this item reads the same flag back, so
                // the selection survives scrolling.
                if (buyVo.is_select()) {
                    buyVo.setIs_select(false);
                    viewHolder.mIvSelect.setImageResource(R.mipmap.ic_select_no);
                } else {
                    buyVo.setIs_select(true);
                    viewHolder.mIvSelect.setImageResource(R.mipmap.ic_select_has);
                }
            }
        });

    }

    public interface onItemClickListener {
        void onItemStopToBuy(BuyVo buyVo);

        void onItemReStartToBuy(BuyVo buyVo);

        void onItemDeleteClick(BuyVo buyVo);
    }


    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTreeName;
        private TextView mTvTime;
        private TextView mTvTreeCount;
        private TextView mTvTreeDes;
        private TextView mTvTreeAdress;
        private TextView mTvToBuy;
        private TextView mTvDelete;
        private View divider;
        private ImageView mIvSelect;

        public ContentViewHolder(View view) {
            super(view);

            mTvTreeName = view.findViewById(R.id.tv_tree_name);
            mTvTime = view.findViewById(R.id.tv_car_time);
            mTvTreeCount = view.findViewById(R.id.tv_tree_count);
            mTvTreeDes = view.findViewById(R.id.tv_tree_des);
            mTvTreeAdress = view.findViewById(R.id.tv_tree_address);
            mTvToBuy = view.findViewById(R.id.tv_to_buy);
            mTvDelete = view.findViewById(R.id.tv_delete);
            divider = view.findViewById(R.id.v_l);
            mIvSelect = view.findViewById(R.id.iv_select);
        }
    }

}
