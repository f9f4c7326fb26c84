/*
 * Builds a bottom sheet in code: a scrolling, rounded white list of option rows above a separate
 * Cancel button. builder() must run first, because it creates the Dialog and the containers that
 * the other methods use. Options gathered by addSheetItem persist until clearSheetItems, and every
 * show() rebuilds the rows from that list. Tapping a row or Cancel dismisses the dialog first and
 * then calls its listener. Row listeners receive a 1-based position.
 */
package com.mall.jsd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单，条目从1开始编号，下方是“取消”
 */
public class ActionSheetDialog {
    /**
     * Also used to create every view, so an Activity context is needed for the Dialog to show.
     */
    private Context context;
    /**
     * Null until builder() runs; setCancelable, setCanceledOnTouchOutside and show all dereference
     * it.
     */
    private Dialog dialog;
    private ScrollView mSvContent;
    private LinearLayout mLlContent;
    private OnCancelClickListener cancelListener;
    /**
     * Order of addition is the order shown and decides each item's 1-based number.
     */
    private List<SheetItem> sheetItemList = new ArrayList<>();
    /**
     * Read once in the constructor and used by dp() for every size.
     */
    private float density;

    public ActionSheetDialog(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void builder() {
        builder(null);
    }

    /**
     * Calling this again replaces the dialog and containers, but the item list is kept. The root's
     * 8 dp padding, together with the Cancel button's 8 dp top margin, separates the two rounded
     * blocks.
     */
    public void builder(OnCancelClickListener listener) {
        this.cancelListener = listener;
        int margin = dp(8);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        mLlContent = new LinearLayout(context);
        mLlContent.setOrientation(LinearLayout.VERTICAL);
        mSvContent = new ScrollView(context);
        mSvContent.setBackground(roundBackground());
        mSvContent.addView(mLlContent);
        root.addView(mSvContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createItem("取消", Color.parseColor("#333333"));
        cancel.setBackground(roundBackground());
        cancel.getPaint().setFakeBoldText(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the listener, so the sheet is already closing when onCancel is
                // called.
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        // Cancel is fixed at 48 dp, the same height as each option row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = margin;
        root.addView(cancel, lp);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the two rounded white blocks visible against
        // the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Combined with MATCH_PARENT width below, the sheet spans the screen and sits at its
        // bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
    }

    public void clearSheetItems() {
        sheetItemList.clear();
    }

    /**
     * Rows are built just before showing, so items added after builder() but before show() appear.
     */
    public void show() {
        setSheetItems();
        dialog.show();
    }

    private void setSheetItems() {
        // Cleared first, so repeated show() calls do not stack duplicate rows.
        mLlContent.removeAllViews();
        for (int i = 0; i < sheetItemList.size(); i++) {
            // Captured per iteration, so the first item reports 1, the second 2, and so on.
            final int index = i + 1;
            final SheetItem sheetItem = sheetItemList.get(i);
            // A 1-pixel divider goes between rows only, never above the first.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                mLlContent.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            }
            TextView item = createItem(sheetItem.name, Color.parseColor(sheetItem.color.getColor()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            mLlContent.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        }
        // 条目过多时限制高度为屏幕的一半，在其中滚动
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        // Caps the scroll area at half the screen. At density 3 a row is 144 px, and on a 2400 px
        // screen the cap is 1200. Nine rows need 1296 and are capped; eight need 1152 and wrap
        // their content. Dividers are not counted. The layout params exist because builder() added
        // mSvContent with explicit params.
        mSvContent.getLayoutParams().height = sheetItemList.size() * dp(48) > maxHeight
                ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Text is 16 sp and centred; callers set the height through layout params.
     */
    private TextView createItem(String text, int color) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setGravity(Gravity.CENTER);
        return item;
    }

    /**
     * A new drawable per call, because a Drawable carries its own bounds and state and should not
     * be shared by two views.
     */
    private GradientDrawable roundBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        return bg;
    }

    /**
     * Math.round rather than truncation; 8 dp at density 2.625 gives 21 px.
     */
    private int dp(int value) {
        return Math.round(value * density);
    }

    public interface OnSheetItemClickListener {
        /**
         * which is the 1-based position from setSheetItems, not a list index.
         */
        void onClick(int which);
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Stored as #RRGGBB text and turned into a colour by Color.parseColor when each row is
         * built.
         */
        Blue("#037BFF");

        private String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }
}
