/*
 * A numeric code field that hides the normal EditText look and instead draws one square per
 * allowed character, with each typed digit centred in its square. The square count comes from
 * android:maxLength, 4 by default, and is also enforced as a length filter. The selection is
 * pinned to the end, so input only appends or deletes at the end. The red outline set by setError
 * is dropped by the next text change.
 */
package com.mall.jsd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框：每位数字一个方格（位数取android:maxLength，默认4）；
 * 已输入的格子绿框，出错时全部红框，重新输入后恢复
 */
public class PinEntryEditText extends EditText {
    private static final int COLOR_EMPTY = Color.parseColor("#CCCCCC");
    private static final int COLOR_FILLED = Color.parseColor("#2EA05A");
    private static final int COLOR_ERROR = Color.parseColor("#E53935");

    private int mNumChars;
    private float mSpace;
    private boolean mError;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();

    public PinEntryEditText(Context context) {
        super(context);
        init(4);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // maxLength is read from the layout's own attributes in the Android namespace, with 4 used
        // when it is absent.
        init(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4));
    }

    private void init(int numChars) {
        mNumChars = numChars;
        float density = getResources().getDisplayMetrics().density;
        mSpace = 12 * density;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2 * density);
        // Any filters from XML are replaced by a single length filter that matches the square
        // count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(numChars)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // With no cursor, no background and no long-press menu, only the drawn squares show.
        setCursorVisible(false);
        setBackground(null);
        setLongClickable(false);
    }

    /**
     * 显示或取消出错状态
     */
    public void setError(boolean error) {
        mError = error;
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // No invalidate is needed here, because the text change itself redraws the view.
        mError = false;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // 光标始终在末尾
        if (getText() != null && (selStart != length() || selEnd != length())) {
            // The misplaced selection is not passed to super. setSelection calls back into this
            // method with the end position, and that call then goes through.
            setSelection(length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度未指定时方格边长48dp
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The wanted height is 48dp plus vertical padding, for example 144px plus padding at
            // density 3. resolveSize caps it when the spec is AT_MOST.
            int want = Math.round(48 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), resolveSize(want, heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 单行居中的EditText会横向滚动，方格按控件自身坐标画
        canvas.translate(getScrollX(), getScrollY());
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float avail = getWidth() - getPaddingLeft() - getPaddingRight();
        // The side of each square is the smaller of an equal share of the width left after the
        // gaps and the inner height. For example, with 300px of width, 4 squares and 36px gaps,
        // (300 - 108) / 4 = 48.
        float size = Math.min((avail - mSpace * (mNumChars - 1)) / mNumChars, bottom - top);
        // 方格组在可用宽度中居中
        left += (avail - size * mNumChars - mSpace * (mNumChars - 1)) / 2;
        // The squares are also centred vertically within the inner height.
        float boxTop = top + (bottom - top - size) / 2;
        CharSequence text = getText();
        int len = text == null ? 0 : text.length();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        // ascent is negative, so subtracting half of descent plus ascent from the square's centre
        // places the baseline where the glyph appears vertically centred.
        float baseline = boxTop + size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        // Insetting by half the stroke keeps the outline inside the square. The corner radius is
        // four times the inset, which is 4dp with the 2dp stroke.
        float inset = mBoxPaint.getStrokeWidth() / 2;
        for (int i = 0; i < mNumChars; i++) {
            float x = left + i * (size + mSpace);
            mBox.set(x + inset, boxTop + inset, x + size - inset, boxTop + size - inset);
            // The error colour overrides everything else; otherwise squares up to the text length
            // are green.
            mBoxPaint.setColor(mError ? COLOR_ERROR : (i < len ? COLOR_FILLED : COLOR_EMPTY));
            canvas.drawRoundRect(mBox, 4 * inset, 4 * inset, mBoxPaint);
            if (i < len) {
                float w = textPaint.measureText(text, i, i + 1);
                canvas.drawText(text, i, i + 1, x + (size - w) / 2, baseline, textPaint);
            }
        }
    }
}
