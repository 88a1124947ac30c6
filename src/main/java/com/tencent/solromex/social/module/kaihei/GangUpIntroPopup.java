/*
 * Wraps a vertical CommonMenu that lists room introduction texts and reports which one the user
 * picked. setItems fills the menu, and show highlights the initial index, stores the pick listener
 * and opens it at the anchor. A picked item is reported by its list position and then closes the
 * menu.
 */
package com.tencent.solromex.social.module.kaihei;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.Lifecycle;

import com.tencent.solromex.widget.menu.CommonMenu;
import com.tencent.solromex.widget.popup.PopupAutoDismiss;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;

public class GangUpIntroPopup {
    public interface OnIndexPickListener {
        public void onIndexPicked(int index);
    }

    private OnIndexPickListener listener;

    private CommonMenu menu;
    private int initialIndex;
    private Activity activity;

    public GangUpIntroPopup(Activity activity, int initialIndex) {
        this.activity = activity;
        this.initialIndex = initialIndex;
        createMenu();
    }


    public void bindLifecycle(Lifecycle lifecycle) {
        PopupAutoDismiss.autoDismiss(lifecycle, menu);
    }

    private void createMenu() {
        menu = new CommonMenu(activity, CommonMenu.MenuMode.VERTICAL);
    }

    /**
     * Each call appends one entry per config to the menu, so calling it again adds duplicate
     * entries. A null or empty list adds nothing.
     */
    public void setItems(ArrayList<ClientConfOuterClass.GanupRoomIntroduceConf> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Copies the loop position into a per-item variable for the click listener to capture.
            int index = i;
            menu.addMenuItem(items.get(i).getContent(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemPicked(index);
                }
            });
        }
    }


    /**
     * The listener from the latest show call is the one notified. initialIndex only sets the
     * highlight and does not change after construction.
     */
    public void show(View anchor, OnIndexPickListener listener) {
        menu.setSelectIndex(initialIndex);
        this.listener = listener;
        menu.show(anchor);
    }

    private void onItemPicked(int index) {
        if (listener != null) {
            listener.onIndexPicked(index);
        }
        dismiss();
    }


    public void dismiss() {
        menu.dismiss();
    }

    public boolean isShowing() {
        return menu.isShowing();
    }

    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        menu.setOnDismissListener(dismissListener);
    }
}
