/*
 * Shows a drop-down popup menu of room actions below an anchor view and reports the tapped action
 * to a listener. The constructor inflates the layout and routes the five item views and the root
 * view to one click handler. `showMenu` picks which items are visible from the host flag, then
 * opens the popup. Each click maps the view id to a `MenuAction`, notifies the listener if one was
 * set, and always dismisses the popup. Call `setListener` before showing the menu; otherwise taps
 * only close it.
 */
package com.tencent.solromex.social.module.anchor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ScreenManager;

public class AnchorMoreWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the action for a tapped item; `onClick` calls it before the popup is dismissed.
     */
    public interface OnMenuItemListener {
        void onMenuItemSelected(MenuAction action);
    }

    public enum MenuAction {
        ROOM_SETTING,
        XUANFUQIU_SETTING,
        MUSIC_SETTING,
        REPORT_HOST,
        EXIT_ROOM,

    }

    /**
     * Looked up once in `initView`; `showMenu` switches their visibility on each call.
     */
    View roomSettingItem;
    View musicSettingItem;
    View xuanfuqiuSettingItem;
    View exitRoomItem;
    View reportHostItem;

    private Context context;
    private OnMenuItemListener listener;


    public AnchorMoreWindow(Context context) {
        super(context);

        this.context = context;

        initView();
    }

    private void initView() {
        // Inflated with no parent, so size comes from the `setWidth` and `setHeight` calls at the
        // end of `initView` rather than the layout root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_anchor_more_window, null, false);
        setContentView(rootView);

        // A fully transparent background, together with the outside-touchable and focusable flags,
        // lets a touch outside the window or the back key dismiss the popup without showing any
        // popup chrome.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setOutsideTouchable(true);
        setFocusable(true);

        roomSettingItem = rootView.findViewById(R.id.anchor_menu_room_setting);
        xuanfuqiuSettingItem = rootView.findViewById(R.id.anchor_menu_xuanfuqiu_setting);
        musicSettingItem = rootView.findViewById(R.id.anchor_menu_music_setting);
        exitRoomItem = rootView.findViewById(R.id.anchor_menu_exit_room);
        reportHostItem = rootView.findViewById(R.id.anchor_menu_report_host);

        roomSettingItem.setOnClickListener(this);
        xuanfuqiuSettingItem.setOnClickListener(this);
        musicSettingItem.setOnClickListener(this);
        exitRoomItem.setOnClickListener(this);
        reportHostItem.setOnClickListener(this);
        // The root id matches no case in `onClick`, so a tap on the empty area skips the listener
        // and only dismisses.
        rootView.setOnClickListener(this); // cancel by click other position outside menu

        setAnimationStyle(R.style.pop_window_anim_none);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnMenuItemListener listener) {
        this.listener = listener;
    }

    /**
     * All five items are set on every call, because the same window may be reused for a host or a
     * non-host. A host sees room, xuanfuqiu, music and exit; anyone else sees report, xuanfuqiu
     * and exit.
     */
    public void showMenu(boolean isHost, View anchor) {
        if (isHost) {
            roomSettingItem.setVisibility(View.VISIBLE);
            xuanfuqiuSettingItem.setVisibility(View.VISIBLE);
            musicSettingItem.setVisibility(View.VISIBLE);
            exitRoomItem.setVisibility(View.VISIBLE);
            reportHostItem.setVisibility(View.GONE);
        } else {
            reportHostItem.setVisibility(View.VISIBLE);
            xuanfuqiuSettingItem.setVisibility(View.VISIBLE);
            exitRoomItem.setVisibility(View.VISIBLE);
            roomSettingItem.setVisibility(View.GONE);
            musicSettingItem.setVisibility(View.GONE);
        }
        // Zero means "not yet computed", so the offset is worked out from screen density on the
        // first show and reused afterwards. For example, a density of 3.0 gives -30 px, which
        // lifts the popup 30 px up over the anchor's bottom edge.
        if (dropDownOffset == 0) {
            dropDownOffset = (int) (-10 * ScreenManager.getInstance().getDensity());
        }

        showAsDropDown(anchor, 0, dropDownOffset);
    }

    /**
     * Static, so the cached offset is shared by every instance of this popup.
     */
    private static int dropDownOffset = 0;

    @Override
    public void onClick(View v) {
        // Ids outside the five items, such as the root view, fall through with no callback.
        switch (v.getId()) {
            case R.id.anchor_menu_music_setting:
                if (listener != null) {
                    listener.onMenuItemSelected(MenuAction.MUSIC_SETTING);
                }
                break;
            case R.id.anchor_menu_room_setting:
                if (listener != null) {
                    listener.onMenuItemSelected(MenuAction.ROOM_SETTING);
                }
                break;
            case R.id.anchor_menu_report_host:
                if (listener != null) {
                    listener.onMenuItemSelected(MenuAction.REPORT_HOST);
                }
                break;
            case R.id.anchor_menu_xuanfuqiu_setting:
                if (listener != null) {
                    listener.onMenuItemSelected(MenuAction.XUANFUQIU_SETTING);
                }
                break;
            case R.id.anchor_menu_exit_room:
                if (listener != null) {
                    listener.onMenuItemSelected(MenuAction.EXIT_ROOM);
                }
                break;
        }
        // Runs after every click, whichever view was tapped.
        dismiss();

    }
}
