/*
 * Builds a popup menu from an inflated layout that holds a corner image and a vertical
 * RecyclerView of items. The constructor gives the adapter one shared item list. addItems then
 * refills that same list and notifies the adapter instead of building a new one. Tapping an item
 * passes it to the optional selection listener and then closes the popup, and the menu key closes
 * it while it is showing. The constructor calls the three protected create and find methods, so a
 * subclass that overrides them runs before its own fields are initialized.
 */
package com.mall.jsd.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.PopMoreAdapter;
import com.mall.jsd.bean.PopMenuMoreItem;
import com.mall.jsd.manager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PopMenuMore {
    private Context mContext;
    private PopMoreAdapter mAdapter;
    /**
     * The adapter receives this exact list instance, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old contents.
     */
    private ArrayList<PopMenuMoreItem> mItemList;
    private RecyclerView mRvData;
    private FullyLinearLayoutManager manager;
    private ImageView cornerIcon;
    private OnItemSelectedListener mListener;
    private PopupWindow mPopupWindow;

    public PopMenuMore(final Context mContext) {
        this.mContext = mContext;
        this.mItemList = new ArrayList<PopMenuMoreItem>();
        View contentView = onCreateView(mContext);
        // Making the content view focusable in touch mode lets it receive key events, which the
        // menu-key listener below depends on.
        contentView.setFocusableInTouchMode(true);

        mAdapter = new PopMoreAdapter(mContext, mItemList);
        manager = new FullyLinearLayoutManager(mContext);
        cornerIcon = findCornerView(contentView);
        mRvData = findListView(contentView);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Both listeners read mPopupWindow, which is only assigned further down; this works
        // because they can only fire after the constructor has finished.
        mAdapter.setOnItemClickListener(new PopMoreAdapter.onItemClickListener() {
            @Override
            public void onItemClick(PopMenuMoreItem popMenuMoreItem) {
                if (mListener != null) {
                    mListener.selected(popMenuMoreItem);
                }
                mPopupWindow.dismiss();
            }
        });
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the menu key only while the popup is showing; otherwise
                // the key passes on unhandled.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && (mPopupWindow.isShowing())) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // The width is fixed at 400 pixels and the height wraps the list; the final true makes the
        // window focusable so it can take the key input handled above.
        mPopupWindow = new PopupWindow(contentView, 400, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        this.setBackgroundColor(Color.parseColor("#cc000000"));
        this.setCorner(R.mipmap.ic_more);
    }

    public void setBackgroundColor(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(5);
    }

    public void setCorner(int id) {
        cornerIcon.setBackgroundResource(id);
    }

    protected View onCreateView(final Context context) {

        return LayoutInflater.from(context).inflate(R.layout.layout_popmenu_more, null);
    }

    protected ImageView findCornerView(View container) {
        return (ImageView) container.findViewById(R.id.corner_iv);
    }

    protected RecyclerView findListView(View container) {
        return (RecyclerView) container.findViewById(R.id.rv_data);
    }

    /**
     * A null argument leaves the current items as they are but still notifies the adapter; a
     * non-null list replaces every item, so an empty list empties the menu.
     */
    public void addItems(List<PopMenuMoreItem> lists) {
        if (lists != null) {
            mItemList.clear();

            for (PopMenuMoreItem li : lists) {
                mItemList.add(li);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void showAsDropDown(View anchor) {
        // The popup is placed 110 pixels to the left of and 10 pixels below the anchor's
        // bottom-left corner.
        mPopupWindow.showAsDropDown(anchor, -110, 10);

    }

    public interface OnItemSelectedListener {
        void selected(PopMenuMoreItem item);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

}
