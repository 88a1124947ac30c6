/*
 * Turns slogan config entries into items of a vertical CommonMenu while keeping their texts in a
 * parallel list. show uses that list to look up the index of the current slogan. Each item's click
 * handler captures its own position and text but reads the listener field only when clicked, so
 * the listener given to the latest show call receives the pick.
 */
package com.tencent.solromex.social.module.kaihei;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.solromex.widget.menu.CommonMenu;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset room slogans of the create-room screen as a drop-down menu; the slogan the field
 * already holds is marked, and a pick is handed to the listener and closes the menu.
 */
public class RoomSloganPopWindow {

    public interface OnSloganSelectListener {
        void onSloganSelected(int position, String slogan);
    }

    private final CommonMenu menu;
    private final List<String> slogans = new ArrayList<>();
    private OnSloganSelectListener listener;

    public RoomSloganPopWindow(Activity activity, boolean manitoRoom) {
        menu = new CommonMenu(activity, CommonMenu.MenuMode.VERTICAL);
    }

    public void setSloganList(List<ClientConfOuterClass.GanupRoomIntroduceConf> confs) {
        // A null list leaves the menu and the slogan list untouched.
        if (confs == null) {
            return;
        }
        for (int i = 0; i < confs.size(); i++) {
            // The position comes from the list size rather than i, so numbering continues across
            // calls; two calls with three entries each give positions 0 to 5.
            final int position = slogans.size();
            final String slogan = confs.get(i).getContent();
            slogans.add(slogan);
            menu.addMenuItem(slogan, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSloganSelected(position, slogan);
                    }
                    // The menu closes after the pick is reported, even when no listener is set.
                    dismiss();
                }
            });
        }
    }

    public void show(String currentSlogan, View anchor, OnSloganSelectListener listener) {
        this.listener = listener;
        // indexOf returns -1 when the current slogan is not among the presets, and the first match
        // when a text appears twice.
        menu.setSelectIndex(slogans.indexOf(currentSlogan));
        menu.show(anchor);
    }

    public boolean isShowing() {
        return menu.isShowing();
    }

    public void dismiss() {
        menu.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        menu.setOnDismissListener(dismissListener);
    }
}
