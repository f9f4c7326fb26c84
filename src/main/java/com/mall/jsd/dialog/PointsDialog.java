/*
 * Shows a bottom-anchored, full-width purchase dialog with a title, a price in points, an image
 * and a quantity picker capped at the goods stock. The constructor only stores these values, and
 * onCreate later inflates the layout, binds them to the views and sizes the window. Every picker
 * callback except the stock warnings copies the latest count into mAmount, so it always holds the
 * chosen quantity. The sure button passes mAmount to the registered OnSureListener, and the cancel
 * icon closes the dialog.
 */
package com.mall.jsd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.NumberPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PointsDialog extends Dialog implements View.OnClickListener {
    private ImageView mIvCancel;

    private TextView mTvTitle;
    private TextView mTvPrice;
    private ImageView mIvHead;
    private TextView mTvSure;

    private OnSureListener onSureListener;
    /**
     * Starts at 1 to match the picker's initial current number, so pressing sure without touching
     * the picker reports 1.
     */
    private int mAmount = 1;
    private String currentId = "";
    private Context mContext;
    private NumberPickerView mNumPicker;
    private String title;
    private String points;
    private String imgUrl;
    /**
     * Used as the picker's maximum value.
     */
    private int goods_stock;

    public PointsDialog(Context context, String title, String points, String imgUrl,int goods_stock) {
        super(context, R.style.AlertDialogStyle);
        // Runs in the constructor, before onCreate calls setContentView, which Android requires
        // for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        this.title = title;
        this.points = points;
        this.imgUrl = imgUrl;
        this.goods_stock = goods_stock;
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_points_layout, null);
        initView(view);
        setContentView(view);
        // Runs after the content view is set, on every onCreate, so the window attributes are
        // applied to the inflated layout.
        setLayout();
    }

    private void initView(View view) {
        mIvCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        mIvCancel.setOnClickListener(this);

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvTitle.setText(title);

        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        // Appends the points unit to the raw string, so points "200" displays as "200分".
        mTvPrice.setText(points+"分");

        mIvHead = (ImageView) view.findViewById(R.id.iv_head);
        // Universal Image Loader fetches imgUrl in the background and fills mIvHead when it
        // arrives.
        ImageLoader.getInstance().displayImage(imgUrl, mIvHead);

        mTvSure = (TextView) view.findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(this);

        mNumPicker = (NumberPickerView) view.findViewById(R.id.amount_view);

        // Limits the picker to the range 1 to goods_stock and starts it at 1. The listeners below
        // keep mAmount in step with the count.
        mNumPicker.setMaxValue(goods_stock).setCurrentNum(1).setMinDefaultNum(1)
                .setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
                    @Override
                    public void onAdd(int currentNum) {
                        mAmount = currentNum;
                    }

                    @Override
                    public void onDes(int currentNum) {
                        mAmount = currentNum;
                    }

                    @Override
                    public void onWarningMinInput(int currentNum) {
                        mAmount = currentNum;
                    }

                    @Override
                    public void onWarningMaxInput(int maxValue) {
                        // Only warns the user here and leaves mAmount unchanged. With a stock of 5
                        // the toast reads "库存5,不能超过最大库存".
                        ToastUtil.showToast(mContext, "库存" + maxValue + ",不能超过最大库存");
                    }

                    @Override
                    public void onWarningForInventory(int inventory) {

                    }
                }).setOnInputNumberListener(new NumberPickerView.OnInputNumberListener() {
            @Override
            public void afterTextChanged(Editable s, String result) {
                // parseInt throws NumberFormatException unless result is a whole number in int
                // range, so typed input must reach here as digits.
                mAmount = Integer.parseInt(result);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


    }

    private void setLayout() {
        getWindow().setGravity(Gravity.BOTTOM);    //此处可以设置dialog显示的位置
        getWindow().getWindowManager();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fills the screen width and wraps the content height; together with bottom gravity this
        // makes a bottom sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度
        getWindow().setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Other view ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // The dialog is not dismissed here, so it stays open after a purchase unless the
                // listener closes it. With no listener set, the tap has no effect.
                if (onSureListener != null) {
                    onSureListener.onClickBuyNow(mAmount);
                }
                break;
        }
    }

    /**
     * Receives the quantity chosen in the picker when the sure button is tapped.
     */
    public interface OnSureListener {
        void onClickBuyNow(int num);
    }


}
