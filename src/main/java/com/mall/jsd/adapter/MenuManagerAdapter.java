/*
 * Lists menu items for management, each row with edit and delete actions. The row shows the name,
 * purchase price, selling price, profit, commission and stock as labelled text. The adapter only
 * formats values that MenuContentVo already holds and calculates none of them, profit included.
 * Edit and delete taps are passed to the registered listener, and the adapter itself never changes
 * mData.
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
import com.mall.jsd.bean.MenuContentVo;

import java.util.List;

public class MenuManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MenuContentVo> mData;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public MenuManagerAdapter(Context context, List<MenuContentVo> data) {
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
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_manager_content_layout, parent, false);
        return new ContentViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        final MenuContentVo vo = mData.get(position);
        viewHolder.mTvName.setText(vo.getName());
        // Each amount is written as a label, the value and the 元 unit; stock has a label but no
        // unit.
        viewHolder.mTvJinjia.setText("进价:" + vo.getBuy_price() + "元");
        viewHolder.mTvShoujia.setText("售价:" + vo.getMenu_price() + "元");
        viewHolder.mTvLirun.setText("利润:" + vo.getProfit_price() + "元");
        viewHolder.mTvTicheng.setText("提成:" + vo.getPush_money() + "元");
        viewHolder.mTvKucun.setText("库存:" + vo.getStock());
        // The handler reads the position from the captured holder at tap time. getAdapterPosition
        // can return RecyclerView.NO_POSITION (-1) if the row is tapped while an update is
        // pending, and that value is passed on to the listener unchanged.
        viewHolder.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemEdit(vo, viewHolder.getAdapterPosition());
                }
            }
        });
        // Both callbacks get the row's position at click time, which stays right after earlier
        // rows are removed and only those removals are notified.
        viewHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDele(vo, viewHolder.getAdapterPosition());
                }
            }
        });
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * All eight views are TextViews, including the edit and delete actions.
         */
        private TextView mTvName, mTvJinjia, mTvShoujia, mTvTicheng, mTvLirun, mTvKucun, mTvEdit, mTvDelete;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvJinjia = itemView.findViewById(R.id.tv_jinjia);
            mTvShoujia = itemView.findViewById(R.id.tv_shoujia);
            mTvTicheng = itemView.findViewById(R.id.tv_ticheng);
            mTvLirun = itemView.findViewById(R.id.tv_lirun);
            mTvKucun = itemView.findViewById(R.id.tv_kucun);
            mTvEdit = itemView.findViewById(R.id.tv_edit);
            mTvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Both callbacks receive the item together with the position read at tap time.
     */
    public interface OnItemClickListener {
        void onItemEdit(MenuContentVo vo, int position);

        void onItemDele(MenuContentVo vo, int position);
    }

}
