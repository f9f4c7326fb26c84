/*
 * Shows order line items with a name, a quantity, a unit price and a line total, with no
 * placeholder row. The row count is just the size of the caller's list, or 0 when the list is
 * null. Taps on a row or on its edit icon go to two listener callbacks, which receive the clicked
 * view, the model and the bound position.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.MenuContentVo;

import java.text.DecimalFormat;
import java.util.List;

public class CarOrderContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Both callbacks get the tapped view, the line's model and the position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, MenuContentVo vo, int position);
        void onEditClick(View v, MenuContentVo vo, int position);
    }

    private Context mContext;
    private List<MenuContentVo> mData;

    public CarOrderContentAdapter(Context context, List<MenuContentVo> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_order_content_layout,
                parent,false);
        ContentViewHolder holder = new ContentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder holder_ = (ContentViewHolder)holder;
        Log.i("hxx","---"+position);
        final MenuContentVo vo = mData.get(position);
        holder_.mTvName.setText(vo.getName());
        int nums = vo.getNum();
        holder_.mTvNum.setText(""+nums);
        // The pattern always gives two decimals. Example: num 3 and price 12 give a total of 36,
        // shown as "36.00", and the price is shown as "12.00".
        DecimalFormat fnum = new DecimalFormat("0.00");
        holder_.mTvAmount.setText(fnum.format(nums*vo.getPrice()));
        holder_.mTvPrice.setText(fnum.format(vo.getPrice()));

        holder_.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    // position is the value captured when this holder was last bound, not a fresh
                    // lookup made at tap time.
                    onItemClickListener.onItemClick(v, vo, position);
                }
            }
        });

        holder_.mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    // The edit icon has its own listener, so tapping it fires onEditClick rather
                    // than the row's onItemClick.
                    onItemClickListener.onEditClick(v, vo, position);
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvPrice;
        private TextView mTvNum;
        private TextView mTvAmount;
        private ImageView mIvEdit;
        public ContentViewHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tv_number);
            mTvPrice = view.findViewById(R.id.tv_price);
            mTvNum = view.findViewById(R.id.tv_num);
            mTvAmount = view.findViewById(R.id.tv_amount);
            mIvEdit = view.findViewById(R.id.iv_edit);
        }
    }
}
