/*
 * A quantity stepper built in code from a minus button, a numeric edit field and a plus button,
 * which keeps currentNum between minDefaultNum and maxValue. Both button clicks and typed text
 * update currentNum. showNum writes the value back into the field and greys out a button once its
 * limit is reached. Text written by showNum is flagged with mSettingText, so the TextWatcher
 * callbacks ignore it and do not re-enter. Limit breaches are reported through the
 * OnClickInputListener warnings, accepted typed values through OnInputNumberListener, and focus
 * changes through onFocusListener.
 */
package com.mall.jsd.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量选择：“－”、可输入的数量、“＋”，数量限制在[最小值, 最大值]内
 */
public class NumberPickerView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private static final int COLOR_ENABLED = Color.parseColor("#333333");
    private static final int COLOR_DISABLED = Color.parseColor("#CCCCCC");

    private TextView mTvDes;
    private TextView mTvAdd;
    private EditText mEtNum;
    private int maxValue = Integer.MAX_VALUE;
    /**
     * This is the lower limit: the minus button stops here, and a typed value below it is raised
     * to it.
     */
    private int minDefaultNum = 1;
    /**
     * This is the value returned by getNumText. setCurrentNum stores it without checking it
     * against the limits.
     */
    private int currentNum = 1;
    // 代码设置文字时不回调输入监听
    private boolean mSettingText;
    private OnClickInputListener mOnClickInputListener;
    private OnInputNumberListener mOnInputNumberListener;
    private onFocusListener mOnFocusListener;

    public NumberPickerView(Context context) {
        super(context);
        init(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int side = Math.round(30 * density);
        GradientDrawable border = new GradientDrawable();
        // The stroke is at least 1px, so the border stays visible when the density is below 1.
        border.setStroke(Math.max(1, Math.round(density)), Color.parseColor("#DDDDDD"));
        border.setCornerRadius(2 * density);
        setBackground(border);

        mTvDes = createButton(context, "－");
        addView(mTvDes, new LayoutParams(side, side));
        mEtNum = new EditText(context);
        mEtNum.setBackground(null);
        mEtNum.setPadding(0, 0, 0, 0);
        mEtNum.setGravity(Gravity.CENTER);
        mEtNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEtNum.setTextColor(COLOR_ENABLED);
        mEtNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        // With nine digits at most, the typed number stays below Integer.MAX_VALUE (999,999,999
        // against 2,147,483,647), so parseInt in afterTextChanged cannot overflow.
        mEtNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        mEtNum.setSingleLine(true);
        addView(mEtNum, new LayoutParams(Math.round(44 * density), side));
        mTvAdd = createButton(context, "＋");
        addView(mTvAdd, new LayoutParams(side, side));

        mTvDes.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mEtNum.addTextChangedListener(this);
        mEtNum.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 输入框清空后离开，显示回当前数量
                if (!hasFocus && TextUtils.isEmpty(mEtNum.getText())) {
                    showNum();
                }
                // The focus listener is told about every focus change, after an emptied field has
                // been given its number back.
                if (mOnFocusListener != null) {
                    mOnFocusListener.onTextFocus(hasFocus);
                }
            }
        });
        // This shows the starting value 1, and greys out the minus button because 1 is not above
        // minDefaultNum 1.
        showNum();
    }

    private TextView createButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setBackgroundColor(Color.parseColor("#F2F2F2"));
        return tv;
    }

    /**
     * Changing a limit only redraws the number and the button colours; currentNum is not moved
     * into the new range.
     */
    public NumberPickerView setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        showNum();
        return this;
    }

    public NumberPickerView setMinDefaultNum(int minDefaultNum) {
        this.minDefaultNum = minDefaultNum;
        showNum();
        return this;
    }

    public NumberPickerView setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
        showNum();
        return this;
    }

    public int getNumText() {
        return currentNum;
    }

    public NumberPickerView setmOnClickInputListener(OnClickInputListener listener) {
        this.mOnClickInputListener = listener;
        return this;
    }

    public NumberPickerView setOnInputNumberListener(OnInputNumberListener listener) {
        this.mOnInputNumberListener = listener;
        return this;
    }

    public void setOnFocusListener(onFocusListener listener) {
        this.mOnFocusListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity with the two buttons created in init.
        if (v == mTvAdd) {
            // At the upper limit, plus only warns. For example, with maxValue 5 and currentNum 5,
            // onWarningMaxInput(5) fires and the count stays at 5.
            if (currentNum < maxValue) {
                currentNum++;
                showNum();
                if (mOnClickInputListener != null) {
                    mOnClickInputListener.onAdd(currentNum);
                }
            } else if (mOnClickInputListener != null) {
                mOnClickInputListener.onWarningMaxInput(maxValue);
            }
        } else if (v == mTvDes) {
            // Minus only counts down while the value is above minDefaultNum; at the limit it
            // raises onWarningMinInput instead.
            if (currentNum > minDefaultNum) {
                currentNum--;
                showNum();
                if (mOnClickInputListener != null) {
                    mOnClickInputListener.onDes(currentNum);
                }
            } else if (mOnClickInputListener != null) {
                mOnClickInputListener.onWarningMinInput(minDefaultNum);
            }
        }
    }

    /**
     * 显示当前数量，到达上下限的按钮变灰
     */
    private void showNum() {
        // The flag is held around setText so the watcher callbacks that setText fires
        // synchronously return early. Without it, showNum's own text would be treated as user
        // input and afterTextChanged would run again.
        mSettingText = true;
        mEtNum.setText(String.valueOf(currentNum));
        // This keeps the cursor after the last digit.
        mEtNum.setSelection(mEtNum.length());
        mSettingText = false;
        updateButtons();
    }

    private void updateButtons() {
        mTvDes.setTextColor(currentNum > minDefaultNum ? COLOR_ENABLED : COLOR_DISABLED);
        mTvAdd.setTextColor(currentNum < maxValue ? COLOR_ENABLED : COLOR_DISABLED);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!mSettingText && mOnInputNumberListener != null) {
            mOnInputNumberListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!mSettingText && mOnInputNumberListener != null) {
            mOnInputNumberListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While the field is empty it is left alone, and the focus listener restores the number
        // once the field loses focus.
        if (mSettingText || s.length() == 0) {
            return;
        }
        int num = Integer.parseInt(s.toString());
        // Out-of-range input is replaced by the limit itself. For example, with maxValue 10,
        // typing 25 sets currentNum to 10, rewrites the field to "10" and warns.
        if (num > maxValue) {
            currentNum = maxValue;
            showNum();
            if (mOnClickInputListener != null) {
                mOnClickInputListener.onWarningMaxInput(maxValue);
            }
        } else if (num < minDefaultNum) {
            currentNum = minDefaultNum;
            showNum();
            if (mOnClickInputListener != null) {
                mOnClickInputListener.onWarningMinInput(minDefaultNum);
            }
        } else {
            // In-range input only updates the button colours and does not rewrite the field, so
            // the text being typed is not disturbed. For example, "05" stays in the field while
            // currentNum becomes 5.
            currentNum = num;
            updateButtons();
            if (mOnInputNumberListener != null) {
                mOnInputNumberListener.afterTextChanged(s, String.valueOf(num));
            }
        }
    }

    /**
     * This listener receives button steps and limit warnings; the warnings are raised by typed
     * input as well as by clicks.
     */
    public interface OnClickInputListener {
        void onAdd(int currentNum);

        void onDes(int currentNum);

        void onWarningMinInput(int minValue);

        void onWarningMaxInput(int maxValue);

        void onWarningForInventory(int inventory);
    }

    /**
     * This mirrors TextWatcher for edits not made by showNum. afterTextChanged receives the parsed
     * number as a string, and only when it lies within the limits.
     */
    public interface OnInputNumberListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s, String num);
    }

    public interface onFocusListener {
        void onTextFocus(boolean isFocus);
    }
}
