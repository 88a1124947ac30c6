/*
 * Horizontal icon menu for a room, rebuilt each time it is shown. Items depend on whether the user
 * is the anchor and on the current game type. Each item forwards its MenuAction to the listener
 * set by setMenuActionListener and then closes the menu. The menu also closes itself through the
 * Lifecycle passed to the constructor.
 */
package com.tencent.solromex.social.module.anchor;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.widget.menu.CommonMenu;
import com.tencent.solromex.widget.popup.PopupAutoDismiss;

public class RoomMenu extends CommonMenu {

    private MenuActionListener listener;

    /**
     * Selection mode is turned off, so items act as plain buttons. The menu is tied to the
     * lifecycle so it dismisses automatically.
     */
    public RoomMenu(Context context, Lifecycle lifecycleRegistry) {
        super(context, MenuMode.HORIZONTAL_ICON);
        setSelectMode(false);
        setAnimation(R.style.pop_window_anim_common_pivot_x_80);
        PopupAutoDismiss.autoDismiss(lifecycleRegistry, this);
    }

    public void setMenuActionListener(MenuActionListener listener) {
        this.listener = listener;
    }

    /**
     * clear() runs first so repeated calls do not stack items. The final boolean of each
     * addMenuItem decides whether the item is included. An anchor sees MUSIC_SETTING, ROOM_SETTING
     * and XUAN_FU_QIU_SETTING, and loses MUSIC_SETTING during a KTV or movie game. A non-anchor
     * sees ROOM_SETTING, REPORT_HOST and XUAN_FU_QIU_SETTING.
     */
    public void showMenu(boolean anchor, View anchorView) {
        clear()
                .setTipMargin((int) VitualDom.getPixel(50))//与anchorView的对齐偏移量
                .addMenuItem(R.drawable.hh_paidui_yuelefangjian_icon_yinyueguanli, "音乐管理", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing listener only skips the callback; the menu still dismisses.
                        if (listener != null)
                            listener.onClick(MenuAction.MUSIC_SETTING);
                        dismiss();
                    }
                }, anchor && !AnchorRoomManager.getInstance().isKtvGame() && !AnchorRoomManager.getInstance().isMovieGame())
                .addMenuItem(R.drawable.hh_paidui_yuelefangjian_icon_shezhi, "房间设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onClick(MenuAction.ROOM_SETTING);
                        dismiss();
                    }
                }, true)
                .addMenuItem(R.drawable.hh_paidui_yuelefangjian_jubaofangzhu, "举报房主", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onClick(MenuAction.REPORT_HOST);
                        dismiss();
                    }
                }, !anchor)
                .addMenuItem(R.drawable.hh_paidui_yulefangjian_shezhi_xuanqiufu, "悬浮球设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onClick(MenuAction.XUAN_FU_QIU_SETTING);
                        dismiss();
                    }
                }, true)
                .setWeightSum(3);
        show(anchorView);
    }

    public enum MenuAction {
        ROOM_SETTING,
        XUAN_FU_QIU_SETTING,
        MUSIC_SETTING,
        REPORT_HOST,
        EXIT_ROOM
    }

    public interface MenuActionListener {

        void onClick(MenuAction action);
    }

}
