/*
 * Lists OrderVo items as order rows showing goods name, discounted price, quantity with unit,
 * struck-through original price, model, box size with specification, goods image and time.
 * onCreateViewHolder inflates the row, and the holder caches its views once. onBindViewHolder then
 * copies one item's fields into those views; it attaches no click handlers.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.OrderVo;
import com.mall.jsd.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<OrderVo> mData;
    private onItemClickListener mListener;

    public MyOrderAdapter(Context context, List<OrderVo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_my_order_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

        OrderVo item = mData.get(position);

        contentViewHolder.mTvTitle.setText(item.getGoods_name());
        contentViewHolder.mTvPrice.setText(item.getPrice_discounts() + "元");
        // For a goods number of 3 and a unit of 箱, the quantity line reads "x3 箱": an x, the
        // count, a space, then the unit.
        contentViewHolder.mTvNum.setText("x" + item.getGoods_num() + " " + item.getUnits());
        contentViewHolder.mTvOldPrice.setText("原价：" + item.getPrice() + "元");
        // Setting the strike-through flag on the view's paint draws a line through the original
        // price. It is set on every bind because holders are reused across rows.
        contentViewHolder.mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        contentViewHolder.mTvType.setText("型号：" + item.getGoods_list_type());
        // The text spans two lines: first how many units one piece holds, then the specification.
        // A box number of 12 with unit 瓶 gives "1件=12瓶" above "规格：" and the spec text.
        contentViewHolder.mTvUnit.setText("1件=" + item.getGoods_box_num() + item.getUnits()
                                                  + "\n" + "规格：" + item.getGoods_list_unit());
        // Unlike the URLs built in the other adapters, the goods image address is used exactly as
        // the item stores it, with no server base added in front.
        ImageLoader.getInstance().displayImage(item.getGoods_img(), contentViewHolder.mIvHead, Constant.head_options);
        contentViewHolder.mTvTime.setText(item.getAddTime());

    }

    public interface onItemClickListener {
        void onItemClick(OrderVo orderVo);
        void onItemChooseClick(OrderVo orderVo);
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvNum;
        private TextView mTvPrice;
        private TextView mTvTime;
        private ImageView mIvHead;
        private ImageView mIvChoose;
        private TextView mTvOldPrice;
        private TextView mTvType;
        private TextView mTvUnit;

        public ContentViewHolder(View view) {
            super(view);

            mTvTitle = view.findViewById(R.id.tv_title);
            mTvNum = view.findViewById(R.id.tv_num);
            mTvPrice = view.findViewById(R.id.tv_price);
            mTvTime = view.findViewById(R.id.tv_car_time);
            mIvHead = view.findViewById(R.id.iv_head);
            mIvChoose = view.findViewById(R.id.iv_choose);
            mTvOldPrice = view.findViewById(R.id.tv_old_price);
            mTvType = view.findViewById(R.id.tv_type);
            mTvUnit = view.findViewById(R.id.tv_unit);

        }
    }

}
