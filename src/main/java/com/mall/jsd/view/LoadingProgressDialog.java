/*
 * Builds a loading dialog entirely in code: a vertical box with a spinner above the message, on a
 * dark translucent rounded background, centred in a full frame. The window background is made
 * transparent so only the box shows. All sizes are dp values scaled by the screen density.
 */
package com.mall.jsd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：居中的深色圆角框，内有转圈和一行白色提示文字
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context, int theme, String message) {
        super(context, theme);
        // The title feature must be dropped before setContentView runs below, because Android
        // throws if a window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding is 20dp, so at density 3 it is 60px on each side.
        int pad = Math.round(20 * density);
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(Math.round(120 * density));
        GradientDrawable bg = new GradientDrawable();
        // The CC alpha byte makes the box about 80% opaque black.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        box.addView(new ProgressBar(context), new LinearLayout.LayoutParams(wrap, wrap));
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMessage.setPadding(0, Math.round(12 * density), 0, 0);
        box.addView(tvMessage, new LinearLayout.LayoutParams(wrap, wrap));

        FrameLayout root = new FrameLayout(context);
        root.addView(box, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        setContentView(root);
        // Without a transparent window background, the theme's own dialog background would show as
        // a frame around the rounded box.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
