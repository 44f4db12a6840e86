package com.dalradex.egsapp.ext.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down menu under a title bar icon: one row per item, icon and text; a tap closes the
 * menu and reports the row's position and item.
 */
public class TitlePopupMenu extends PopupWindow {
    private final Context mContext;
    private final LinearLayout mList;
    private final List<MenuItem> mItems = new ArrayList<>();
    private OnItemOnClickListener mListener;

    public TitlePopupMenu(Context context, int width, int height) {
        super(width, height);
        mContext = context;
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setBackgroundColor(Color.WHITE);
        setContentView(mList);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addItem(Drawable icon, String title, int flag) {
        final MenuItem item = new MenuItem(flag);
        final int position = mItems.size();
        mItems.add(item);
        int pad = dp(12);
        TextView row = new TextView(mContext);
        row.setText(title);
        row.setTextSize(16);
        row.setTextColor(Color.BLACK);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad * 2, pad);
        row.setCompoundDrawablePadding(pad);
        if (icon != null) {
            icon.setBounds(0, 0, dp(24), dp(24));
            row.setCompoundDrawables(icon, null, null, null);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });
        mList.addView(row);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the menu under the anchor, offset down by the given dp.
     */
    public void show(View anchor, int offsetDp) {
        showAsDropDown(anchor, 0, dp(offsetDp));
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    public interface OnItemOnClickListener {
        void onItemClick(int position, MenuItem item);
    }

    /**
     * An item of the menu; flag is what the caller tells the items apart by.
     */
    public static class MenuItem {
        public final int flag;

        public MenuItem(int flag) {
            this.flag = flag;
        }
    }
}
