/*
 * A bottom sheet for choosing a product variant, first a type and then a size, plus a count of
 * packs. It reports the choice to an OnSureListener as either add-to-cart (type 1) or buy-now
 * (type 2). Choosing a type refills mSizeList in place, and the size adapter shares that list.
 * Choosing a size updates the price, points and stock labels and caps the number picker at the
 * whole packs in stock. show() preselects the first type and its first size, and dismiss() clears
 * every selection flag and the size list so the next show starts fresh. The reported amount is
 * pack size times the picker count.
 */
package com.mall.jsd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.CartSizeAdapter;
import com.mall.jsd.adapter.CartTypeAdapter;
import com.mall.jsd.bean.CartSizeVo;
import com.mall.jsd.bean.CartTypeVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.NumberPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入购物车的弹框
 */
public class CartDialog extends Dialog implements View.OnClickListener {


    private RecyclerView mRvType;
    private RecyclerView mRvSize;
    private FullyGridLayoutManager mSizeManager;
    private FullyGridLayoutManager mTypeManager;
    private CartTypeAdapter mTypeAdapter;
    private CartSizeAdapter mSizeAdapter;
    /**
     * Replaced by the constructor argument. The dialog sets select flags directly on the caller's
     * objects.
     */
    private List<CartTypeVo> mTypeList = new ArrayList<>();
    private ImageView mIvCancel;
    private TextView mTvTitle;
    private TextView mTvPrice;
    private TextView mTvOldPrice;
    private TextView mTvAmountByOne;
    private ImageView mIvHead;
    /**
     * The same list instance is given to CartSizeAdapter. It is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged reflects it.
     */
    private List<CartSizeVo> mSizeList = new ArrayList<>();
    private TextView mTvPoints;
    private String title = "";
    /**
     * Holds the gtId of the chosen size. An empty value means no size is chosen, and confirming is
     * then refused with a toast.
     */
    private String currentId = "";
    private CartSizeVo mChooseVo;
    private TextView mTvSure;
    /**
     * A value of 1 means add to cart and 2 means buy now. Any other value leaves the layout's
     * button text, and confirming does nothing beyond the selection check.
     */
    private int type = 1;
    /**
     * Units per pack for the chosen size. The picker counts packs, so this multiplies every
     * displayed and reported quantity.
     */
    private int times = 1;
    private String units = "";
    /**
     * Kept as fields so the picker callbacks always read the current size, even though they were
     * created for an earlier one.
     */
    private String stocks = "";
    private NumberPickerView mNumPicker;
    private Context mContext;

    private OnSureListener onSureListener;


    public CartDialog(@NonNull Context context, String title, int position, List<CartTypeVo> mTypeList, int type) {
        super(context, R.style.AlertDialogStyle);
        // Must be requested before content is set, which happens later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mTypeList = mTypeList;
        this.mContext = context;
        this.title = title;
        this.type = type;
    }

    public void setOnSureListener(OnSureListener l) {
        this.onSureListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once, the first time the dialog is shown, so the views exist only from then on.
        View contentView = View.inflate(mContext, R.layout.dialog_cart_layout, null);
        initView(contentView);
        setContentView(contentView);
        setLayout();

    }

    private void initView(View contentView) {
        mIvCancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
        mIvCancel.setOnClickListener(this);
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mTvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        mTvOldPrice = (TextView) contentView.findViewById(R.id.tv_old_price);
        mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvAmountByOne = (TextView) contentView.findViewById(R.id.tv_amount_by_one);
        mTvPoints = (TextView) contentView.findViewById(R.id.tv_points);
        mIvHead = (ImageView) contentView.findViewById(R.id.iv_head);
        mTvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(this);
        if (type == 1) {
            mTvSure.setText("加入购物车");
        } else if (type == 2) {
            mTvSure.setText("立即购买");
        }


        mNumPicker = (NumberPickerView) contentView.findViewById(R.id.num_picker);
        mRvType = (RecyclerView) contentView.findViewById(R.id.rv_type);
        // Types are laid out in four columns and sizes in five.
        mTypeManager = new FullyGridLayoutManager(mContext, 4);
        mTypeAdapter = new CartTypeAdapter(mContext, mTypeList);
        mRvType.setLayoutManager(mTypeManager);
        mRvType.setAdapter(mTypeAdapter);
        mTypeAdapter.notifyDataSetChanged();
        // Switching type shows that type's sizes with none selected and clears the current choice.
        // The confirm button then refuses until a size is tapped. The price labels and picker keep
        // the previous size's values until then.
        mTypeAdapter.setOnItemClickListener(new CartTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CartTypeVo item, int position) {
                if (mSizeList != null) {
                    mSizeList.clear();
                }
                if (item != null && item.getList() != null) {
                    for (int i = 0; i < item.getList().size(); i++) {
                        item.getList().get(i).setSelect(false);
                    }
                    mSizeList.addAll(item.getList());
                    mSizeAdapter.notifyDataSetChanged();
                }

                currentId = "";
                mChooseVo = null;


            }
        });
        mRvSize = (RecyclerView) contentView.findViewById(R.id.rv_size);
        mSizeManager = new FullyGridLayoutManager(mContext, 5);
        mSizeAdapter = new CartSizeAdapter(mContext, mSizeList);
        mRvSize.setLayoutManager(mSizeManager);
        mRvSize.setAdapter(mSizeAdapter);
        mSizeAdapter.notifyDataSetChanged();
        // Tapping a size makes it the current choice and rebuilds the picker's click callbacks,
        // replacing those from show().
        mSizeAdapter.setOnItemClickListener(new CartSizeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CartSizeVo item, int position) {
                mTvTitle.setText(title);
                mTvPrice.setText(item.getDiscount_price() + "元");
                mTvOldPrice.setText("原价：" + item.getPrice() + "元");
                mTvPoints.setText("购买可获得" + item.getPoints() + "积分");
                currentId = item.getGtId();
                mChooseVo = item;
                // The picker is set back to one pack below, so one pack of this size shows as
                // selected, e.g. 6 for a pack of 6.
                mTvAmountByOne.setText("库存" + item.getGoods_stock() + "\n1件=" + item.getTimes()
                        + item.getUnits() + ",当前已选" + item.getTimes() + item.getUnits());
                times = item.getTimes();
                stocks = item.getGoods_stock();
                units = item.getUnits();
                ImageLoader.getInstance().displayImage(item.getImg(), mIvHead, Constant.news_options);
                // The picker maximum is whole packs in stock, found by integer division, e.g.
                // stock "20" with 6 per pack gives 3. The stock must parse as an int, and times
                // must not be zero.
                mNumPicker.setMaxValue(Integer.parseInt(item.getGoods_stock()) / times)
                        .setCurrentNum(1)
                        .setMinDefaultNum(1)
                        .setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {

                            @Override
                            public void onAdd(int currentNum) {
                                mTvAmountByOne.setText("库存" + stocks + "\n1件=" + times
                                        + units + ",当前已选" + currentNum * times + units);
                            }

                            @Override
                            public void onDes(int currentNum) {
                                mTvAmountByOne.setText("库存" + stocks + "\n1件=" + times
                                        + units + ",当前已选" + currentNum * times + units);
                            }

                            @Override
                            public void onWarningForInventory(int inventory) {
                            }

                            @Override
                            public void onWarningMaxInput(int maxValue) {
                                // This toast reports the limit in units, e.g. a maximum of 3 packs
                                // of 6 shows 18.
                                ToastUtil.showToast(mContext, "库存" + maxValue * times + ",不能超过最大库存");
                                mTvAmountByOne.setText("库存" + stocks + "\n1件=" + times
                                        + units + ",当前已选" + maxValue * times + units);
                            }

                            @Override
                            public void onWarningMinInput(int minValue) {
                                mTvAmountByOne.setText("库存" + stocks + "\n1件=" + times
                                        + units + ",当前已选" + minValue * times + units);
                            }
                        });


            }
        });


    }

    /**
     * Anchors the window to the bottom at full screen width, with height following the content.
     */
    private void setLayout() {
        getWindow().setGravity(Gravity.BOTTOM);
        android.view.Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;    // 宽度设置为屏幕
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;    // 高度自适应内容
        getWindow().setAttributes(p);     // 设置生效


    }

    @Override
    public void show() {
        // super.show() must come first: on the first show it triggers onCreate, which creates the
        // views used below.
        super.show();
        if (mSizeList != null) {
            mSizeList.clear();
        }
        if (mTypeList != null) {
            // Only the first type is marked selected. All other types are cleared.
            for (int i = 0; i < mTypeList.size(); i++) {
                if (i == 0) {
                    mTypeList.get(i).setSelect(true);
                } else {
                    mTypeList.get(i).setSelect(false);
                }

            }
        }
        // The first type is preselected with its first size. Its size list must therefore be
        // non-null and non-empty, or get(0) throws.
        if (mTypeList != null && mTypeList.size() > 0) {
            mSizeList.addAll(mTypeList.get(0).getList());
            mTvTitle.setText(title);
            mTvPrice.setText(mTypeList.get(0).getList().get(0).getDiscount_price() + "元");
            mTvOldPrice.setText("原价：" + mTypeList.get(0).getList().get(0).getPrice() + "元");
            mTvPoints.setText("购买可获得" + mTypeList.get(0).getList().get(0).getPoints() + "积分");
            mTypeList.get(0).getList().get(0).setSelect(true);
            mTypeAdapter.notifyDataSetChanged();
            mSizeAdapter.notifyDataSetChanged();
            currentId = mTypeList.get(0).getList().get(0).getGtId();
            mChooseVo = mTypeList.get(0).getList().get(0);
            times = mTypeList.get(0).getList().get(0).getTimes();
            units = mTypeList.get(0).getList().get(0).getUnits();
            stocks = mTypeList.get(0).getList().get(0).getGoods_stock();
            // When stock is below one pack, e.g. stock 4 with 6 per pack, the label shows 0
            // selected instead of one pack.
            if (Integer.parseInt(stocks) < times) {
                mTvAmountByOne.setText("库存" + mTypeList.get(0).getList().get(0).getGoods_stock() + "\n1件=" + mTypeList.get(0).getList().get(0).getTimes()
                        + mTypeList.get(0).getList().get(0).getUnits() + ",当前已选" + 0 + mTypeList.get(0).getList().get(0).getUnits());
            } else {
                mTvAmountByOne.setText("库存" + mTypeList.get(0).getList().get(0).getGoods_stock() + "\n1件=" + mTypeList.get(0).getList().get(0).getTimes()
                        + mTypeList.get(0).getList().get(0).getUnits() + ",当前已选" + mTypeList.get(0).getList().get(0).getTimes() + mTypeList.get(0).getList().get(0).getUnits());
            }

            ImageLoader.getInstance().displayImage(mTypeList.get(0).getList().get(0).getImg(), mIvHead, Constant.news_options);
            // As with a size tap, the maximum is stock divided by pack size. The picker restarts
            // at 1 pack.
            mNumPicker.setMaxValue(Integer.parseInt(mTypeList.get(0).getList().get(0).getGoods_stock()) / times)
                    .setCurrentNum(1).setMinDefaultNum(1)
                    .setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
                        @Override
                        public void onAdd(int currentNum) {
                            mTvAmountByOne.setText("库存" + stocks + "\n1件=" + times
                                    + units + ",当前已选" + currentNum * times + units);
                        }

                        @Override
                        public void onDes(int currentNum) {
                            mTvAmountByOne.setText("库存" + stocks + "\n1件=" + times
                                    + units + ",当前已选" + currentNum * times + units);
                        }

                        @Override
                        public void onWarningForInventory(int inventory) {
                        }

                        @Override
                        public void onWarningMaxInput(int maxValue) {
                            // Unlike the size-tap version, this toast reports the limit in packs,
                            // not units.
                            ToastUtil.showToast(mContext, "库存" + maxValue + ",不能超过最大库存");
                            mTvAmountByOne.setText("库存" + stocks + "\n1件=" + times
                                    + units + ",当前已选" + maxValue * times + units);
                        }

                        @Override
                        public void onWarningMinInput(int minValue) {
                            mTvAmountByOne.setText("库存" + stocks + "\n1件=" + times
                                    + units + ",当前已选" + minValue * times + units);
                        }
                    }).setOnInputNumberListener(new NumberPickerView.OnInputNumberListener() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s, String currentNum) {
                    // Integer.parseInt throws if the picker passes an empty or non-numeric string.
                    int num = Integer.parseInt(currentNum);
                    mTvAmountByOne.setText("库存" + stocks + "\n1件=" + times
                            + units + ",当前已选" + num * times + units);
                }
            });
        }


    }

    @Override
    public void dismiss() {
        // Besides closing the window, this resets every type and size flag and empties the shared
        // size list, so a later show() or type tap starts unselected.
        super.dismiss();
        Log.i("hxx", "关闭了");
        if (mTypeList != null) {
            for (int i = 0; i < mTypeList.size(); i++) {
                mTypeList.get(i).setSelect(false);

            }
        }
        if (mSizeList != null) {
            for (int i = 0; i < mSizeList.size(); i++) {
                mSizeList.get(i).setSelect(false);

            }
            mSizeList.clear();
        }
        currentId = "";
        mChooseVo = null;
    }

    /**
     * Confirming without a listener does nothing, not even the selection check. Confirming does
     * not close the dialog; closing is left to the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                if (onSureListener != null) {
                    if (TextUtils.isEmpty(currentId)) {
                        ToastUtil.showToast(mContext, "请选择商品规格");
                        return;
                    }
                    if (type == 1) {
                        // The amount sent is in units, e.g. 3 packs of 6 gives 18.
                        onSureListener.onClickAddCart(times * mNumPicker.getNumText(), currentId, mChooseVo);
                    } else if (type == 2) {
                        onSureListener.onClickBuyNow(times * mNumPicker.getNumText(), title, currentId, mChooseVo);
                    }

                }
                break;
        }
    }

    /**
     * Both callbacks receive the total amount in units, not packs, together with the chosen size's
     * gtId and its CartSizeVo.
     */
    public interface OnSureListener {
        void onClickAddCart(int amount, String currentId, CartSizeVo cartVo);

        void onClickBuyNow(int amount, String title, String currentId, CartSizeVo cartVo);

    }
}
