/*
 * Connects the anchor room title bar to room state and to the popups its buttons open.
 * bindTitlebar sets the title and music entry once, then installs click handlers for invite, more
 * and close. Each handler opens a popup and keeps it in a field until the popup reports back or is
 * dismissed. dismissPopups closes whichever of the three are still held. Leaving goes through
 * exitRoom, which shows and hides the fragment's full-screen loading around the room-leave
 * request.
 */
package com.tencent.solromex.social.module.room.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorClosePopup;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.RoomMenu;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.config.GameModeTextUtil;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.room.RoomNavigator;

import solromex.GameConf;

import java.util.Properties;

/**
 * 管理主播房间标题栏各种弹出dialog/popwindow
 *
 */

public class AnchorTitlebarHolder {
    /**
     * Each popup field is non-null only while that popup is taken to be open; dismissPopups relies
     * on this to skip closed ones.
     */
    private Dialog shareDialog;
    private RoomMenu moreMenu;
    private AnchorClosePopup closeDialog;

    /**
     * @param titlebar 标题栏控件
     */
    public void bindTitlebar(final BaseTitleBarFragment fragment, final AnchorRoomTitlebar titlebar, final boolean isInviteForbid, final long roomId) {
        refreshTitle(titlebar);
        // The music entry is shown only to the room owner, and not in KTV or movie games.
        titlebar.setMusic(AnchorRoomManager.getInstance().isRoomOwner() && !AnchorRoomManager.getInstance().isKtvGame()&& !AnchorRoomManager.getInstance().isMovieGame());
        titlebar.setViewClickListener(R.id.invite, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MtaReporter.trackCustomEvent("gameroom_inviteclick", new Properties() {{
                    // type is 0 for the owner and 1 for everyone else.
                    put("type", AnchorRoomManager.getInstance().isRoomOwner() ? 0 : 1);
                    put("gameid", AnchorRoomManager.getInstance().getGameId2());
                }}, true);
                // The helper can return null, so the dismiss hook is attached only when a dialog
                // came back. Clearing the field on dismiss keeps dismissPopups from touching a
                // closed dialog.
                shareDialog = RoomDialogs.showAnchorRoomInviteDialogDefault(fragment, isInviteForbid);
                if (shareDialog != null) {
                    shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            shareDialog = null;
                        }
                    });
                }
            }
        });

        titlebar.setViewClickListener(R.id.more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new menu is built on each tap; the previous reference is overwritten, not
                // dismissed.
                moreMenu = new RoomMenu(fragment.getContext(), fragment.getLifecycle());
                moreMenu.setMenuActionListener(new RoomMenu.MenuActionListener() {
                    @Override
                    public void onClick(RoomMenu.MenuAction menuAction) {
                        // Any chosen action clears the field first, since the menu is treated as
                        // closed once an item is picked.
                        moreMenu = null;
                        switch (menuAction) {
                            case ROOM_SETTING: {
                                RoomNavigator.openAnchorRoomEdit(fragment);
                                break;
                            }
                            case MUSIC_SETTING: {
                                RoomNavigator.openAnchorMusic(fragment);
                                MtaReporter.trackCustomEvent("ENTRoom_BGMentrance_Click");
                                break;
                            }
                            case XUAN_FU_QIU_SETTING: {
                                RoomNavigator.openXuanfuqiuSetting(fragment);
                                break;
                            }
                            case REPORT_HOST: {
                                // Reports the anchor for the current game round.
                                RoomNavigator.reportUser(AnchorRoomManager.getInstance().getAnchorUid2(), AnchorRoomManager.getInstance().getGameRoundId());
                                break;
                            }
                            case EXIT_ROOM: {
                                exitRoom(fragment, roomId);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
                // The first argument is true only for an owner outside FM mode.
                moreMenu.showMenu(!AnchorRoomManager.getInstance().isFmMode() && AnchorRoomManager.getInstance().isRoomOwner(), titlebar);
            }
        });
        titlebar.setViewClickListener(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit leaves the room outright; hide only finishes the fragment, and only when
                // canExitRoom allows it.
                closeDialog = new AnchorClosePopup(fragment.getContext(), fragment.getLifecycle());
                closeDialog.showNearAnchor(titlebar, new AnchorClosePopup.AnchorCloseListener() {
                    @Override
                    public void onExitClicked() {
                        closeDialog = null;
                        exitRoom(fragment, roomId);
                    }

                    @Override
                    public void onHideClicked() {
                        closeDialog = null;
                        if (canExitRoom()) {
                            fragment.finishSelf();
                        }
                    }
                });
            }
        });

    }

    public void refreshTitle(final AnchorRoomTitlebar titlebar) {
        String title = null;
        String mode = null;

        if (AnchorRoomManager.getInstance().isGameRoom()) {
            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(AnchorRoomManager.getInstance().getGameId2());
            // With no cached config, or with game id 30001 or 30002, the room name is the title
            // and no mode is shown.
            if (gameListConf == null || gameListConf.getGameId() == 30002 || gameListConf.getGameId() == 30001) {
                title = AnchorRoomManager.getInstance().getRoomName();
            } else {
                title = gameListConf.getGameName();
                mode = GameModeTextUtil.getModeNameByPara(AnchorRoomManager.getInstance().getGameId2(), AnchorRoomManager.getInstance().getGamePara2());
                // An empty mode name, or the one literal named here, counts as no mode.
                if (TextUtils.isEmpty(mode) || mode.equals("神秘模式")) {
                    mode = null;
                }

                //找一下配置表中是否有设置
                int modeId = AnchorRoomManager.getInstance().getModeId2();
                // A positive mode id with a configured name overrides whatever the earlier lookup
                // produced, including a mode that was just dropped.
                if (modeId > 0) {
                    String modeName = GameModeConfigUtil.getModeName(AnchorRoomManager.getInstance().getGameId2(), modeId);
                    if (!TextUtils.isEmpty(modeName)) {
                        mode = modeName;
                    }
                }
            }
        } else {
            title = AnchorRoomManager.getInstance().getRoomName();
        }

        if (TextUtils.isEmpty(mode)) {
            titlebar.setTitle(title);
        } else {
            // For example, title "Wolf" and mode "Classic" give "Wolf Classic". The span covers
            // indices 4 to 12, so the space and the mode render at 0.73 of the title size.
            String allTitle = title + " " + mode;
            SpannableString spannableString = new SpannableString(allTitle);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.73F);
            spannableString.setSpan(sizeSpan, title.length(), allTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            titlebar.setTitle(spannableString);
        }
    }

    private void exitRoom(final BaseTitleBarFragment fragment, long roomRound) {
        // Skips the leave request when the fragment is detached or has no activity, since the
        // request takes that activity and the loading calls go through the fragment.
        if (!fragment.isDetached() && fragment.getActivity() != null) {
            // The room id from bindTitlebar is passed through as roomRound. The callback shows
            // full-screen loading, and the result listener hides it on both success and error.
            RoomUtils.leaveAnchorRoomIfNeededDefault(fragment.getActivity(), null, false, false, true, roomRound, false, new IResultListener() {
                @Override
                public void onSuccess(Object o) {
                    hideLoading((String) o);
                }

                public void hideLoading(String tip) {
                    fragment.hideFullScreenLoading();
                }

                @Override
                public void onError(int errorCode, String message) {
                    fragment.hideFullScreenLoading();
                }
            }, new ICallback() {
                @Override
                public void onCallback(boolean success, int resultCode, String errMsg, Object data) {
                    showLoading(success, resultCode, errMsg, (String) data);
                }

                public void showLoading(boolean success, int resultCode, String errMsg, String data) {
                    fragment.showFullScreenLoading();
                }
            });
        } else {
            Logger.e("AnchorTitleBarHolder", "onExitRoomClicked  but fragment has destroyed");
        }
    }


    /**
     * 主动退出dialog关掉
     */
    public void dismissPopups() {
        // Each dismiss sits in its own try, so a failure on one popup is logged without stopping
        // the others, and each field is cleared either way.
        if (null != shareDialog) {
            try {
                shareDialog.dismiss();
            } catch (Exception e) {
                Logger.e("AnchorTitleBarHolder", "closePopWindows mShareDialog error", e);
            }
            shareDialog = null;
        }

        if (null != moreMenu) {
            try {
                moreMenu.dismiss();
            } catch (Exception e) {
                Logger.e("AnchorTitleBarHolder", "closePopWindows mMoreWindow error", e);
            }
            moreMenu = null;
        }

        if (null != closeDialog) {
            try {
                closeDialog.dismiss();
            } catch (Exception e) {
                Logger.e("AnchorTitleBarHolder", "closePopWindows mCloseWindow error", e);
            }
            closeDialog = null;
        }
    }

    /**
     * 是否允许做离开房间操作,游戏进行中且自己在房间内时不允许
     *
     * @return true 允许退出房间, false 不允许
     */
    private boolean canExitRoom() {
        // Used only by the hide action; the exit paths through exitRoom do not check this.
        if (AnchorRoomManager.getInstance().isRoomGameReady() && AnchorRoomManager.getInstance().isSelfInRoom()) {
            CustomToastView.showToastView("正在游戏中，不能退哦");
            return false;
        }
        return true;
    }
}
