/*
 * Wraps a vertical icon CommonMenu of room actions and forwards each tap to the RoomMenuListener
 * given to show. The setters store the room id, session status, in-game flag and room type. They
 * then rebuild the whole item list through buildMenu, so each item's final argument reflects the
 * current fields. setRoomId and setKaiheiStatus move that work to the main thread when called from
 * another thread. The room's owner is refused exit with a toast while a game or session is active.
 */
package com.tencent.solromex.social.module.kaihei.ui.widget;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.widget.menu.CommonMenu;
import com.zennoren.lib.thread.ThreadPool;

import solromex.SmobaRoomConf;

public class RoomMenu {

    /**
     * Created once in the constructor; buildMenu clears and refills it rather than replacing it.
     */
    private CommonMenu       menu;

    //入口绑定的房间id
    private long roomId;
    /**
     * Zero means no session is running; a non-zero value blocks the owner's exit and can enable
     * the cancel item.
     */
    private int kaiheiStatus;

    private boolean inGame;
    private boolean showRefreshItem = true;
    private boolean showCancelItem  = false;

    private Context context;

    private RoomMenuListener listener;

    private boolean isOwner;

    private SmobaRoomConf.SmobaRoomType roomType;

    RoomMenu(Context context, boolean isOwner, boolean inGame) {
        this.context = context;
        this.isOwner = isOwner;
        this.inGame = inGame;

        initMenu();
    }

    private void initMenu() {
        menu = new CommonMenu(context, CommonMenu.MenuMode.VERTICAL_ICON).
                setSelectMode(false);

        buildMenu();

        menu.setAnimation(R.style.pop_window_anim_common_pivot_x_80);
    }

    private void buildMenu() {
        // clear() drops the old items, so repeated rebuilds do not duplicate entries; each item's
        // final argument is read from the fields at this moment.
        menu.clear().addMenuItem(R.drawable.kaihei_icon_shezhi, "房间设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MtaReporter.trackCustomEvent("kai_hei_room_set_room_click");
                        if (listener != null)
                            listener.onRoomSettings();
                        menu.dismiss();
                    }
                }, true)
                .addMenuItem(R.drawable.tongyong_icon_bangzhubaise, "房间指引", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onRoomGuide();
                        menu.dismiss();
                    }
                }, roomType != SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeNormal)
                .addMenuItem(R.drawable.kaihei_icon_xuanfuqiu, "悬浮窗设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onFloatWindowSettings();
                        menu.dismiss();
                    }
                }, true)
                .addMenuItem(R.drawable.kaihei_icon_quxiaokaihei, "取消开黑", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancelKaihei();
                        }
                        menu.dismiss();
                    }
                }, showCancelItem)
                .addMenuItem(R.drawable.kaihei_icon_shuaxinfangjian, "刷新房间", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onRefreshRoom();
                        menu.dismiss();
                    }
                }, showRefreshItem)
                .addMenuItem(R.drawable.kaihei_icon_tuichufangjian, "退出房间", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MtaReporter.trackCustomEvent("kai_hei_room_exit_room_click");
                        // The checks apply only when isOwner and the bound roomId equals the
                        // current user's id; the early return leaves the menu open behind the
                        // toast.
                        if (isOwner && roomId == AccountManager.getInstance().getUserId2()) {
                            if (inGame) {
                                CustomToastView.showToastView("当前正处于游戏中，无法退出房间");
                                return;
                            }
                            if (kaiheiStatus != 0) {
                                CustomToastView.showToastView("当前正处于开黑中，无法退出房间");
                                return;
                            }
                        }
                        if (listener != null)
                            listener.onExitRoom();
                        menu.dismiss();
                    }
                }, true);
    }

    public void show(View v, RoomMenuListener listener) {

        // listener is assigned only here, so the click handlers null-check it and still dismiss
        // the menu.
        this.listener = listener;

        menu.show(v);
    }

    public void setRoomId(final long roomId) {
        this.roomId = roomId;
        // Rebuilding touches views, so a call from another thread posts the rebuild to the UI
        // thread; the field itself is written at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    onRoomIdChanged(roomId);
                }
            });
        } else {
            onRoomIdChanged(roomId);
        }
    }

    public void setKaiheiStatus(int status) {
        this.kaiheiStatus = status;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    refreshMenu();
                }
            });
        } else {
            refreshMenu();
        }
    }

    /**
     * Unlike setRoomId, this method and setInGame rebuild on the caller's thread without posting.
     */
    public void setRoomType(SmobaRoomConf.SmobaRoomType type) {
        this.roomType = type;
        buildMenu();
    }


    public void setInGame(boolean inGame){
        this.inGame = inGame;
        refreshMenu();
    }


    private void onRoomIdChanged(final long roomId) {
        // Binding a room id turns the refresh entry's flag off, and no shown method sets it back
        // to true.
        showRefreshItem = false;
        buildMenu();
        refreshMenu();
    }

    private void refreshMenu() {
        if (isOwner) {
            // Example: an owner whose roomId equals their own id, with status 1 and not in a game,
            // gets true; the same with inGame true gets false. Only this line assigns
            // showCancelItem, so it stays false for non-owners.
            showCancelItem = (roomId == AccountManager.getInstance().getUserId2()) && this.kaiheiStatus != 0 && !inGame;
            buildMenu();
        }
    }


    public boolean isMenuShowing() {
        return menu != null ? menu.isShowing() : false;
    }

    public void dismissMenu() {
        if (menu != null) {
            menu.dismiss();
        }
    }

    public interface RoomMenuListener {

        void onExitRoom();

        void onRoomSettings();

        void onRoomGuide();

        void onFloatWindowSettings();

        void onRefreshRoom();

        void onCancelKaihei();
    }

}
