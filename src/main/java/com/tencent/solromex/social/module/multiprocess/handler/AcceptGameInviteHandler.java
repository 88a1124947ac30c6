/*
 * Handles a web request to accept a game invite and picks one of three invite kinds from the
 * parsed parameters: a single-battle invite, an anchor-room invite or a smoba lobby invite. A
 * single-battle invite first checks the game's TCLS resources; if they are updating or out of
 * date, the invite is not accepted and the game process is told to return to the app. Each branch
 * answers the web caller through listener.onSuccess with a coded response body, even on failure,
 * so the web side must read the code and not rely on onError. The current foreground activity
 * hosts any room checks and dialogs.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.cmatch.AcceptInviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.CMatchProtocolUtil;
import com.tencent.solromex.social.core.web.proto.AcceptGameParam;
import com.tencent.solromex.social.core.web.proto.GameInviteParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.setting.ChangeAccountDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Chat;
import solromex.Cmatch;
import solromex.Common;

public class AcceptGameInviteHandler extends WebRequestHandler {
    @Override
    public String getMethodName() {
        return "acceptGameInvite";
    }

    @Override
    void handle(String rawParamStr, IResultListener<String> listener) {
        // Parsing may yield null, and so may the nested gameInviteParam; both cases end in the
        // illegal-parameter response at the bottom of the method.
        AcceptGameParam param = WebProtoUtil.getParams(rawParamStr, AcceptGameParam.class);
        GameInviteParam gameInviteParam = param != null ? param.gameInviteParam : null;

        if (gameInviteParam != null) {
            // Room checks, joins and dialogs below need a live activity; without one the request
            // ends with code -1000.
            final BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();

            if (activity != null) {
                //update game tcls first
                boolean gameNeedUpdate = false;
                final GameInviteParam inviteParam = gameInviteParam;
                // Only a single-battle invite with a real inviter (a non-empty uid that is not
                // "0") checks the game's resources; the other invite kinds go straight to their
                // branches.
                if (gameInviteParam.singleBattleParam != null && !TextUtils.isEmpty(gameInviteParam.singleBattleParam.inviteUid) && !"0".equals(gameInviteParam.singleBattleParam.inviteUid)) {
                    // When the game has no TCLS endpoint configured, no resource check is made and
                    // the invite proceeds as if no update were needed.
                    TclsConfigUtil.TclsEndpoint tclsConfig = TclsConfigUtil.getTclsEndpoint(gameInviteParam.gameId);
                    if (tclsConfig != null) {
                        GameTclsUpdater updater = GameTclsUpdater.getInstance(tclsConfig);
                        // An update already in progress only shows a toast; the invite is dropped
                        // rather than queued.
                        if (updater.isUpdating()) {
                            CustomToastView.showToastView("\u6e38\u620f\u6b63\u5728\u66f4\u65b0\u4e2d");
                            gameNeedUpdate = true;
                        } else if (GameDownloadUtil.checkTclsNeedUpdate(gameInviteParam.gameId)) {
                            Logger.i(TAG, "acceptGameInvite GameTcls needUpdate ,gameId:" + gameInviteParam.gameId);
                            // Starts the update and drops this invite, so the user has to accept
                            // again once the update finishes.
                            updater.checkUpdate(false, null);
                            gameNeedUpdate = true;
                        }
                    }
                }

                // Either update case asks the game process, on the UI thread, to go back to the
                // app, because the invite cannot be joined yet.
                if (gameNeedUpdate) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            BattleGameCallbackHandler.notifyDefaultReturn();
                        }
                    });

                    // Code 0 is returned even though the invite was not accepted; the web side
                    // learns nothing about the pending update from this reply.
                    listener.onSuccess(WebRequestHandler.buildErrorResponse(0, "success"));
                } else {
                    // This repeats the inviter check from above, so a single-battle invite that
                    // passed the resource check comes here; a missing or "0" inviteUid falls
                    // through to the other invite kinds.
                    if (gameInviteParam.singleBattleParam != null && !TextUtils.isEmpty(gameInviteParam.singleBattleParam.inviteUid) && !"0".equals(gameInviteParam.singleBattleParam.inviteUid)) {
                        // The room utility decides whether the user may leave their current state
                        // for this invite and calls exactly one of onProceed, onSameRoom or
                        // onCancel; each of these sends the single reply for this request.
                        RoomUtils.prepareEnterRoom(activity, true, RoomUtils.MatchSource.SINGLEBATTLE, Long.parseLong(gameInviteParam.singleBattleParam.inviteUid), null, false, 0, new RoomUtils.RoomActionCallback() {

                            @Override
                            public void onProceed() {
                                // An empty inviteId is answered as an illegal parameter; a
                                // non-numeric value still throws inside the callback.
                                if (TextUtils.isEmpty(inviteParam.singleBattleParam.inviteId)) {
                                    listener.onSuccess(WebRequestHandler.buildIllegalParamResponse());
                                    return;
                                }
                                // Game id and mode come from singleBattleParam, not from the outer
                                // gameInviteParam, while inviter uid and invite id are both parsed
                                // as longs from their string fields.
                                CMatchProtocolUtil.AcceptInviteOnePlayer(inviteParam.singleBattleParam.gameId, inviteParam.singleBattleParam.modeId, Long.parseLong(inviteParam.singleBattleParam.inviteUid), Long.parseLong(inviteParam.singleBattleParam.inviteId), Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeGamePage,
                                        false, new IResultListener() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                onAcceptResponse((AcceptInviteOnePlayerRequestBase.ResponseInfo) o);
                                            }

                                            public void onAcceptResponse(AcceptInviteOnePlayerRequestBase.ResponseInfo responseInfo) {
                                                // The server's response content is not inspected;
                                                // any successful accept is reported as code 0.
                                                listener.onSuccess(WebRequestHandler.buildErrorResponse(0, "success"));
                                            }

                                            @Override
                                            public void onError(int errCode, String msg) {
                                                // Server errors keep their own code and message but
                                                // still travel through onSuccess, as every outcome
                                                // in this handler does.
                                                listener.onSuccess(WebRequestHandler.buildErrorResponse(errCode, msg));
                                            }
                                        });
                            }

                            @Override
                            public void onSameRoom() {
                                // -1001 marks that the user is already in the inviter's room.
                                listener.onSuccess(WebRequestHandler.buildErrorResponse(-1001, "onSameRoomClick"));
                            }

                            @Override
                            public void onCancel() {
                                // -1002 marks that the pre-enter check was cancelled or failed.
                                listener.onSuccess(WebRequestHandler.buildErrorResponse(-1002, "checkFail"));
                            }
                        }, new RoomUtils.AlertDialogShower() {
                            @Override
                            public void showAlert(Context context, String message, boolean isCanBack, String ok, String cancal, DialogInterface.OnClickListener onClickListener, String neutralStr, DialogInterface.OnClickListener neutralListener) {
                                // Dialogs the room check wants to show are drawn by
                                // ShowDialogHandler.showRemoteDialog instead of on the passed
                                // context.
                                ShowDialogHandler.showRemoteDialog(message, isCanBack, ok, cancal, onClickListener, neutralStr, neutralListener);
                            }
                        });
                    } else if (gameInviteParam.anchorParam != null && !TextUtils.isEmpty(gameInviteParam.anchorParam.roomId) && !"0".equals(gameInviteParam.anchorParam.roomId)) {
                        final Chat.EnterRoomPath path = Chat.EnterRoomPath.kEnterRoomFromInvite;
                        final long roomId = Long.parseLong(gameInviteParam.anchorParam.roomId);
                        final GameInviteParam inviteParam1 = gameInviteParam;
                        // The join runs later on the UI thread, and its outcome does not reach the
                        // web caller.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                RoomUtils.joinEntertainmentRoom(roomId, inviteParam1.gameId, false, path, activity, false, new IResultListener() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        onJoinResponse((EnterChatRoomRequestBase.ResponseInfo) o);
                                    }

                                    public void onJoinResponse(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                                        Logger.i(TAG, "acceptGameInvite gotoAnchorGame, roomId:" + roomId);
                                        // On a successful join the game process is told to return
                                        // to the app before the anchor room fragment opens, using
                                        // the same room id and the invite entry path.
                                        BattleGameCallbackHandler.notifyDefaultReturn();
                                        StartFragment.launchAnchorRoomFragment(roomId, path, activity);
                                    }

                                    // Join failures are dropped here; the web caller has already
                                    // been told success.
                                    @Override
                                    public void onError(int code, String msg) {
                                    }
                                }, new RoomUtils.AlertDialogShower() {
                                    @Override
                                    public void showAlert(Context context, String message, boolean isCanBack, String ok, String cancal, DialogInterface.OnClickListener onClickListener, String neutralStr, DialogInterface.OnClickListener neutralListener) {
                                        ShowDialogHandler.showRemoteDialog(message, isCanBack, ok, cancal, onClickListener, neutralStr, neutralListener);
                                    }
                                });
                            }
                        });
                        // Sent right after posting the join, before the join has run, so code 0
                        // here means only that the join was started.
                        listener.onSuccess(WebRequestHandler.buildErrorResponse(0, "success"));
                    } else if (gameInviteParam.smobaParam != null && gameInviteParam.smobaParam.routeInfo != null && gameInviteParam.smobaParam.routeInfo.getRouteInfo().getRoomId() > 0) {
                        // smoba游戏大厅邀请
                        AllUserInfoModel myUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                        // The smoba branch is chosen only when routeInfo carries a room id greater
                        // than 0.
                        Common.RouteInfo routeInfo = gameInviteParam.smobaParam.routeInfo.getRouteInfo();

                        // 检测是否需要切换账号
                        if (myUserInfo != null && (!ConfigUtil.isWechatPlatform(myUserInfo.gamePlatform) || myUserInfo.gameLevel < 6)) {
                            // The account tip is shown only when the local profile exists, is not
                            // on the WeChat platform or is below game level 6, and the user has a
                            // qualified game role; otherwise the invite proceeds with the current
                            // account.
                            if (RoomUtils.hasQualifiedGameRole()) {
                                // Confirming the tip opens the account-change dialog for this
                                // profile, and cancelling does nothing.
                                RoomUtils.showChangeAccountTip(activity, myUserInfo, (dialog, which) -> new ChangeAccountDialog.Builder(activity).setAccount(myUserInfo).build().show(), (dialog, which) -> {
                                }, new RoomUtils.AlertDialogShower() {
                                    @Override
                                    public void showAlert(Context context, String message, boolean isCancelable, String ok, String cancel, DialogInterface.OnClickListener confirmListener, String title, DialogInterface.OnClickListener cancelListener) {
                                        ShowDialogHandler.showRemoteDialog(message, isCancelable, ok, cancel, confirmListener, title, cancelListener);
                                    }
                                });

                                // The invite is not joined in this case; the reply tells the web
                                // side that the account-change tip was shown instead.
                                listener.onSuccess(WebRequestHandler.buildErrorResponse(0, "changeAccountDialog"));
                                return;
                            }
                        }

                        // The smoba path reads inviteUid from gameInviteParam itself, not from
                        // smobaParam; an empty value ends the request as an illegal parameter.
                        if (TextUtils.isEmpty(gameInviteParam.inviteUid)) {
                            listener.onSuccess(WebRequestHandler.buildIllegalParamResponse());
                            return;
                        }
                        // The same inviteUid is passed for both long uid arguments, together with
                        // the route info and game mode from the invite.
                        RoomUtils.joinSmobaInvite(activity, 1, Long.parseLong(gameInviteParam.inviteUid), Long.parseLong(gameInviteParam.inviteUid), 15, routeInfo, gameInviteParam.smobaParam.gameMode, new RoomUtils.RequestErrorListener() {
                            @Override
                            public void onRequestError(int wCode, String msg) {
                            }
                        }, new RoomUtils.AlertDialogShower() {
                            @Override
                            public void showAlert(Context context, String message, boolean isCancelable, String ok, String cancel, DialogInterface.OnClickListener confirmListener, String title, DialogInterface.OnClickListener cancelListener) {
                                ShowDialogHandler.showRemoteDialog(message, isCancelable, ok, cancel, confirmListener, title, cancelListener);
                            }
                        });
                        listener.onSuccess(WebRequestHandler.buildErrorResponse(0, "success"));
                    } else {
                        // -1003 means the parameters were parsed but none of the three invite
                        // kinds matched.
                        listener.onSuccess(WebRequestHandler.buildErrorResponse(-1003, "gameInviteParam is not valid"));
                    }
                }
            } else {
                listener.onSuccess(WebRequestHandler.buildErrorResponse(-1000, "topActivity is null"));
            }
        } else {
            // Reached when parsing failed or the request carried no gameInviteParam.
            listener.onSuccess(WebRequestHandler.buildIllegalParamResponse());
        }
    }
}
