/*
 * Lists product models as tappable chips in the add-to-cart dialog, with one choice per tap. It
 * also provides the chip view and its selected and unselected styling, which CartSizeAdapter
 * reuses. Chips are built in code rather than inflated, and each bind redraws a chip from its
 * entry's select flag. A tap rewrites select across the whole list, refreshes it, then tells the
 * listener which model was chosen.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.bean.CartTypeVo;

import java.util.List;

/**
 * 加入购物车弹框中的型号列表，单选
 */
public class CartTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CartTypeVo> mData;
    private OnItemClickListener onItemClickListener;

    public CartTypeAdapter(Context context, List<CartTypeVo> list) {
        this.mContext = context;
        this.mData = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The chip is the whole item view; an empty anonymous subclass satisfies the abstract
        // ViewHolder.
        return new RecyclerView.ViewHolder(createChip(mContext)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CartTypeVo vo = mData.get(position);
        TextView chip = (TextView) holder.itemView;
        chip.setText(vo.getType());
        setChipSelected(chip, vo.isSelect());
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped entry ends with select true. For example, with three models,
                // tapping position 1 gives false, true, false.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setSelect(i == position);
                }
                // A full refresh is needed because the previously selected chip must be redrawn as
                // well.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, vo, position);
                }
            }
        });
    }

    /**
     * 规格选项：居中的单行文字，带圆角边框
     */
    static TextView createChip(Context context) {
        TextView chip = new TextView(context);
        // Density is rounded to whole pixels per dp. For example, density 2.75 gives 3, so the 5
        // dp margin becomes 15 px.
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        // Fills the width of its grid cell, with a height that fits the text.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5 * dp, 5 * dp, 5 * dp, 5 * dp);
        chip.setLayoutParams(lp);
        chip.setPadding(4 * dp, 7 * dp, 4 * dp, 7 * dp);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setSingleLine(true);
        // Long labels are cut with an ellipsis on one line, so every chip keeps the same height.
        chip.setEllipsize(TextUtils.TruncateAt.END);
        return chip;
    }

    /**
     * 选中：绿色边框和文字、浅绿底；未选中：灰色边框、深色文字、浅灰底
     */
    static void setChipSelected(TextView chip, boolean selected) {
        // A fresh drawable on each call keeps chips from sharing one background.
        GradientDrawable bg = new GradientDrawable();
        float density = chip.getResources().getDisplayMetrics().density;
        // The corner radius is 4 dp, and the border is about 1 dp rounded to whole pixels. At
        // density 3 that gives 12 px corners and a 3 px border.
        bg.setCornerRadius(4 * density);
        bg.setStroke(Math.round(density), Color.parseColor(selected ? "#2EA05A" : "#DDDDDD"));
        bg.setColor(Color.parseColor(selected ? "#E6F5EC" : "#F5F5F5"));
        chip.setBackground(bg);
        chip.setTextColor(Color.parseColor(selected ? "#2EA05A" : "#333333"));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, CartTypeVo item, int position);
    }
}
