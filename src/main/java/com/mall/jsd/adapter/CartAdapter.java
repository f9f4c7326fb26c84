/*
 * Shows cart lines in a RecyclerView, each with a tick to select it and a quantity picker. The
 * picker counts boxes, while the line's goods_num is kept in single units. Picker callbacks turn
 * the box count back into units, write it into the OrderVo, report it through onItemAddOrDes and
 * refresh the selected-amount label. The tick flips isChoose and reports through
 * onItemChooseClick. The OrderVo objects are changed in place. A flag adds one placeholder row,
 * and addData and setEmpty manage it around the caller's list.
 */
package com.mall.jsd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.bean.OrderVo;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.NumberPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<OrderVo> mData;
    private LayoutInflater mInflater;

    private final int EMPTY_VIEW = 1;
    /**
     * Also the number of placeholder rows that getItemCount adds to the list size.
     */
    private int mEmptyType = 0;  // 0 not empty  1 empty


    public CartAdapter(Context context, List<OrderVo> data) {
        mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position maps to the placeholder type while the flag is 1; otherwise the base type
        // 0 selects the cart row layout.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: 4 cart lines with flag 0 give 4 rows; an empty cart with flag 1 gives 1 row.
        if (this.mData != null) {
            return this.mData.size() + mEmptyType;
        }
        return mEmptyType;
    }

    public void setOnItemClickListener(onItemClickListener listener){
        this.mListener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (EMPTY_VIEW != viewType) {
            return new ContentViewHolder(mInflater.inflate(R.layout.fragment_cart_order_item, parent, false));
        } else {
            EmptyViewHolder vh = new EmptyViewHolder(mInflater.inflate(R.layout.item_empty, parent, false));
            return vh;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (EMPTY_VIEW != getItemViewType(position)) {
            final ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // RecyclerView will not return this holder to its pool for reuse, so its picker and
            // listeners are not handed to another position.
            viewHolder.setIsRecyclable(false);
            final OrderVo vo = mData.get(position);
            // The title joins brand and goods name with a plus sign.
            viewHolder.mTvTitle.setText(vo.getGoods_brand() + "+" + vo.getGoods_name());
            viewHolder.mTvPrice.setText(vo.getPrice_discounts()+"元");
            viewHolder.mTvOldPrice.setText(vo.getPrice()+"元");
            // Draws the list price struck through, next to the discounted price.
            viewHolder.mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // goods_num is stored in single units, while the picker counts boxes of goods_box_num.
            // Once goods_num exceeds stock, this label shows stock instead of goods_num.
            if (vo.getGoods_num()>vo.getGoods_stock()){
                // Example: box size 10, stock 25 and goods_num 30 show 25 selected; with goods_num
                // 20 the other branch shows 20.
                viewHolder.mTvPerUnit.setText("1件="+vo.getGoods_box_num()+vo.getUnits()+",当前已选"+vo.getGoods_stock()+vo.getUnits());
            }else{
                viewHolder.mTvPerUnit.setText("1件="+vo.getGoods_box_num()+vo.getUnits()+",当前已选"+vo.getGoods_num()+vo.getUnits());
            }
            viewHolder.mTvType.setText("型号："+vo.getGoods_list_type());
            viewHolder.mTvUnit.setText("规格："+vo.getGoods_list_unit());
            viewHolder.mTvCounts.setText("库存"+vo.getGoods_stock()+vo.getUnits());

            // Integer division turns units into whole boxes: stock 25 with box size 10 allows at
            // most 2 boxes, and goods_num 20 starts the picker at 2. goods_box_num must not be 0,
            // or these divisions throw ArithmeticException. Each setter returns the picker, which
            // is what allows the chain.
            viewHolder.mNumberPicker.setMaxValue(vo.getGoods_stock()/vo.getGoods_box_num())
                    .setMinDefaultNum(1)
                    .setCurrentNum(vo.getGoods_num()/vo.getGoods_box_num())
                    .setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
                        @Override
                        public void onAdd(int currentNum) {
                            // Example: 3 boxes of 12 store 36 units. The listener sees the updated
                            // vo before the label is rewritten.
                            vo.setGoods_num(currentNum*vo.getGoods_box_num());
                            if (mListener!=null){
                                mListener.onItemAddOrDes(vo);
                            }
                            viewHolder.mTvPerUnit.setText("1件="+vo.getGoods_box_num()+vo.getUnits()+",当前已选"+currentNum*vo.getGoods_box_num()+vo.getUnits());
                        }

                        @Override
                        public void onDes(int currentNum) {
                            // Same conversion as onAdd, so stepping down from 3 to 2 boxes of 12
                            // stores 24 units.
                            vo.setGoods_num(currentNum*vo.getGoods_box_num());
                            if (mListener!=null){
                                mListener.onItemAddOrDes(vo);
                            }
                            viewHolder.mTvPerUnit.setText("1件="+vo.getGoods_box_num()+vo.getUnits()+",当前已选"+currentNum*vo.getGoods_box_num()+vo.getUnits());
                        }

                        @Override
                        public void onWarningMinInput(int minNum) {
                            // Falls back to the minimum of 1 box set above, so goods_num becomes
                            // one box's worth of units.
                            vo.setGoods_num(minNum*vo.getGoods_box_num());
                            if (mListener!=null){
                                mListener.onItemAddOrDes(vo);
                            }
                            viewHolder.mTvPerUnit.setText("1件="+vo.getGoods_box_num()+vo.getUnits()+",当前已选"+minNum*vo.getGoods_box_num()+vo.getUnits());
                        }

                        @Override
                        public void onWarningMaxInput(int maxNum) {
                            // At the cap the stored amount becomes the full boxes allowed, such as
                            // 2 boxes of 10 giving 20 units. The toast reports the cap in boxes.
                            vo.setGoods_num(maxNum*vo.getGoods_box_num());
                            if (mListener!=null){
                                mListener.onItemAddOrDes(vo);
                            }
                            ToastUtil.showToast(mContext,"库存"+maxNum+",不能超过最大库存");
                            viewHolder.mTvPerUnit.setText("1件="+vo.getGoods_box_num()+vo.getUnits()+",当前已选"+maxNum*vo.getGoods_box_num()+vo.getUnits());
                        }

                        @Override
                        public void onWarningForInventory(int inventoryNum) {

                        }
                    }).setOnInputNumberListener(new NumberPickerView.OnInputNumberListener() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s, String num) {
                    // Expects num to hold only decimal digits, because Integer.parseInt throws
                    // NumberFormatException on anything else, including an empty string.
                    vo.setGoods_num(Integer.parseInt(num)*vo.getGoods_box_num());
                    if (mListener!=null){
                        mListener.onItemAddOrDes(vo);
                    }
                    Log.i("hxx","num--"+num);
                    viewHolder.mTvPerUnit.setText("1件="+vo.getGoods_box_num()+vo.getUnits()+",当前已选"+Integer.parseInt(num)*vo.getGoods_box_num()+vo.getUnits());
                }
            }).setOnFocusListener(new NumberPickerView.onFocusListener() {
                @Override
                public void onTextFocus(boolean isFocus) {

                }
            });
            // Loads the goods image with the shared display options from Constant.
            ImageLoader.getInstance().displayImage(vo.getGoods_img(), viewHolder.mIvHead,Constant.head_options);

            viewHolder.mTvTime.setText(vo.getAddTime());

            // The tick icon is set from isChoose on every bind, so the selection shows again when
            // the row is rebound.
            if (vo.isChoose()) {
                viewHolder.mIvChoose.setImageResource(R.mipmap.ic_pay_choose);
            } else {
                viewHolder.mIvChoose.setImageResource(R.mipmap.ic_pay_no_choose);
            }
            viewHolder.mIvChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips isChoose and the icon directly, without a change notification, then
                    // passes the updated vo to the listener.
                    if (vo.isChoose()) {
                        viewHolder.mIvChoose.setImageResource(R.mipmap.ic_pay_no_choose);
                        vo.setIsChoose(false);
                    } else {
                        viewHolder.mIvChoose.setImageResource(R.mipmap.ic_pay_choose);
                        vo.setIsChoose(true);
                    }
                    if (mListener != null) {
                        mListener.onItemChooseClick(vo);
                    }
                }
            });

        } else {
            ((EmptyViewHolder) holder).mEmptyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }


    }

    /**
     * Only notifies, so the caller must already have placed the new lines at the front of the
     * shared list. Null or empty input shows the placeholder only when nothing is listed and it is
     * not already there. Otherwise any placeholder is removed first, so rows 0 to data.size()-1
     * are reported inserted.
     */
    public void addData(List<OrderVo> data) {
        if (data == null || data.isEmpty()) {
            if (mEmptyType != EMPTY_VIEW && getItemCount() == 0) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
            return;
        }
        if (mEmptyType == EMPTY_VIEW) {
            mEmptyType = 0;
            notifyItemRemoved(0);
        }
        notifyItemRangeInserted(0, data.size());
    }

    /**
     * Clears the cart list and reports those rows removed before adding the placeholder, keeping
     * each notification consistent with getItemCount. A repeat call changes nothing.
     */
    public void setEmpty() {
        if (!mData.isEmpty()) {
            int n = mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, n);
        }
        if (mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    private onItemClickListener mListener;

    /**
     * onItemAddOrDes and onItemChooseClick receive the OrderVo after the adapter has already
     * updated it.
     */
    public interface onItemClickListener {
        void onItemClick(OrderVo order);

        void onItemAddOrDes(OrderVo order);

        void onItemChooseClick(OrderVo order);
    }

    /**
     * Holds the views of one cart row, found once when the row layout is inflated.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle, mTvPrice,mTvTime,
                mTvType, mTvUnit,mTvOldPrice,mTvPerUnit,mTvCounts;
        private ImageView mIvHead, mIvChoose;
        private NumberPickerView mNumberPicker;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView)  itemView.findViewById(R.id.tv_title);
            mTvPrice = (TextView)  itemView.findViewById(R.id.tv_price);
            mTvTime = (TextView)   itemView.findViewById(R.id.tv_car_time);
            mIvHead = (ImageView)  itemView.findViewById(R.id.iv_head);
            mIvChoose=(ImageView)  itemView.findViewById(R.id.iv_choose);
            mTvType = (TextView)  itemView.findViewById(R.id.tv_type);
            mTvUnit = (TextView)  itemView.findViewById(R.id.tv_unit);
            mTvOldPrice = (TextView)   itemView.findViewById(R.id.tv_old_price);
            mTvPerUnit=(TextView)  itemView.findViewById(R.id.tv_per_unit);
            mTvCounts=(TextView)   itemView.findViewById(R.id.tv_counts);
            mNumberPicker=(NumberPickerView)   itemView.findViewById(R.id.num_picker);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mEmptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            mEmptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        }
    }
}
