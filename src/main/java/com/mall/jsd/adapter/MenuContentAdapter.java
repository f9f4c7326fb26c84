/*
 * Binds menu items as rows showing a name, a price, an icon, a quantity, an add icon and an
 * mIvDesc icon, and forwards taps to a listener. The quantity comes from each MenuContentVo's num.
 * The adapter only displays that value, so the listener has to change the item and refresh the
 * list before a new count appears. When num is 0 or less, the count and the mIvDesc icon are
 * hidden, leaving the add icon as the only control.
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
import com.mall.jsd.bean.MenuContentVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 主要菜单列表的内容
 */
public class MenuContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MenuContentVo> mData;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public MenuContentAdapter(Context context, List<MenuContentVo> data) {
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
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_content_layout, parent, false);
        return new ContentViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        final MenuContentVo vo = mData.get(position);
        viewHolder.mTvName.setText(vo.getName());
        // Appending an empty string turns the price into text, so setText receives a CharSequence
        // whatever numeric type the price has, rather than an int that would be taken as a
        // resource id.
        viewHolder.mTvPrice.setText(vo.getPrice() + "");
        int num = vo.getNum();
        // The count goes through the same conversion, e.g. 2 becomes "2".
        viewHolder.mTvNum.setText(num + "");
        ImageLoader.getInstance().displayImage(vo.getIco(), viewHolder.mIvHead, Constant.head_options);
        // Both branches set visibility so that a recycled row that showed a count does not keep it
        // for an item with none. For example, num 0 hides both views, while num 3 shows "3" and
        // the icon.
        if (num <= 0) {
            viewHolder.mIvDesc.setVisibility(View.GONE);
            viewHolder.mTvNum.setVisibility(View.GONE);
        } else {
            viewHolder.mIvDesc.setVisibility(View.VISIBLE);
            viewHolder.mTvNum.setVisibility(View.VISIBLE);
        }
        // The add, mIvDesc and whole-row taps each pass the item and the position captured at this
        // bind; with no listener set they are ignored.
        viewHolder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemAdd(vo,position);
                }
            }
        });

        viewHolder.mIvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDesc(vo,position);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, vo, position);
                }
            }
        });
    }

    /**
     * Looks up the six views of a row once per holder, so binding only sets values on them.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvPrice;
        private ImageView mIvAdd,mIvDesc;
        private TextView mTvNum;
        private ImageView mIvHead;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_number);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mIvAdd = itemView.findViewById(R.id.iv_add);
            mIvDesc = itemView.findViewById(R.id.iv_desc);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mIvHead = itemView.findViewById(R.id.iv_head);
        }
    }

    /**
     * onItemAdd and onItemDesc come from the two icons, and onItemClick comes from the rest of the
     * row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, MenuContentVo vo, int position);
        void onItemAdd( MenuContentVo vo,int position);
        void onItemDesc( MenuContentVo vo,int position);
    }

}
