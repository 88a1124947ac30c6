/*
 * Static helpers that build profile, game-role, invite, moderation and favorites requests, send
 * them through the shared SocketRequest singleton and pass success or error on to the caller's
 * listener. Role switching runs in three layers. A public Proxy method compares the wanted area,
 * partition and platform with the stored user record and checks room state. An Inner method then
 * calls onRequestStart and shows a full-screen loading view, and a private Change method builds
 * the role id and sends it. On success, a ThreadPool task writes the new role data into the local
 * user table and calls AccountManager.changeRole. Favorite add and delete copy the server result
 * into the local favorites table and post a FavoriteDBEvent on the default EventBus.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import android.content.DialogInterface;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.favorite.FavoriteInfoModel;
import com.tencent.solromex.social.core.event.db.FavoriteDBEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.ChangeGameRoleRequest;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.SetGameDefaultRoleRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.SetGameDefaultRoleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.profile.AddNewFavoritesRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.AddNewFavoritesRequestUtil;
import com.tencent.solromex.social.core.protocol.request.profile.BatchGetBaseUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.profile.DeleteNewFavoritesRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.DeleteNewFavoritesRequestUtil;
import com.tencent.solromex.social.core.protocol.request.profile.ForbiddenUserRequest;
import com.tencent.solromex.social.core.protocol.request.profile.GMModifyUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.profile.GetNewFavoritesListRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.GetNewFavoritesListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.profile.GetOnlineNumRequest;
import com.tencent.solromex.social.core.protocol.request.profile.GetUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.profile.InviteGangupRequest;
import com.tencent.solromex.social.core.protocol.request.profile.ModifyUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.profile.RefuseInviteRequest;
import com.tencent.solromex.social.core.protocol.request.profile.ShieldGangupRequest;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import solromex.CfmRoleInfoOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.Profile;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Has only static methods and no fields, so it keeps no state of its own; the shared state it
 * touches lives in AccountManager, UserInfoManager, the room managers and the database helpers it
 * calls.
 */
public class ProfileProtocolUtil {

    /**
     * When callback is null it returns before building anything, so no request is sent at all.
     * Otherwise it packs the five ids into one GetUserInfoRequest and relays the socket listener's
     * onSuccess and onError to the caller one to one.
     */
    public static void getAllUserInfo(long targetUuid, long roomId, long appId, long gameId, long uuidType, final IResultListener<GetUserInfoRequest.ResponseInfo> callback) {
        if (callback == null) {
            return;
        }
        GetUserInfoRequest.RequestInfo request = new GetUserInfoRequest.RequestInfo(targetUuid, roomId, appId, gameId, uuidType);
        // The first RequestTask argument is the response class name; every direct sender in this
        // class names its task after its response type in the same way.
        RequestTask<GetUserInfoRequest.RequestInfo, GetUserInfoRequest.ResponseInfo> task = new RequestTask<>(GetUserInfoRequest.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<GetUserInfoRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetUserInfoRequest.ResponseInfo response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

        });
        // This method returns nothing; the caller learns the outcome only through the listener
        // built above.
        SocketRequest.getInstance().send(task);
    }

    /**
     * 批量获取Base信息
     */
    public static void batchGetBaseUserInfo(final List<Profile.UidBaseInfo> idList, final IResultListener<BatchGetBaseUserInfoRequest.ResponseInfo> callback) {
        // As in getAllUserInfo, a null callback means nothing is sent.
        if (callback == null) {
            return;
        }
        // size() is called on idList before the request is built, so idList must not be null,
        // though it may be empty.
        int cout = idList.size();
        BatchGetBaseUserInfoRequest.RequestInfo request = new BatchGetBaseUserInfoRequest.RequestInfo(idList);
        RequestTask<BatchGetBaseUserInfoRequest.RequestInfo, BatchGetBaseUserInfoRequest.ResponseInfo> task = new RequestTask<>(BatchGetBaseUserInfoRequest.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<BatchGetBaseUserInfoRequest.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetBaseUserInfoRequest.ResponseInfo response) {
                // An exception thrown by the caller's onSuccess is caught and printed here instead
                // of escaping into the socket layer; the onError path has no such guard.
                try {
                    callback.onSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Sends the ModifyInfo exactly as given and relays the outcome; like the two senders above, it
     * sends nothing when callback is null.
     */
    public static void modifyUserInfo(Profile.ModifyInfo info, final IResultListener<ModifyUserInfoRequest.ResponseInfo> callback) {
        if (callback == null) {
            return;
        }
        ModifyUserInfoRequest.RequestInfo requestInfo = new ModifyUserInfoRequest.RequestInfo(info);
        RequestTask<ModifyUserInfoRequest.RequestInfo, ModifyUserInfoRequest.ResponseInfo> task = new RequestTask<>(ModifyUserInfoRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ModifyUserInfoRequest.ResponseInfo>() {
            @Override
            public void onSuccess(ModifyUserInfoRequest.ResponseInfo response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Callback for the role-switch flows. The Inner methods call onRequestStart just before the
     * loading view appears and the request is sent, and then one of onSuccess or onError follows
     * from the request result. It is used as a raw type, so onSuccess receives either a
     * ChangeGameRoleRequest or a SetGameDefaultRoleRequestBase response, depending on the flow. A
     * Proxy call that returns early triggers none of these methods.
     */
    public interface IChangeRoleListener<T> {
        void onRequestStart();

        void onSuccess(T response);

        void onError(int errorCode, String errorMsg);
    }


    /**
     * When the stored user record already has the same Cfm area, partition and platform, nothing
     * happens and the listener gets no call. Otherwise the switch is refused with a toast (the
     * room is already in game state, so the role can't change) while AnchorRoomManager reports an
     * app game with the user ready and game id 102, the same id ChangeCfmGameRole sends.
     */
    public static void changeCfmGameRoleProxy(final int area, final int partition, final int platform, IChangeRoleListener callback) {
        final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (userInfo != null && userInfo.cfmAreaCode == area && userInfo.cfmPartition == partition && userInfo.cfmPlatfrom == platform) {
            return;
        }
        if (AnchorRoomManager.getInstance().isAppGame() && AnchorRoomManager.getInstance().isSelfReady() && AnchorRoomManager.getInstance().getGameId2() == 102) {
            CustomToastView.showToastView("房间已开启游戏状态，无法切换当前游戏角色");
        } else {
            // In every other case it continues with the stored Cfm open id, or with an empty
            // string when no local record exists.
            changeCfmGameRoleInner(area, partition, platform, userInfo != null ? userInfo.getCfmOpenid() : "", callback);
        }
    }

    /**
     * Order matters here: the listener hears onRequestStart first, then the loading view is shown,
     * then the request goes out. ChangeAppGameRole hides that loading view again on both success
     * and error.
     */
    private static void changeCfmGameRoleInner(int area, int partition, int platform, String openId, IChangeRoleListener listener) {
        if (listener != null) {
            listener.onRequestStart();
        }
        // The cast requires the foreground activity to be a BaseFragmentActivity.
        BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
        activity.showFullScreenLoading();
        ChangeCfmGameRole(area, partition, platform, openId, listener);
    }


    /**
     * Same gate as changeCfmGameRoleProxy, but it reads the qsm fields of the stored record and
     * blocks on game id 104, the id ChangeQsmGameRole sends.
     */
    public static void changeQsmGameRoleProxy(final int area, final int partition, final int platform, IChangeRoleListener callback) {
        final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (userInfo != null && userInfo.qsmAreaCode == area && userInfo.qsmPartition == partition && userInfo.qsmPlatfrom == platform) {
            return;
        }
        if (AnchorRoomManager.getInstance().isAppGame() && AnchorRoomManager.getInstance().isSelfReady() && AnchorRoomManager.getInstance().getGameId2() == 104) {
            CustomToastView.showToastView("房间已开启游戏状态，无法切换当前游戏角色");
        } else {
            changeQsmGameRoleInner(area, partition, platform, userInfo != null ? userInfo.getQsmOpenid() : "", callback);
        }
    }


    /**
     * Same sequence as changeCfmGameRoleInner: listener start, loading view, then the request
     * through ChangeQsmGameRole.
     */
    private static void changeQsmGameRoleInner(int area, int partition, int platform, String openId, IChangeRoleListener listener) {
        if (listener != null) {
            listener.onRequestStart();
        }
        BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
        activity.showFullScreenLoading();
        ChangeQsmGameRole(area, partition, platform, openId, listener);
    }


    /**
     * Same gate as changeCfmGameRoleProxy, but it reads the snake fields and blocks on game id
     * 103, the id ChangeSnakeGameRole sends.
     */
    public static void changeSnakeGameRoleProxy(final int area, final int partition, final int platform, IChangeRoleListener callback) {
        final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (userInfo != null && userInfo.snakeAreaCode == area && userInfo.snakePartition == partition && userInfo.snakePlatfrom == platform) {
            return;
        }
        if (AnchorRoomManager.getInstance().isAppGame() && AnchorRoomManager.getInstance().isSelfReady() && AnchorRoomManager.getInstance().getGameId2() == 103) {
            CustomToastView.showToastView("房间已开启游戏状态，无法切换当前游戏角色");
        } else {
            changeSnakeGameRoleInner(area, partition, platform, userInfo != null ? userInfo.getSnakeOpenId() : "", callback);
        }
    }

    /**
     * Same sequence as changeCfmGameRoleInner, ending in ChangeSnakeGameRole.
     */
    private static void changeSnakeGameRoleInner(int area, int partition, int platform, String openId, IChangeRoleListener listener) {
        if (listener != null) {
            listener.onRequestStart();
        }
        BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
        activity.showFullScreenLoading();
        ChangeSnakeGameRole(area, partition, platform, openId, listener);
    }


    /**
     * Area is compared with the stored gamePlatform and partition with gamePartition, which are
     * the fields ChangeSmobaGameRole writes after a switch. A match ends the call without any
     * listener call.
     */
    public static void changeSmobaGameRoleProxy(final int area, final int partition, IChangeRoleListener callback) {
        final AllUserInfoModel modelData = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (modelData != null && modelData.gamePlatform == area && modelData.gamePartition == partition) {
        } else {
            // When RoomManager holds both route info and a game core, the user counts as inside a
            // team-up room. A dialog then asks them to leave the room before switching, and the
            // switch goes ahead only after exitRoomProxy succeeds.
            if (RoomManager.getInstance().getRouteInfo2() != null && RoomManager.getInstance().getGameCore() != null) {
                ApolloDialog.Builder builder = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity());
                builder.setTitle("提示");
                builder.setMessage("请先退出当前的开黑房间，再切换账号");
                builder.setPositiveButton("退出房间切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The loading view is shown for the exit request and hidden in either
                        // outcome, before changeSmobaGameRoleInner shows it again for the role
                        // request.
                        BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                        activity.showFullScreenLoading();
                        // Route info is read again when the button is clicked, not captured when
                        // the dialog was built.
                        RoomProtocolUtil.exitRoomProxy(RoomManager.getInstance().getRouteInfo2(), 1, new IResultListener<ExitRoomRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(ExitRoomRequest.ResponseInfo info) {
                                BaseFragmentActivity activity1 = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                                activity1.hideFullScreenLoading();
                                changeSmobaGameRoleInner(area, partition, callback);
                            }

                            @Override
                            public void onError(int errorCode, String error) {
                                BaseFragmentActivity activity1 = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                                activity1.hideFullScreenLoading();
                                CustomToastView.showErrorToastView("退出房间失败，" + error);
                                TraceLogger.e(6, "退出房间失败，" + errorCode + "  " + error);
                            }
                        });
                    }
                });
                // Cancel only closes the dialog, so the role listener never hears about a
                // cancelled switch.
                builder.setNegativeButton("取消", null);
                builder.create().show();
            } else {
                // Not in a room: the switch runs directly, without a dialog.
                changeSmobaGameRoleInner(area, partition, callback);
            }
        }
    }

    /**
     * Wraps the caller's IChangeRoleListener in an IResultListener, so the loading view is hidden
     * before the caller sees either result.
     */
    private static void changeSmobaGameRoleInner(int area, int partition, IChangeRoleListener callback) {
        if (callback != null) {
            callback.onRequestStart();
        }
        BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
        activity.showFullScreenLoading();
        ChangeSmobaGameRole(area, partition, new IResultListener<ChangeGameRoleRequest.ResponseInfo>() {
            @Override
            public void onSuccess(ChangeGameRoleRequest.ResponseInfo response) {
                BaseFragmentActivity activity1 = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                activity1.hideFullScreenLoading();
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                BaseFragmentActivity activity1 = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                activity1.hideFullScreenLoading();
                // Error -8020 adds a weak-network toast and -8000 a network-disconnected toast;
                // any other code is only passed on, with no toast.
                if (errorCode == -8020) {
                    CustomToastView.showToastView("网络不给力");
                } else if (errorCode == -8000) {
                    CustomToastView.showToastView("网络已断开，请检查网络");
                }
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 直接切换大区，不做任何判断
     */
    public static void manitoChangeGameRole(final int area, final int partition, IChangeRoleListener callback) {
        // Skips every check in changeSmobaGameRoleProxy: there is no same-role comparison and no
        // room dialog, so the request goes out even when the role is unchanged or the user is in a
        // room.
        changeSmobaGameRoleInner(area, partition, callback);
    }

    /**
     * Builds a SnakeRoleId for the signed-in user and puts it in the snake slot of
     * ChangeAppGameRole with game id 103. The other two slots stay null, and ChangeAppGameRole
     * reads only the slot that matches the id.
     */
    private static void ChangeSnakeGameRole(int area, int partition, int platform, String openId, final IChangeRoleListener callback) {
        SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId = SnakeRoleInfoOuterClass.SnakeRoleId.newBuilder().setSolromexUid(AccountManager.getInstance().getUserId2()).setPlatId(platform).setArea(area).setPartition(partition).setSnakeOpenid(openId).build();
        ChangeAppGameRole(103, null, snakeRoleId, null, callback);
    }

    /**
     * Builds a QsmRoleId for the signed-in user and puts it in the qsm slot with game id 104; the
     * cfm and snake slots stay null.
     */
    private static void ChangeQsmGameRole(int area, int partition, int platform, String openId, final IChangeRoleListener callback) {
        QsmRoleInfoOuterClass.QsmRoleId qsmRoleId = QsmRoleInfoOuterClass.QsmRoleId.newBuilder().setSolromexUid(AccountManager.getInstance().getUserId2()).setPlatId(platform).setArea(area).setPartition(partition).setQsmOpenid(openId).build();
        ChangeAppGameRole(104, null, null, qsmRoleId, callback);
    }

    /**
     * Builds a CfmRoleId for the signed-in user and puts it in the cfm slot with game id 102; the
     * snake and qsm slots stay null.
     */
    private static void ChangeCfmGameRole(int area, int partition, int platform, String openId, final IChangeRoleListener callback) {
        CfmRoleInfoOuterClass.CfmRoleId cfmRoleId = CfmRoleInfoOuterClass.CfmRoleId.newBuilder().setSolromexUid(AccountManager.getInstance().getUserId2()).setPlatId(platform).setArea(area).setPartition(partition).setCfmOpenid(openId).build();
        ChangeAppGameRole(102, cfmRoleId, null, null, callback);
    }

    /**
     * Sends only area and partition as a GameZoneId; unlike the app-game path, it carries no
     * platform or open id.
     */
    private static void ChangeSmobaGameRole(int area, int partition, final IResultListener<ChangeGameRoleRequest.ResponseInfo> callback) {
        Profile.GameZoneId gameZoneId = Profile.GameZoneId.newBuilder().setPartition(partition).setArea(area).build();
        ChangeGameRoleRequest.RequestInfo request = new ChangeGameRoleRequest.RequestInfo(gameZoneId);
        RequestTask<ChangeGameRoleRequest.RequestInfo, ChangeGameRoleRequest.ResponseInfo> task = new RequestTask<>(ChangeGameRoleRequest.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<ChangeGameRoleRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final ChangeGameRoleRequest.ResponseInfo response) {
                // Local bookkeeping runs on ThreadPool, and callback.onSuccess is called right
                // after posting, so the caller's success handler does not wait for the database
                // write or for changeRole.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        AllUserInfoModel accountInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                        if (accountInfo != null) {
                            // The role name defaults to the one already stored. It is replaced by
                            // the first entry of the game-101 role summary list whose area and
                            // partition match. For example, switching to area 2, partition 5 takes
                            // the name of an entry with area 2 and partition 5; if no entry
                            // matches, the old name stays.
                            String gameRoleName = accountInfo.gameRoleName;
                            List<GameRoleInfoOuterClass.GameRoleAbsInfo> gameAbsRoleList = accountInfo.getGameRoleAbsInfoList(101);
                            if (gameAbsRoleList != null) {
                                for (GameRoleInfoOuterClass.GameRoleAbsInfo info : gameAbsRoleList) {
                                    if (info.getArea() == area && info.getPartition() == partition) {
                                        gameRoleName = info.getRoleName();
                                        break;
                                    }
                                }
                            }

                            accountInfo.gameRoleName = gameRoleName;
                            // Area goes into gamePlatform, the field the Smoba proxy compares area
                            // against on its next call.
                            accountInfo.gamePlatform = area;
                            accountInfo.gamePartition = partition;
                            // Grade and pvp level are overwritten only when the reply carries a
                            // body; otherwise the previous values stay.
                            if (response != null && response.response != null) {
                                accountInfo.gameGradeLevel = response.response.getGrade();
                                accountInfo.gameLevel = response.response.getPvplevel();
                            }

                            // insertOrUpdate saves the changed record back, so later
                            // getLocalUserInfo calls see the new role.
                            DatabaseHelper.getAllUserInfoDao().insertOrUpdate(accountInfo);
                        }
                        // changeRole runs even when no local record exists. It passes -1 as the
                        // last argument, where the app-game path passes the platform id.
                        AccountManager.getInstance().changeRole(101, area, partition, -1);
                    }
                });

                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }

            }
        });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Shared sender for the three app-game switches. gameId picks which of the three role ids is
     * read later, so the one that matches it must not be null.
     */
    private static void ChangeAppGameRole(int gameId, CfmRoleInfoOuterClass.CfmRoleId cfmRoleId, SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId, QsmRoleInfoOuterClass.QsmRoleId qsmRoleId, final IChangeRoleListener callback) {
        SetGameDefaultRoleRequestUtil.SetGameDefaultRole(gameId, cfmRoleId, snakeRoleId, qsmRoleId, new IResultListener<SetGameDefaultRoleRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final SetGameDefaultRoleRequestBase.ResponseInfo response) {
                // On success the loading view is hidden first, then the background task stores the
                // server's new role list, and callback.onSuccess runs without waiting for that
                // task.
                BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                activity.hideFullScreenLoading();
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                        // Each case replaces only its own game's role list inside the stored
                        // UserGameRoleInfo and leaves the other games' lists as stored. A gameId
                        // outside 102 to 104 matches no case, so nothing is stored, yet
                        // callback.onSuccess still fires.
                        switch (gameId) {
                            case 102:
                                if (userInfo != null) {
                                    Profile.UserGameRoleInfo userGameRoleInfo = userInfo.getUserGameRoleInfo();
                                    // response.response is used with no null check, so a success
                                    // reply on this path must carry a body.
                                    CfmRoleInfoOuterClass.CfmRoleList cfmRoleList = response.response.getCfmRoleList();
                                    // Protobuf messages are immutable, so GameRoleList and
                                    // UserGameRoleInfo are rebuilt from builders seeded with the
                                    // stored values, and the result is set back onto userInfo
                                    // before it is saved.
                                    Profile.GameRoleList gameRoleList = Profile.GameRoleList.newBuilder(userGameRoleInfo.getGameRoleList()).setCfmRoleList(cfmRoleList).build();
                                    userGameRoleInfo = Profile.UserGameRoleInfo.newBuilder(userGameRoleInfo).setGameRoleList(gameRoleList).build();
                                    userInfo.setUserGameRoleInfo(userGameRoleInfo);
                                    DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfo);
                                }
                                // changeRole runs even without a local record. It takes area,
                                // partition and platform from the role id that was sent, not from
                                // the response.
                                AccountManager.getInstance().changeRole(102, cfmRoleId.getArea(), cfmRoleId.getPartition(), cfmRoleId.getPlatId());
                                break;

                            case 103:
                                if (userInfo != null) {
                                    Profile.UserGameRoleInfo userGameRoleInfo = userInfo.getUserGameRoleInfo();
                                    SnakeRoleInfoOuterClass.SnakeRoleList snakeRoleList = response.response.getSnakeRoleList();
                                    Profile.GameRoleList gameRoleList = Profile.GameRoleList.newBuilder(userGameRoleInfo.getGameRoleList()).setSnakeRoleList(snakeRoleList).build();
                                    userGameRoleInfo = Profile.UserGameRoleInfo.newBuilder(userGameRoleInfo).setGameRoleList(gameRoleList).build();
                                    userInfo.setUserGameRoleInfo(userGameRoleInfo);
                                    DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfo);
                                }
                                AccountManager.getInstance().changeRole(103, snakeRoleId.getArea(), snakeRoleId.getPartition(), snakeRoleId.getPlatId());
                                break;

                            case 104:
                                if (userInfo != null) {
                                    Profile.UserGameRoleInfo userGameRoleInfo = userInfo.getUserGameRoleInfo();
                                    QsmRoleInfoOuterClass.QsmRoleList qsmRoleList = response.response.getQsmRoleList();
                                    Profile.GameRoleList gameRoleList = Profile.GameRoleList.newBuilder(userGameRoleInfo.getGameRoleList()).setQsmRoleList(qsmRoleList).build();
                                    userGameRoleInfo = Profile.UserGameRoleInfo.newBuilder(userGameRoleInfo).setGameRoleList(gameRoleList).build();
                                    userInfo.setUserGameRoleInfo(userGameRoleInfo);
                                    DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfo);
                                }
                                AccountManager.getInstance().changeRole(104, qsmRoleId.getArea(), qsmRoleId.getPartition(), qsmRoleId.getPlatId());
                                break;
                        }

                    }
                });
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                activity.hideFullScreenLoading();
                // Same error toasts as the Smoba path: a weak-network toast for -8020 and a
                // network-disconnected toast for -8000, then the error is passed on.
                if (errorCode == -8020) {
                    CustomToastView.showToastView("网络不给力");
                } else if (errorCode == -8000) {
                    CustomToastView.showToastView("网络已断开，请检查网络");
                }
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Unlike the first three senders, this one sends the request even when callback is null; the
     * result is then simply dropped.
     */
    public static void inviteGangUpRequest(Message.InviteSmobaMsg inviteMsg, Profile.InviteType type, Profile.InviteFrom fromType, long fromId, long fromUUid, int fromAppId, final IResultListener<InviteGangupRequest.ResponseInfo> callback) {

        InviteGangupRequest.RequestInfo requestInfo = new InviteGangupRequest.RequestInfo(inviteMsg, type, fromType, fromId, fromUUid, fromAppId);
        RequestTask<InviteGangupRequest.RequestInfo, InviteGangupRequest.ResponseInfo> task = new RequestTask<>(InviteGangupRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<InviteGangupRequest.ResponseInfo>() {
            @Override
            public void onSuccess(InviteGangupRequest.ResponseInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // For four server codes, the server's message is replaced by a fixed local text
                // before it is passed on. Those texts say the friend's rank doesn't meet the
                // room's requirement, the friend's game account is under level 6, the friend has
                // fewer than 5 heroes for ranked play, or WeChat and QQ users can't team up. Any
                // other code keeps the server's message.
                switch (errorCode) {
                    case 111002:
                        errorMsg = "好友的段位不符合房间要求，无法一起开黑";
                        break;
                    case 111003:
                        errorMsg = "好友的游戏账号不满6级，无法一起开黑";
                        break;
                    case 111004:
                        errorMsg = "好友的游戏账号英雄少于5个，无法参加排位赛";
                        break;
                    case 111005:
                        errorMsg = "微信号和QQ号用户无法一起开黑";
                        break;
                    default:
                        break;
                }
                // The errorCode passed on is always the server's original code; only errorMsg may
                // have been replaced above.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);

    }

    /**
     * Sends the room id with the refusal type and relays the result unchanged, or drops it when
     * callback is null.
     */
    public static void refuseInviteReq(long roomid, Message.RefuseType refuseType, final IResultListener<RefuseInviteRequest.ResponseInfo> callback) {
        RefuseInviteRequest.RequestInfo requestInfo = new RefuseInviteRequest.RequestInfo(roomid, refuseType);
        RequestTask<RefuseInviteRequest.RequestInfo, RefuseInviteRequest.ResponseInfo> task = new RequestTask<>(RefuseInviteRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<RefuseInviteRequest.ResponseInfo>() {
            @Override
            public void onSuccess(RefuseInviteRequest.ResponseInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);

    }

    /**
     * Same relay pattern as refuseInviteReq, carrying only the target user's uuid.
     */
    public static void shieldGangupReq(long targetUUid, final IResultListener<ShieldGangupRequest.ResponseInfo> callback) {
        ShieldGangupRequest.RequestInfo requestInfo = new ShieldGangupRequest.RequestInfo(targetUUid);
        RequestTask<ShieldGangupRequest.RequestInfo, ShieldGangupRequest.ResponseInfo> task = new RequestTask<>(ShieldGangupRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ShieldGangupRequest.ResponseInfo>() {
            @Override
            public void onSuccess(ShieldGangupRequest.ResponseInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);

    }

    /**
     * No argument is checked here; every value goes into the request as given, and any rejection
     * comes back through onError.
     */
    public static void forbiddenUser(long targetUid, int forbiddenType, int forbiddenTimeSecond, int reasonId, String remark, final IResultListener<ForbiddenUserRequest.ResponseInfo> callback) {
        ForbiddenUserRequest.RequestInfo requestInfo = new ForbiddenUserRequest.RequestInfo(targetUid, forbiddenType, forbiddenTimeSecond, reasonId, remark);
        RequestTask<ForbiddenUserRequest.RequestInfo, ForbiddenUserRequest.ResponseInfo> task = new RequestTask<>(ForbiddenUserRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ForbiddenUserRequest.ResponseInfo>() {
            @Override
            public void onSuccess(ForbiddenUserRequest.ResponseInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Like forbiddenUser, it checks nothing locally and passes each field into the request
     * unchanged, relaying the result when callback is not null.
     */
    public static void gmModifyUserInfo(long targetUid, int age, int gender, String userSign, int gamePlatform, String gameRoleName,
            int activeAppID, int activeGameID, final IResultListener<GMModifyUserInfoRequest.ResponseInfo> callback) {
        GMModifyUserInfoRequest.RequestInfo requestInfo = new GMModifyUserInfoRequest.RequestInfo(targetUid, age, gender, userSign, gamePlatform, gameRoleName, activeAppID, activeGameID);
        RequestTask<GMModifyUserInfoRequest.RequestInfo, GMModifyUserInfoRequest.ResponseInfo> task = new RequestTask<>(GMModifyUserInfoRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GMModifyUserInfoRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GMModifyUserInfoRequest.ResponseInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

    /**
     * 获取当前服务器在线人数
     */
    public static void getOnlineNum(final IResultListener<GetOnlineNumRequest.ResponseInfo> callback) {
        // The request has no fields; the caller reads the count from the response.
        GetOnlineNumRequest.RequestInfo requestInfo = new GetOnlineNumRequest.RequestInfo();
        RequestTask<GetOnlineNumRequest.RequestInfo, GetOnlineNumRequest.ResponseInfo> task = new RequestTask<>(GetOnlineNumRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetOnlineNumRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetOnlineNumRequest.ResponseInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);


    }

    /**
     * 添加收藏接口
     */
    public static void addFavorite(Profile.NewFavoritesContent content, final IResultListener<AddNewFavoritesRequestBase.ResponseInfo> callback){
        // The local favorites table is updated only after the server accepts the add.
        // callback.onSuccess runs before that write is posted to ThreadPool, so the caller's
        // handler does not wait for the row to be stored.
        AddNewFavoritesRequestUtil.AddNewFavorites(content, new IResultListener<AddNewFavoritesRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(AddNewFavoritesRequestBase.ResponseInfo response) {
                if (callback != null){
                    callback.onSuccess(response);
                }
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        FavoriteInfoModel.FavoriteDao dao = DatabaseHelper.getFavoriteInfoDao();
                        // The row is built from the same content object that was sent, not from
                        // anything in the response.
                        FavoriteInfoModel model = new FavoriteInfoModel(content);
                        dao.insertOrUpdate(model);
                        // The ADD event is posted after insertOrUpdate returns, so subscribers
                        // that reload the table on this event find the new row.
                        EventBus.getDefault().post(new FavoriteDBEvent(FavoriteDBEvent.CHANGE_TYPE.ADD, model));
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 删除收藏接口
     */
    public static void deleteFavorite(Profile.NewFavoritesContent content, final IResultListener<DeleteNewFavoritesRequestBase.ResponseInfo> callback){
        // Deletes by favorite_time: every local row whose favorite_time equals
        // content.getFavoritesTime() is removed, so two favorites with the same time would both
        // go.
        DeleteNewFavoritesRequestUtil.DeleteNewFavorites(content, new IResultListener<DeleteNewFavoritesRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DeleteNewFavoritesRequestBase.ResponseInfo response) {
                if (callback != null){
                    callback.onSuccess(response);
                }
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // A database failure is logged and swallowed, and the DELETE event is
                        // still posted afterwards, so subscribers are notified even when the row
                        // was not removed.
                        try {
                            FavoriteInfoModel.FavoriteDao dao = DatabaseHelper.getFavoriteInfoDao();
                            DeleteBuilder builder = dao.deleteBuilder();
                            builder.where().eq("favorite_time", content.getFavoritesTime());
                            builder.delete();
                        }catch (Exception e){
                            Logger.e("ProfilePbUtil", "deleteFavorite db error", e);
                        }
                        // The event carries a new model built from content, not the row that was
                        // deleted.
                        EventBus.getDefault().post(new FavoriteDBEvent(FavoriteDBEvent.CHANGE_TYPE.DELETE, new FavoriteInfoModel(content)));
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null){
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 获取收藏列表接口
     */
    public static void getFavoriteList(long clientKey, final IResultListener<GetNewFavoritesListRequestBase.ResponseInfo> callback){
        // Passes clientKey through to the request and forwards the response unchanged; unlike add
        // and delete, it writes nothing to the local table.
        GetNewFavoritesListRequestUtil.GetNewFavoritesList(clientKey, new IResultListener<GetNewFavoritesListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetNewFavoritesListRequestBase.ResponseInfo response) {
                long currentTime = clientKey;
                if (callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null){
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }


}
