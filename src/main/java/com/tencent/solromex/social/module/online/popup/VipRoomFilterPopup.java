/*
 * Builds one tappable row per status in the constructor, each tagged with its status value. A tap
 * stores that status, recolors the rows, closes the popup and then calls the listener. show()
 * saves the listener and recolors before opening. selectedStatus is public, so a value written
 * from outside is highlighted on the next show().
 */
package com.tencent.solromex.social.module.online.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down under the title bar of the VIP room list that filters rooms by status: -1 all rooms,
 * otherwise one room status (1 idle, 2 gaming, 3 recruiting, 4 resting). The choice is kept, so
 * the popup opens with the last one highlighted.
 */
public class VipRoomFilterPopup extends PopupWindow {

    /**
     * STATUSES and NAMES are parallel: index i of one belongs to index i of the other, so both
     * must keep the same order and length.
     */
    private static final int[] STATUSES = {-1, 1, 2, 3, 4};
    private static final String[] NAMES = {"全部", "空闲中", "游戏中", "招募中", "休息中"};

    private static final int COLOR_NORMAL = 0xff8a91a5;
    private static final int COLOR_SELECTED = 0xff6cba37;

    /**
     * Starts at -1, so a new popup highlights the first row.
     */
    public int selectedStatus = -1;

    private final LinearLayout container;
    private FilterSelectListener listener;

    public VipRoomFilterPopup(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // Converts 44 dp to pixels for the row height; at a density of 3.0 this gives 132 px.
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        for (int i = 0; i < STATUSES.length; i++) {
            final int status = STATUSES[i];
            TextView item = new TextView(context);
            item.setText(NAMES[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            item.setGravity(Gravity.CENTER);
            // The status is stored as an Integer tag so updateItems can find the selected row
            // without an index.
            item.setTag(status);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedStatus is set before the listener runs, so the listener can already
                    // read getSelectedName().
                    selectedStatus = status;
                    updateItems();
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(status);
                    }
                }
            });
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        updateItems();

        setContentView(container);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches close the popup; the transparent background lets it receive them.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public String getSelectedName() {
        for (int i = 0; i < STATUSES.length; i++) {
            if (STATUSES[i] == selectedStatus) {
                return NAMES[i];
            }
        }
        // A status that is not in STATUSES, such as 7, falls back to the first name.
        return NAMES[0];
    }

    /**
     * Shows the popup under anchor; listener gets the chosen status after the popup closed.
     */
    public void show(View anchor, FilterSelectListener listener) {
        // Each call replaces the listener, so only the one from the latest show() is notified.
        this.listener = listener;
        updateItems();
        showAsDropDown(anchor, 0, 0);
    }

    private void updateItems() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView item = (TextView) container.getChildAt(i);
            // The tag is unboxed and compared as an int. With selectedStatus 2, the third row
            // turns green and the others grey.
            item.setTextColor((Integer) item.getTag() == selectedStatus ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public interface FilterSelectListener {
        void onSelect(int status);
    }
}
