/*
 * Hosts a web game player for one match battle and connects it to the app, the voice room and the
 * server. launchBattleGame packs the launch data into arguments. readArguments parses them.
 * syncRenderFirstScreen takes a preloaded player or creates one, registers the bridge APIs, joins
 * the voice room and shows loading covers. A background step then checks the game resources, and
 * either starts the game or opens a forced-update dialog whose result comes back as an event-bus
 * event. Pushes from the event bus are filtered by game and battle id and passed to the web side
 * through webListener. Exits go through gameCallback to the main process or the server, and end in
 * requestGameEndAndFinish. doWhenDestroy releases the player, the voice config, the sockets and
 * the dialogs.
 */
package com.tencent.solromex.social.module.game.battle;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.login.account.AccountManagerCore;
import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.module.GMEBuss;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.event.core.TokenUpdateEvent;
import com.tencent.solromex.social.core.event.game.BattleGameCallBackOpEvent;
import com.tencent.solromex.social.core.event.game.SingleBattleGameEvent;
import com.tencent.solromex.social.core.event.game.SingleBattleInviteEvent;
import com.tencent.solromex.social.core.event.guide.CheckNewbieIGuideViewStatusEvent;
import com.tencent.solromex.social.core.event.interprocess.game.BattleResultInfoEvent;
import com.tencent.solromex.social.core.event.interprocess.game.BattleUserMsgInfoEvent;
import com.tencent.solromex.social.core.event.interprocess.game.BattleVoiceSwitchEvent;
import com.tencent.solromex.social.core.event.interprocess.game.RankingRisePushInfoEvent;
import com.tencent.solromex.social.core.event.interprocess.game.UserExitLsGamePushInfoEvent;
import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.web.CommonWebApi;
import com.tencent.solromex.social.core.web.GameWebApiVersion;
import com.tencent.solromex.social.core.web.WebGameHelper;
import com.tencent.solromex.social.core.web.WebListener;
import com.tencent.solromex.social.core.web.WebWorkerApi;
import com.tencent.solromex.social.core.web.advertisement.AdvertisementApi;
import com.tencent.solromex.social.core.web.battle.BattleGameApi;
import com.tencent.solromex.social.core.web.proto.BattleGameBattleInfo;
import com.tencent.solromex.social.core.web.proto.GameInviteParam;
import com.tencent.solromex.social.core.web.proto.ModifyTitleBarParam;
import com.tencent.solromex.social.core.web.proto.NetworkChangeResult;
import com.tencent.solromex.social.core.web.proto.ReceivedBattleResultInfoResult;
import com.tencent.solromex.social.core.web.proto.ReceivedBattleUserMsgResult;
import com.tencent.solromex.social.core.web.proto.ReceivedRankRiseMsgResult;
import com.tencent.solromex.social.core.web.proto.ReturnToAppParam;
import com.tencent.solromex.social.core.web.proto.ShareImageOrStructMessageParam;
import com.tencent.solromex.social.core.web.proto.SingleBattleInviteParam;
import com.tencent.solromex.social.core.web.proto.UdpRecvResult;
import com.tencent.solromex.social.core.web.proto.UserExitLsGameResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.core.web.proxy.GameUdpServerManager;
import com.tencent.solromex.social.core.web.udp.UdpSocket;
import com.tencent.solromex.social.core.web.worker.WebWorkerThread;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.asset.StringBooleanEvent;
import com.tencent.solromex.social.module.asset.SwitchStateEvent;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.game.ShareDialogActivity;
import com.tencent.solromex.social.module.game.arena.ArenaHelper;
import com.tencent.solromex.social.module.game.console.ConsoleGameUtils;
import com.tencent.solromex.social.module.game.download.GameResourcePaths;
import com.tencent.solromex.social.module.game.download.GameRuntimeLoader;
import com.tencent.solromex.social.module.game.preload.GameWebViewPreloader;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.multiprocess.handler.AnchorRoomOpHandler;
import com.tencent.solromex.social.module.multiprocess.handler.BattleGameEndHandler;
import com.tencent.solromex.social.module.multiprocess.handler.BattleGameReturnToAppHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CClientExitGameHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CGetVoiceSwitchListHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CModifyVoiceSwitchHandler;
import com.tencent.solromex.social.module.multiprocess.handler.GMERemoteOpHandler;
import com.tencent.solromex.social.module.multiprocess.handler.LeaveArenaTeamHandler;
import com.tencent.solromex.social.module.multiprocess.handler.RecordRecentGamesHandler;
import com.tencent.solromex.social.module.multiprocess.handler.SingleBattleRoomHandler;
import com.tencent.solromex.social.module.multiprocess.handler.TclsUpdateHandler;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.tencent.solromex.social.module.rank.TotalRankFragment;
import com.tencent.solromex.social.module.room.RoomNavigator;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.NewUserGuideManager;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.cynovio.filemanager.GameFileManagerConfiger;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtime.filemanager.GameFileManager;
import com.cynovio.game.runtime.lockstep.LockstepManager;
import com.cynovio.game.runtime.player.GamePlayerCreator;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.zennoren.lib.thread.HCUtil;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.utils.network.NetworkUtil;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Battle;
import solromex.Common;
import solromex.GameConf;
import solromex.Message;
import solromex.Push;
import solromex.Team;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The fragment is the dismiss listener for every dialog it creates. onDismiss takes each closed
 * dialog out of the dialogs list and restores full screen.
 */
public class BattleGameFragment extends BaseFragment implements DialogInterface.OnDismissListener {
    private static final String TAG = "BattleGameFragment";

    /**
     * launchBattleGame writes these argument keys, and readArguments reads them.
     * getDuplicateInstanceStrategy also reads KEY_GAME_ID. A rename has to be made on both the
     * writing and the reading side.
     */
    private static final String KEY_GAME_ID = "game_id";
    private static final String KEY_GME_INIT_INFO = "game_init_info";
    private static final String KEY_GAME_RETURN_INFO = "game_return_info";
    private static final String KEY_GME_ROOM_NAME = "gme_room_name";
    private static final String KEY_DEFAULT_MIC_ENABLE = "default_mic_enable";
    private static final String KEY_IS_FROM_GUIDE_INVITE = "is_from_guide_invite";
    private static final String KEY_MIC_TPYE_KEY = "key_mic_room_type";
    /**
     * Only onWebViewConfigFinish sets this, and nothing clears it. Until then,
     * doWhenVisibleChanged sends no foreground or background notice to the web side.
     */
    private boolean webViewConfigFinished = false;

    /**
     * The generated view binder fills these four fields in bind and sets them back to null in
     * unbind. They are null outside that window.
     */
    @Bind(R.id.webview_container)
    FrameLayout webviewContainer;
    @Bind(R.id.game_resource_loading_stub)
    ViewStub gameLoadingViewStub;
    @Bind(R.id.loading_container)
    ViewGroup loadingContainer;
    @Bind(R.id.loading_fg)
    ImageView loadingFg;

    /**
     * Parsed from the launch bytes in readArguments and replaced by updateBattleInfo when a
     * NEW_GAME invite arrives. The exit paths, the voice room and the push filters all read the
     * battle id from it.
     */
    private Common.CBattleInitInfo battleInitInfo;
    /**
     * Parsed from JSON in readArguments. getBattleInfo returns it to the web side, and it is the
     * default return payload for onReturnToApp.
     */
    private BattleGameBattleInfo.BattleGameReturnInfo returnInfo;
    /**
     * Name of the voice room pushed in joinVoiceRoom. It starts from the arguments, and
     * updateBattleInfo rebuilds it with buildBattleKey.
     */
    private String roomName;
    private boolean defaultMicEnable;
    private boolean isFromGuideInvite;

    /**
     * -1 means the wallet has not been read yet. A pool thread in syncRenderFirstScreen writes
     * this value, and so does walletObserver.
     */
    private int gameCoinNum = -1;
    /**
     * Holds the game id of a pending app-wide forced update, or -1 when none is pending. volatile
     * makes a write on one thread visible to reads on other threads.
     */
    private volatile int forceUpdatingGameId = -1;
    /**
     * The Tcls endpoint key whose update finish this fragment is waiting for. Both null and ""
     * mean nothing is awaited, and the StringBooleanEvent handler returns early for either.
     */
    private volatile String forceUpdatingGameTclsUniqueKey = null;
    private int gameId;
    /**
     * Only onSetGameStatus writes this, from the value the web side reports.
     */
    private GameStatus gameStatus = null; //从web的回调解析
    /**
     * Token returned by HCUtil.startNormalPerformance in onCreate. -1 means no token was obtained,
     * and doWhenDestroy stops only a real token.
     */
    private int performanceToken = -1;
    /**
     * Dialogs that are shown right now. A dialog is added just before show, removed in onDismiss,
     * and any still showing is dismissed in doWhenDestroy.
     */
    private List<Dialog> dialogs = new ArrayList<>();
    /**
     * Set when initWebView took over a preloaded player. startPlayingGame then only restarts the
     * timer and does not load the game URL again.
     */
    private volatile boolean isPreloaded = false;
    /**
     * Stays null unless the launch arguments held a RoomType. Both BattleGameApi instances get it
     * when it is set.
     */
    private GMERoomManager.RoomConfig.RoomType micRoomType;

    /**
     * Static, so every instance shares it. It is true from syncRenderFirstScreen until
     * doWhenDestroy. The user-status updates to the web side are sent only while it is true.
     */
    public static boolean isGameActive;

    public int getGameId() {
        return gameId;
    }

    /**
     * Returns false and shows a toast when initInfo is null. Opens as the root fragment if the
     * activity has no fragment yet.
     */
    public static boolean launchBattleGame(BaseFragmentActivity activity, int gameId, byte[] initInfo, String returnInfo, String roomName, boolean defaultMicEnable, boolean isFromGuideInvite, GMERoomManager.RoomConfig.RoomType micType) {
        if (initInfo == null) {
            CustomToastView.showToastView("游戏启动参数错误");
            return false;
        }
        // readArguments reads these keys back. micType is left out when it is null, so the
        // instanceof check there leaves micRoomType null.
        Bundle b = new Bundle();
        b.putInt(KEY_GAME_ID, gameId);
        b.putByteArray(KEY_GME_INIT_INFO, initInfo);
        b.putString(KEY_GAME_RETURN_INFO, returnInfo);
        b.putString(KEY_GME_ROOM_NAME, roomName);
        b.putBoolean(KEY_DEFAULT_MIC_ENABLE, defaultMicEnable);
        b.putBoolean(KEY_IS_FROM_GUIDE_INVITE, isFromGuideInvite);
        if (micType != null) {
            b.putSerializable(KEY_MIC_TPYE_KEY, micType);
        }

        if (activity.getTopFragment() == null) {
            activity.loadRootFragment(R.id.container, new BattleGameFragment(), b);
        } else {
            // With a fragment already on top, the new game is pushed onto the existing stack
            // instead of replacing the root.
            activity.startFragment(new BattleGameFragment(), b, true, 2, true);
        }
        return true;
    }

    /**
     * Both BattleGameApi instances built in registerGameApis hold this callback. Calls from the
     * web game reach the fragment through it.
     */
    private BattleGameApi.GameCallback gameCallback = new BattleGameApi.GameCallback() {
        @Override
        public BattleGameBattleInfo getBattleInfo() {
            // A new object is built on each call from the current fields. After updateBattleInfo,
            // the web side therefore gets the new battle.
            return new BattleGameBattleInfo(battleInitInfo, returnInfo);
        }

        @Override
        public void onShowProfileCard(int ret, long uid) {
            // Rapid repeated taps are logged and dropped, so only one profile card opens.
            if (NoDoubleClickUtils.isDoubleClick()) {
                Logger.i(TAG, "onShowProfileCard double CLick!!! " + ret + "  " + uid);
                return;
            }
            // The profile card is opened with the game's orientation and full-screen state, so it
            // matches the game screen.
            ShareDialogActivity.startProfileCard(mActivity, ret, uid, isLandscapeGame(), getIsFullscreen());
        }

        @Override
        public void onReturnToApp(@Nullable BattleGameBattleInfo.BattleGameReturnInfo returnParams, boolean isRecoverReady) {
            Logger.e(TAG, "onReturnToApp - " + isRecoverReady + " " + ((returnParams != null) ? returnParams.toString() : "null"));
            // Requests can come from the web side after the fragment has left its host. Without
            // this guard, the loading view and the inter-process request would run with no
            // context.
            if (isDetached() || getContext() == null) {
                Logger.e(TAG, "onReturnToApp but BattleGameFragment has destroyed");
                return;
            }
            // The full-screen loading covers the wait for the main process. onSuccess and onError
            // hide it again.
            showFullScreenLoading();
            // Asks the main-process service to run BattleGameReturnToApp with the battle id, the
            // return params and the recover flag. Callbacks are set to come back on the main
            // thread because they change views and finish the fragment.
            InterProcessRequestBuilder.to(MainProcessService.class).setMethodName("BattleGameReturnToApp")
                    .setData(BattleGameReturnToAppHandler.createArguments(
                            battleInitInfo.getBattleInfo().getBattleId(), returnParams, isRecoverReady))
                    .setCallbackInMainThread(true)
                    .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            // Success only hides the loading. The fragment is closed by
                            // onProgress, which the main process calls while it handles the
                            // request.
                            hideFullScreenLoading();
                        }

                        @Override
                        public void onProgress(Bundle bundle) {
                            // If instance state has already been saved, the fragment cannot be
                            // finished now. Teardown runs at once, and the finish is put off until
                            // the fragment is visible again.
                            if (!mHasSavedInstance) {
                                requestGameEndAndFinish();
                            } else {
                                setWaitingFinishSelf();
                            }
                        }

                        @Override
                        public void onError(int code, String msg, Bundle extras) {
                            // On error the loading is hidden and the game stays open, so the user
                            // can try to leave again.
                            hideFullScreenLoading();
                        }
                    });
        }

        @Override
        public void defaultReturnToApp() {
            Logger.i(TAG, "defaultReturnToApp");
            // Falls back to the return info from the launch arguments, with recovery marked as not
            // ready.
            onReturnToApp(returnInfo, false);
        }

        @Override
        public void onSwitchMicVoiceStatus() {
            // Only a version-two bridge is told about the change. It gets an empty success
            // payload, and the web side must read the new mic state itself.
            if (webListener != null && isGameActive) {
                if (GameWebApiVersion.isVersionTwo()) {
                    webListener.onUserStatusUpdate(WebProtoUtil.getRspString(0, ""));
                }
            }
        }

        @Override
        public void onExitGameRoom(ReturnToAppParam param, IResultListener<String> resultListener) {
            // The return type picks which server-side leave request runs before the game closes.
            // An unknown type does nothing and never calls resultListener.
            switch (param.returnInfo.type) {
                // Chat return: the server exit request runs first. Success then goes through
                // onReturnToApp, which closes the game from its onProgress callback.
                case "chat": {
                    showFullScreenLoading();
                    CClientExitGameHandler.requestExitGame(battleInitInfo.getBattleInfo().getBattleId(), new IResultListener() {
                        @Override
                        public void onSuccess(Object o) {
                            // The listener is untyped, so the result is cast to the exit response
                            // type here.
                            handleExitRsp((Battle.CClientExitGameRsp) o);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            hideFullScreenLoading();
                            // These two error codes still count as a successful exit. Local state
                            // is reset and the flow continues as if the server had agreed.
                            if (errorCode == 1900001 || errorCode == 1900003) {
                                SingleBattleRoomHandler.resetSingleBattleStatus();
                                onReturnToApp(returnInfo, false);
                                resultListener.onSuccess("exitGameRoom success");
                            } else {
                                resultListener.onError(errorCode, errorMessage);
                            }
                        }

                        // Helper for the success path. The response fields are not read; only the
                        // fact that the exit succeeded is used.
                        public void handleExitRsp(Battle.CClientExitGameRsp rsp) {
                            hideFullScreenLoading();
                            SingleBattleRoomHandler.resetSingleBattleStatus();
                            onReturnToApp(returnInfo, false);
                            resultListener.onSuccess("exitGameRoom success");
                        }
                    });
                }
                break;
                // Room return: the anchor room is left and the game ends directly, without the
                // return-to-app request to the main process.
                case "room":
                    showFullScreenLoading();
                    AnchorRoomOpHandler.exitRoom(true, false, new IResultListener() {
                        @Override
                        public void onSuccess(Object o) {
                            hideFullScreenLoading();
                            resultListener.onSuccess("exitGameRoom success");
                            requestGameEndAndFinish();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            hideFullScreenLoading();
                            resultListener.onError(errorCode, errorMessage);
                        }
                    });
                    break;
                // Player return: the same server exit as for chat, but the game ends directly
                // through requestGameEndAndFinish instead of onReturnToApp.
                case "player": {
                    showFullScreenLoading();
                    CClientExitGameHandler.requestExitGame(battleInitInfo.getBattleInfo().getBattleId(), new IResultListener() {
                        @Override
                        public void onSuccess(Object o) {
                            handleExitRsp((Battle.CClientExitGameRsp) o);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            hideFullScreenLoading();
                            // Same as the chat case: these codes count as an exit that has already
                            // happened.
                            if (errorCode == 1900001 || errorCode == 1900003) {
                                SingleBattleRoomHandler.resetSingleBattleStatus();
                                resultListener.onSuccess("exitGameRoom success");
                                requestGameEndAndFinish();
                            } else {
                                resultListener.onError(errorCode, errorMessage);
                            }
                        }

                        // The listener is told about success before the delayed finish starts.
                        public void handleExitRsp(Battle.CClientExitGameRsp rsp) {
                            hideFullScreenLoading();
                            SingleBattleRoomHandler.resetSingleBattleStatus();
                            resultListener.onSuccess("exitGameRoom success");
                            requestGameEndAndFinish();
                        }
                    });
                }
                break;
                // Arena return: the team is left using route info derived from battleInitInfo. On
                // failure a toast is shown and the game stays open.
                case "arena": {
                    showFullScreenLoading();
                    LeaveArenaTeamHandler.leaveArenaTeam(ArenaHelper.INSTANCE.getArenaRouteInfo(battleInitInfo), new IResultListener<Team.LeaveArenaTeamRsp>() {
                        @Override
                        public void onSuccess(Team.LeaveArenaTeamRsp leaveArenaTeamRsp) {
                            Logger.d("TreasureGameRoomFragmentGame", "onExitGameRoom LeaveArenaTeam success");
                            hideFullScreenLoading();
                            resultListener.onSuccess("exitGameRoom success");
                            requestGameEndAndFinish();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            Logger.d("TreasureGameRoomFragmentGame", "LeaveArenaTeam error form BattleGameFragment errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                            hideFullScreenLoading();
                            CustomToastView.showToastView("退出失败");
                            resultListener.onError(errorCode, errorMessage);
                        }

                    });
                }
                break;
            }
        }

        @Override
        public void onUdpRecv(String uid, String data) {
            // initWebView assigns webListener before it registers the APIs that hold this
            // callback.
            webListener.onUdpRecv(new UdpRecvResult(uid, data));
        }
    };


    private WebListener webListener;

    /**
     * Only the root-namespace BattleGameApi gets this listener. The namespaced instance has no web
     * actions bound.
     */
    private CommonWebApi.OnWebActionListener webActionListener = new CommonWebApi.OnWebActionListener() {

        @Override
        public void onLaunchFeedbackFragment() {
            Bundle bundle = BrowserUrlHelper.buildFeedbackArgs();
            StartFragment.launchBrowser((BaseFragmentActivity) getActivity(), bundle);
        }

        @Override
        public void onShowGameRankList(int gameId) {
            TotalRankFragment.startForGame(gameId, (BaseFragmentActivity) getActivity());
        }

        @Override
        public void onGameShareAction(int type, CompletionHandler<String> handler, CommonWebApi.WebListenerUIRecall recall) {
            // Share requests are handed to the recall the bridge supplies. A null recall drops the
            // request without a reply.
            if (recall != null) {
                recall.onGameShareAction(type, BattleGameFragment.class, handler, mActivity);
            }
        }

        @Override
        public void onShareAction(int type, WebShareParam model, CommonWebApi.WebListenerUIRecall recall) {
            if (recall != null) {
                // The share UI is opened in the game's orientation and full-screen state.
                recall.onShareAction(type, model, mActivity, BattleGameFragment.class, isLandscapeGame(), getIsFullscreen());
            }
        }

        @Override
        public void onShareImageOrStructMessageAction(ShareImageOrStructMessageParam param, CompletionHandler<String> handler, CommonWebApi.WebListenerUIRecall recall) {
            if (recall != null) {
                recall.onShareImageOrStructMessageAction(gameId, param, handler, mActivity, BattleGameFragment.class, isLandscapeGame(), getIsFullscreen());
            }
        }

        @Override
        public void onCloseH5(int type) {
        }

        @Override
        public void onModifyTitleBar(ModifyTitleBarParam param) {

        }

        @Override
        public CommonWebApi.JsbGameType getGameType() {
            // The game type comes from the mode config of the current battle. A 1v1 mode reports
            // MATCH_GAME_1V1, and anything else, including a missing battleInitInfo, reports
            // MATCH_GAME_ROOM.
            return isMatch1v1() ? CommonWebApi.JsbGameType.MATCH_GAME_1V1 : CommonWebApi.JsbGameType.MATCH_GAME_ROOM;
        }

        @Override
        public void onSetGameStatus(int status) {
            // Status 1 maps to GAMING and every other value maps to READY.
            gameStatus = status == 1 ? GameStatus.GAMING : GameStatus.READY;
        }

        @Override
        public void onSetGameSoundEnable(int gameId, boolean enable) {
            // The per-game sound setting is stored first, and then the change is echoed back to
            // the web side.
            ConsoleGameUtils.setSoundEnabled(gameId, enable);
            if (webListener != null) {
                webListener.onGameSoundEnableChange(enable);
            }
        }

        @Override
        public void onSetFullScreen(boolean fullScreen) {
            setIsFullScreen(fullScreen);
        }

        @Override
        public void onWebPageReady(int type) {
            // Logs the time since loadStartTime, which startPlayingGame sets.
            Logger.e(TAG, "webPage loading cost " + (System.currentTimeMillis() - loadStartTime) + "ms");
            // Both covers are removed once the page is ready. hideLoadingContainer also cancels
            // any pending timed hide.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    hideFullScreenLoading();
                    hideLoadingContainer();
                }
            });
        }
    };

    /**
     * registerDBObservers registers this observer, limited to the current user's uid.
     */
    private IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> arrayList) {
            if (webListener != null) {
                // Only the first row is read. The web side is notified only when the coin count
                // really changes; the starting -1 means the first update always notifies.
                if (gameCoinNum != arrayList.get(0).gameCoinNum) {
                    webListener.onCoinAmountChanged();
                    gameCoinNum = arrayList.get(0).gameCoinNum;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {
            // Any friend change sends an empty success payload. The web side has to fetch the
            // relation data itself.
            if (webListener != null) {
                webListener.onRelationChangeV2(WebProtoUtil.getRspString(0, ""));
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * setWaitingFinishSelf sets this and finishSelfWhenResume clears it. doWhenVisibleChanged
     * checks it when the fragment becomes visible.
     */
    private boolean needFinishSelfWhenResume = false;

    @Override
    public View initInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the four views that the view binder looks up by id.
        View rootView = inflater.inflate(R.layout.fragment_battle_game, null);
        return rootView;
    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {
        if (argument != null) {
            // A missing game id becomes -1. No config is found for it, and forceUpdateGame ignores
            // it.
            gameId = argument.getInt(KEY_GAME_ID, -1);
        }
        // The bridge version is global state. It changes only when the cached config exists and is
        // marked shown. Otherwise the version from a previous game is kept.
        GameConf.GameListConf config = ConfigUtil.getGameConfCached(gameId);
        if (config != null && config.getIsShown() == 1) {
            GameWebApiVersion.setBridgeVersion(config.getJsBridgeVersion());
        }

        try {
            // A parse failure is logged and leaves battleInitInfo unchanged, which is null on a
            // new fragment.
            battleInitInfo = Common.CBattleInitInfo.parseFrom(argument.getByteArray(KEY_GME_INIT_INFO));
        } catch (Exception e) {
            Logger.e(TAG, "parse battleInitInfo failed", e);
        }
        // Gson returns null for a null JSON string, so a launch without return info leaves
        // returnInfo null.
        returnInfo = new Gson().fromJson(argument.getString(KEY_GAME_RETURN_INFO), BattleGameBattleInfo.BattleGameReturnInfo.class);
        roomName = argument.getString(KEY_GME_ROOM_NAME);
        defaultMicEnable = argument.getBoolean(KEY_DEFAULT_MIC_ENABLE);
        isFromGuideInvite = argument.getBoolean(KEY_IS_FROM_GUIDE_INVITE);

        // instanceof is false for a missing value, so micRoomType then keeps its null default.
        if (argument.getSerializable(KEY_MIC_TPYE_KEY) instanceof GMERoomManager.RoomConfig.RoomType) {
            micRoomType = (GMERoomManager.RoomConfig.RoomType) argument.getSerializable(KEY_MIC_TPYE_KEY);
        }
        Logger.i(TAG, "readArguments returnInfo - " + ((returnInfo != null) ? returnInfo.toString() : null));
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity mActivity, View rootView, Bundle savedInstanceState) {
        // Turned on before any bridge or voice callback can run, because those callbacks check it.
        isGameActive = true;
        RecordRecentGamesHandler.recordRecentGame(gameId);
        GameConf.GameListConf config = ConfigUtil.getGameConfCached(gameId);
        // The loader is built even when the cached config is null. checkGameResource uses it
        // later.
        gameRuntimeLoader = new GameRuntimeLoader(config);
        if (config != null) {
            // The loading cover shows the game's match background. The transparent placeholder and
            // error drawables leave the cover empty while the image loads or if it fails.
            GlideUtils.load(CDNConstant.getCompleteUrl(config.getMatchBg())).placeholder(new ColorDrawable(Color.TRANSPARENT)).error(new ColorDrawable(Color.TRANSPARENT)).into(loadingFg);
        }
        if (config != null && config.getHideSystemBar() != 0) {
            setIsFullScreen(true);
        }
        // Orientation follows the config's landscape flag, and a missing config gives portrait.
        setIsLandscape(isLandscapeGame());
        //初始化webgame
        GameWebViewPreloader.PreloadResult preloadResult = initWebView();
        // resourceReady is true only when a preload result exists and reports its files as ready.
        // A freshly created player counts as not ready.
        boolean resourceReady = preloadResult != null && preloadResult.resourceReady;
        // The wallet query runs on a pool thread and writes gameCoinNum from there.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                WalletModel model = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
                // If there is no wallet row, the count is 0, which keeps it apart from the "not
                // loaded" value of -1.
                gameCoinNum = model != null ? model.gameCoinNum : 0;
            }
        });
        // Only CDN-resource games whose files are not ready get the full-screen loading.
        // onWebViewConfigFinish or onWebPageReady hides it.
        if (config != null && config.getResType() == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_CDN && !resourceReady) {
            showFullScreenLoading(1000);
        }

        // Registers for user volume events. They arrive in onEvent(GMEEventMessage), which keeps
        // only the events whose matchesListener(this) is true.
        GMERemoteOpHandler.registerListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this, 500);//用户说话大小音量
        if (GMEManager.getGmeBuss() != null) {
            GMEBuss.checkVoicePermission(getActivity());
        }
        // The mic state is set before joinVoiceRoom, which reads the battle-game mic state to
        // choose the switch value it sends.
        GMERemoteOpHandler.setMicEnabled(GMERoomManager.RoomConfig.RoomType.BATTLE_GAME, defaultMicEnable);
        joinVoiceRoom();

        if (!resourceReady) {
            // The loading cover stays until the page reports ready. The delay is effectively never
            // reached.
            showLoadingDelayed(Integer.MAX_VALUE);
        }
        if (getActivity() != null) {
            // The returned layout listener is kept so that doWhenDestroy can detach it from the
            // same activity.
            keyboardLayoutListener = KeyboardUtil.attachListener(getActivity(), keyboardListener);
        }
    }

    /**
     * This runs the destroy work and leaves the event bus now, so the game stops taking callbacks
     * while it waits to be finished on resume.
     */
    private void setWaitingFinishSelf() {
        // The teardown runs before the flag is set, so the player, the voice config and the
        // dialogs are released even though the fragment stays until it is visible again.
        doWhenDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Logger.e(TAG, "setWaitingFinishSelf unregisterEventBus", ex);
        }
        needFinishSelfWhenResume = true;
    }

    private void finishSelfWhenResume() {
        // The flag is cleared first, so a later visibility change does not try to finish again.
        needFinishSelfWhenResume = false;
        finishSelfOnce();
    }

    /**
     * Turns true on the first finishSelfOnce call and is never reset.
     */
    boolean finishing = false;

    /**
     * This guards against finishing twice, because several paths (resume, delayed finish) can ask
     * to finish.
     */
    private boolean finishSelfOnce() {
        if (!finishing) {
            finishing = true;
            return finishSelf();
        }
        return false;
    }

    /**
     * Besides the base handling, this tells the web side about visibility and runs a deferred
     * finish.
     */
    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        // Foreground and background changes go to the web side only after the config has finished.
        if (webViewConfigFinished) {
            if (visible) {
                // webListener exists here because webViewConfigFinished only becomes true after
                // initWebView has assigned it.
                webListener.onApplicationEnterForeground(WebProtoUtil.getRspErrorString(0, ""));
            } else {
                webListener.onApplicationEnterBackground(WebProtoUtil.getRspErrorString(0, ""));
            }
        }
        // Finishing that was deferred after instance state was saved happens on the first visible
        // change.
        if (visible && needFinishSelfWhenResume) {
            Logger.e(TAG, this.getClassSimpleName() + " doOnVisiableChanged true mNeedFinishSelfWhenResume");
            finishSelfWhenResume();
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
        // The resource check is posted to the UI thread because its callbacks change views and
        // start the player.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                checkGameResource();
            }
        });
    }

    @Override
    protected void registerDBObservers() {
        // The wallet observer is limited to the current uid. The friend table is opened per user,
        // so the same uid must be used when unregistering.
        DatabaseHelper.getWalletDao().registerObserver(walletObserver, new ObserverConstraint().addEqual("uid", AccountManager.getInstance().getUserId2()));
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        // Unregisters the same observer objects, from the same per-user tables, that
        // registerDBObservers registered.
        DatabaseHelper.getWalletDao().unregisterObserver(walletObserver);
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendObserver);
    }

    private long loadStartTime;

    private GameWebViewPreloader.PreloadResult initWebView() {
        // The player fills the container, and then the per-game margin adjustment changes the
        // params before they are applied.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebGameHelper.adjustWebviewMargin(gameId, params);
        GameConf.GameListConf config = ConfigUtil.getGameConfCached(gameId);
        // Takes the preloaded player for this config if the preloader holds one. The result says
        // whether it came with its resources ready.
        GameWebViewPreloader.PreloadResult preloadResult = GameWebViewPreloader.getInstance().takePreloadedPlayer(config);
        if (preloadResult != null && preloadResult.player != null) {
            gamePlayer = preloadResult.player;
            isPreloaded = true;
            webviewContainer.addView(gamePlayer.getPlayerView(), params);
            Logger.i(TAG, "initWebView use preload");
        } else {
            // A new player is created with the container's context when nothing was preloaded.
            gamePlayer = GamePlayerCreator.createGamePlayer(this.webviewContainer.getContext(), null);
            webviewContainer.addView(gamePlayer.getPlayerView(), params);
            Logger.i(TAG, "initWebView do create");
        }

        // A preloaded player may still hold APIs from before, so they are cleared before this
        // fragment registers its own.
        gamePlayer.unregisterAllApi();
        // Keeps the screen awake while the player view is attached.
        gamePlayer.getPlayerView().setKeepScreenOn(true);
        // webListener is created before registerGameApis because AdvertisementApi and the worker
        // callback both use it.
        webListener = new WebListener(gamePlayer);
        //接口注册
        registerGameApis();
        // If the resources are ready, the player starts and the config is treated as finished at
        // once. Otherwise the ready listener finishes it. A preloaded player without resources
        // still starts now.
        if (preloadResult != null && preloadResult.resourceReady) {
            // A player with ready resources is started at once, and the config counts as finished
            // without waiting for a listener.
            gamePlayer.start();
            if (webViewStatusCallBack != null) {
                webViewStatusCallBack.onWebViewConfigFinish();
            }
        } else {
            if (preloadResult != null) {
                gamePlayer.start();
            }
            // When resources load later, the ready callback marks the config finished. That sets
            // webViewConfigFinished and moves the loading cover to a 5-second timeout.
            gamePlayer.setPlayerStatusListener(new IGamePlayer.PlayerStatusListener() {
                @Override
                public void onGameResLoadReady() {
                    Logger.d(TAG, "preload finish,gameId : in create " + gameId);
                    if (webViewStatusCallBack != null) {
                        webViewStatusCallBack.onWebViewConfigFinish();
                    }
                }
            });
        }
        // syncRenderFirstScreen reads resourceReady from this result to decide which loading
        // covers to show.
        return preloadResult;
    }

    /**
     * The recall of the root-namespace API. doWhenDestroy releases it with onDestroy.
     */
    CommonWebApi.Recall recall;

    private void registerGameApis() {
        // The namespaced instance carries the guide-invite flag and the game id. The mic room type
        // is set after registration.
        BattleGameApi battleGameApi = new BattleGameApi(gameCallback);
        battleGameApi.setFirstGameByGuideInvite(isFromGuideInvite);
        battleGameApi.setGameId(gameId);
        gamePlayer.registerApi(battleGameApi);
        if (micRoomType != null) {
            battleGameApi.setCurrentRoomType(micRoomType);
        }

        //帧同步接口
        LockstepManager.getInstance().registerLockstepApi(this.gamePlayer);

        // The advertisement API talks to the page through webListener and is limited to this game
        // id.
        AdvertisementApi advertisementApi = new AdvertisementApi(webListener, gameId);
        gamePlayer.registerApi(advertisementApi);

        // A second API instance is registered with an empty namespace, so its methods are exposed
        // at the bridge root. Its recall is kept so it can be released on destroy.
        BattleGameApi rootApi = new BattleGameApi(gameCallback);
        // The root instance gets the web action listener and this fragment, which the namespaced
        // instance does not.
        rootApi.setOnWebActionListener(webActionListener);
        rootApi.setFragment(this);
        this.recall = rootApi.getRecall();
        rootApi.setGameId(gameId);
        //设置空的bridge 名字
        rootApi.setNamespace("");
        gamePlayer.registerApi(rootApi);
        if (micRoomType != null) {
            rootApi.setCurrentRoomType(micRoomType);
        }

        String serverType = SocialUtil.getServerType();
        String envName = "release";
        // The server type picks the game file root prefix in debug builds only: "3" gives exp, "1"
        // gives test, any other value but "2" gives daily. Release builds and type "2" use
        // release.
        if (SocialUtil.isRealDebugMode() && !"2".equals(serverType)) {
            if ("3".equals(serverType)) {
                envName = "exp";
            } else if ("1".equals(serverType)) {
                envName = "test";
            } else {
                envName = "daily";
            }
        }

        //FileManager设置
        GameFileManagerConfiger.getInstance()
                .setGameCacheDirectoryMaxSize(ConfigUtil.getGameCacheDirMaxSize())
                .setGameDataDirectoryMaxSize(ConfigUtil.getGameDataDirMaxSize())
                .setGameFileRootPathPrefix(envName)
                .setUserKey(ServiceCenter.getService(ILoginCoreService.class).getUserId() + "");
        // The file manager API is registered only after the configurer above has set the size
        // limits, the root prefix and the user key.
        GameFileManager.getInstance().registerGameFileManagerApi(gameId, this, gamePlayer);

        // Messages and exits from worker threads are forwarded to the page. The null checks cover
        // callbacks that arrive when webListener has not been set.
        WebWorkerApi webWorkerApi = new WebWorkerApi(gameId, new WebWorkerThread.OnWebWorkerCallback() {
            @Override
            public void onPostMessage(long threadId, JsonObject data) {
                if (webListener != null) {
                    webListener.onWorkerMessage(data);
                }
            }

            @Override
            public void onThreadExit(long threadId) {
                if (webListener != null) {
                    webListener.onWorkerClosed(threadId);
                }
            }
        });
        gamePlayer.registerApi(webWorkerApi);
    }


    ApolloDialog dialog;

    //资源更新
    private GameRuntimeLoader gameRuntimeLoader;
    /**
     * Both stay null until setLoadingVisible(true) first inflates the stub. After that they point
     * at the inflated view.
     */
    SafeLottieAnimationView loadingAnimation;
    ViewGroup loadingView;
    /**
     * initWebView sets this, and the delayed task in doWhenDestroy sets it back to null.
     */
    IGamePlayer gamePlayer;

    private void checkGameResource() {
        //加载资源
        gameRuntimeLoader.load(true, new GameRuntimeLoader.LoadCallback() {
            // Ready hides the resource loading and starts the game. Copying shows it. A failure
            // hides it and offers a forced update. Blocked shows it and may record the key of the
            // update in progress.
            @Override
            public void onReady() {
                setLoadingVisible(false);
                startPlayingGame();
            }

            @Override
            public void onCopying(GameRuntimeLoader.CopyMode copyMode) {
                setLoadingVisible(true);
            }

            @Override
            public void onFailed(GameRuntimeLoader.LoadError loadError) {
                setLoadingVisible(false);
                // The failure turns into a forced-update offer. A repeated failure for the same id
                // is ignored while the update is pending.
                forceUpdateGame(gameId);
            }

            @Override
            public void onBlocked(GameRuntimeLoader.UpdateBlock block, Object blockerData) {
                setLoadingVisible(true);
                if (block == GameRuntimeLoader.UpdateBlock.independentTclsGameUpdating && blockerData instanceof TclsConfigUtil.TclsEndpoint) {
                    // This records the key of the independent update already running. Its finish
                    // event then goes through the StringBooleanEvent handler.
                    forceUpdatingGameTclsUniqueKey = ((TclsConfigUtil.TclsEndpoint) blockerData).getEndpointKey();
                }
            }
        });
    }

    /**
     * Returns true when the game is already running or the URL load starts. It returns false for a
     * missing config or player.
     */
    private boolean startPlayingGame() {
        // A preloaded player is already playing. Only the load timer restarts, for the page-ready
        // log.
        if (isPreloaded) {
            loadStartTime = System.currentTimeMillis();
            return true;
        } else {
            GameConf.GameListConf config = ConfigUtil.getGameConfCached(gameId);
            if (config == null) {
                Logger.e(TAG, "config is null,gameId is " + gameId);
                CustomToastView.showToastView("配置错误，无法加载游戏");
                return false;
            }

            if (this.gamePlayer == null) {
                Logger.e(TAG, "dWebView == null");
                return false;
            }
            loadStartTime = System.currentTimeMillis();
            // The game loads from its resource URL, with the config's inner resource path.
            return WebGameHelper.playGame(gamePlayer, gameId, GameResourcePaths.getResourceUrl(gameId), GameResourcePaths.getInnerResPath(config));
        }
    }

    /**
     * Shows or hides the inflated resource-loading view and its looping animation.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            if (loadingAnimation == null) {
                // The stub can be inflated only once. loadingAnimation being null marks that it
                // has not been inflated yet.
                loadingView = (ViewGroup) gameLoadingViewStub.inflate();
                loadingAnimation = loadingView.findViewById(R.id.game_resource_loading_animation);
            }

            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
            // The animation is set up only when it is not running, so repeated calls do not
            // restart it.
            if (!loadingAnimation.isAnimating()) {
                loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
                loadingAnimation.setRepeatMode(ValueAnimator.RESTART);
                loadingAnimation.setImageAssetsFolder("lottie/loading_pro/images");
                loadingAnimation.setAnimation("lottie/loading_pro/EffectsAnima_loading_loop.json");
                loadingAnimation.playAnimation();
            }
        } else {
            if (loadingAnimation != null) {
                // Hiding pauses the animation. The next show finds it not animating and sets it up
                // and plays it again.
                loadingAnimation.pauseAnimation();
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    private void forceUpdateGame(final int gameId) {
        // A gameId of zero or less is never updated. The same id while an update is pending is
        // also ignored, so only one update dialog is shown per game.
        if (gameId <= 0 || forceUpdatingGameId == gameId) {
            return;
        }
        if (isDetached() || getContext() == null) {
            Logger.e(TAG, "forceUpdateGame" + gameId + " but fragment has destroyed");
            return;
        }

        // This is set before the dialog appears, so a repeated load failure cannot open a second
        // dialog.
        forceUpdatingGameId = gameId;
        // Cancel ends the game. Update shows the loading and starts a per-game Tcls update when
        // the game has an endpoint; the key is stored, so StringBooleanEvent handles the result.
        // Otherwise an app-wide update starts, and SwitchStateEvent handles the result through
        // forceUpdatingGameId.
        ApolloDialog dialog = new ApolloDialog.Builder(getContext())
                .setTitle("版本更新")
                .setMessage("点击更新才可以开始游戏")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        requestGameEndAndFinish();
                    }
                })
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setLoadingVisible(true);
                        TclsConfigUtil.TclsEndpoint tclsEndpoint = TclsConfigUtil.getTclsEndpoint(gameId);
                        if (tclsEndpoint != null) {
                            TclsUpdateHandler.forceUpdateTclsGame(gameId, "forceUpdateGame confirm");
                            forceUpdatingGameTclsUniqueKey = tclsEndpoint.getEndpointKey();
                            Logger.i(TAG, "GameTcls forceUpdateGame,waiting for finishEvent,gameId:" + gameId + " - " + forceUpdatingGameTclsUniqueKey);
                        } else {
                            TclsUpdateHandler.forceUpdateAppTcls("forceUpdateGame confirm");
                        }
                    }
                }).create();
        // In full screen the dialog hides the navigation bar too, so showing it does not pull the
        // bars back.
        if (getIsFullscreen()) {
            dialog.setHideNavigatorBar();
        }
        // The listener is set before show, so onDismiss always removes the dialog from dialogs.
        dialog.setOnDismissListener(this);
        dialogs.add(dialog);
        dialog.show();
    }

    private OnKeyboardListener keyboardListener = new OnKeyboardListener() {
        @Override
        public void onKeyboardShowChange(boolean show) {
            // Closing the keyboard can show the system bars, so full screen is set again while
            // visible.
            if (!show && isVisible() && getIsFullscreen()) {
                setIsFullScreen(true);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The performance token is started before the base onCreate. doWhenDestroy stops it.
        performanceToken = HCUtil.startNormalPerformance(null, HCUtil.longTime, HCUtil.HCScence.APP_SCENE_UNDEFINE);
        super.onCreate(savedInstanceState);
    }

    public void onEvent(GMERemoteOpHandler.GMEEventMessage event) {
        if (event.matchesListener(this)) {

            switch (event.eventType) {


                //用户说话大小音量
                case ITMG_MAIN_EVNET_TYPE_USER_VOLUMES:
                    // The speaker list is rebuilt from scratch on each volume event. The extras
                    // bundle maps uid strings to volume levels.
                    voiceUids.clear();
                    Set<String> keySet = event.extras.keySet();
                    if (keySet != null) {
                        for (String key : keySet) {
                            int value = event.extras.getInt(key, 0);
                            // Only uids with a volume above 1 count as speaking. Keys that do not
                            // parse as a long are logged and skipped.
                            if (value > 1) {
                                try {
                                    voiceUids.add(Long.valueOf(key));
                                } catch (Exception e) {
                                    Logger.e(TAG, "GMERemoteOpHandler.GMEIPCEvent parse uid error - " + key, e);
                                }
                            }
                        }
                    }
                    if (webListener != null) {
                        // Nothing is sent to the web side when no one is speaking. The builder is
                        // a reused field and must be cleared before each use.
                        if (voiceUids.size() > 0) {
                            //group.onVoiceChange
                            uidJsonBuilder.delete(0, uidJsonBuilder.length());
                            if (voiceUids != null && voiceUids.size() > 0) {
                                for (int i = 0; i < voiceUids.size(); i++) {
                                    uidJsonBuilder.append("{\"uid\":");
                                    // Uids are quoted when the bridge expects longs as strings, so
                                    // JavaScript number precision does not change large ids.
                                    if (WebProtoUtil.isConvertLongToString()) {
                                        uidJsonBuilder.append("\"");
                                    }
                                    uidJsonBuilder.append(voiceUids.get(i));
                                    if (WebProtoUtil.isConvertLongToString()) {
                                        uidJsonBuilder.append("\"");
                                    }
                                    if (i != voiceUids.size() - 1) {
                                        uidJsonBuilder.append("},");
                                    } else {
                                        uidJsonBuilder.append("}");
                                    }
                                }
                            }
                            // Example output: {"ret":0,"data":{"list":[{"uid":123},{"uid":456}]}}.
                            webListener.onVoiceChange(String.format("{\"ret\":" + 0 + ",\"data\":{\"list\":[%s]}}", uidJsonBuilder.toString()));
                        }
                    }
                    break;
            }

        }
    }

    // 更新资源处理
    public void onEventMainThread(SwitchStateEvent event) {
        // Handles the finish of an app-wide resource update.
        Logger.d(TAG, "received ResUpdateFinishEvent," + "success:" + event.enabled + ",forceUpdatingGameId:" + forceUpdatingGameId);
        // This only acts if this fragment started a forced update. It resets the id to -1 first,
        // so a duplicate finish event is ignored.
        if (forceUpdatingGameId > 0) {
            final int updatingGameId = forceUpdatingGameId;
            forceUpdatingGameId = -1;
            if (event.enabled) {
                CustomToastView.showToastView("更新成功");
                // If the player has already been released, nothing restarts.
                if (this.gamePlayer == null) {
                    return;
                }
                // A new resource check follows, and its ready callback starts the game.
                checkGameResource();
            } else {
                // A failed update asks to retry. Cancel ends the game, and retry starts the
                // app-wide update again.
                ApolloDialog dialog = new ApolloDialog.Builder(getContext())
                        .setTitle("版本更新失败")
                        .setMessage("是否重新更新")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                requestGameEndAndFinish();
                            }
                        })
                        .setPositiveButton("重新更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                setLoadingVisible(true);
                                // The id is restored so that the next finish event is handled
                                // again and the retry result is not lost.
                                forceUpdatingGameId = updatingGameId;
                                TclsUpdateHandler.forceUpdateAppTcls("ResUpdateFinishEvent restart update resource");
                            }
                        }).create();
                if (getIsFullscreen()) {
                    dialog.setHideNavigatorBar();
                }
                dialog.setOnDismissListener(this);
                dialogs.add(dialog);
                dialog.show();
            }
        }
    }

    /**
     * The game-end request is sent first. Finishing is delayed 200 ms so the request can be sent
     * before the fragment goes away.
     */
    public void requestGameEndAndFinish() {
        BattleGameEndHandler.requestBattleGameEnd();
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                finishSelf();
            }
        }, 200);
    }

    public void onEventMainThread(StringBooleanEvent event) {
        Logger.d(TAG, "received GameTclsResUpdateFinishEvent," + "success:" + event.enabled + ", uniqueKey " + event.key + ",forceUpdatingGameTclsUniqueKey:" + forceUpdatingGameTclsUniqueKey);
        // Returns when no per-game update is awaited or when the event is for another endpoint
        // key.
        if (TextUtils.isEmpty(forceUpdatingGameTclsUniqueKey) || !TextUtils.equals(forceUpdatingGameTclsUniqueKey, event.key)) {
            return;
        }
        // The key is copied before it is cleared, so a retry can check it against the endpoint.
        // Setting it to "" makes later finish events return early until an update is started
        // again.
        final String updatingUniqueKey = forceUpdatingGameTclsUniqueKey;
        forceUpdatingGameTclsUniqueKey = "";
        if (event.enabled) {
            CustomToastView.showToastView("更新成功");
            // After a successful update, the resource check runs again so the game can start.
            checkGameResource();
        } else {
            ApolloDialog dialog = new ApolloDialog.Builder(getContext())
                    .setTitle("版本更新失败")
                    .setMessage("是否重新更新")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            requestGameEndAndFinish();
                        }
                    })
                    .setPositiveButton("重新更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setLoadingVisible(true);
                            TclsConfigUtil.TclsEndpoint tclsEndpoint = TclsConfigUtil.getTclsEndpoint(gameId);
                            // A retry is made only if the game's endpoint still has the key that
                            // was being updated. Otherwise the state is treated as inconsistent
                            // and the game is closed.
                            if (tclsEndpoint != null && updatingUniqueKey.equals(tclsEndpoint.getEndpointKey())) {
                                forceUpdatingGameTclsUniqueKey = updatingUniqueKey;
                                TclsUpdateHandler.forceUpdateTclsGame(gameId, "GameTclsResUpdateFinishEvent restart update resource");
                            } else {
                                CustomToastView.showToastView("数据异常，请重新进入");
                                dialogInterface.dismiss();
                                requestGameEndAndFinish();
                            }
                        }
                    }).create();
            if (getIsFullscreen()) {
                dialog.setHideNavigatorBar();
            }
            dialog.setOnDismissListener(this);
            dialogs.add(dialog);
            dialog.show();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // The back key always goes to the web side. Returning true keeps the fragment from
        // handling it, so the page decides whether to leave.
        if (webListener != null) {
            webListener.onBackPressed();
        }
        return true;
    }

    /**
     * Reused on every volume event and cleared at the start of each one.
     */
    private ArrayList<Long> voiceUids = new ArrayList<Long>();
    //group.onVoiceChange 缓存list
    StringBuilder uidJsonBuilder = new StringBuilder();

    private boolean isLandscapeGame() {
        GameConf.GameListConf config = ConfigUtil.getGameConfCached(gameId);
        // Returns true only when a cached config exists and its landscape flag is not zero.
        return config != null && config.getLandscape() != 0;
    }

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;


    /**
     * The timed hide does nothing once the fragment is no longer added.
     */
    private Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                hideLoadingContainer();
            }
        }
    };


    /**
     * Any pending hide is cancelled first, so an earlier, shorter timeout cannot hide the new
     * cover.
     */
    private void showLoadingDelayed(long delay) {
        ThreadPool.removeUICallback(hideLoadingRunnable);
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
        }
        // Example: showLoadingDelayed(5000) right after showLoadingDelayed(Integer.MAX_VALUE)
        // cancels the endless hide and hides the cover after 5 seconds.
        ThreadPool.postUIDelayed(hideLoadingRunnable, delay);
    }

    private void hideLoadingContainer() {
        // Removing the pending hide keeps a stale timer from acting later.
        ThreadPool.removeUICallback(hideLoadingRunnable);
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the mic switch state for the battle, then pushes the voice config for roomName.
     */
    void joinVoiceRoom() {
        // The old BATTLE_GAME config is popped before the new room name is pushed, so configs do
        // not stack on rejoin.
        GMERemoteOpHandler.popConfig2(GMERoomManager.RoomConfig.RoomType.BATTLE_GAME);
        // The mic switch is sent as 1 when the mic is on and 2 when it is off. The switch list is
        // fetched only after the change succeeds, so the web side sees the updated state.
        CModifyVoiceSwitchHandler.requestModifyVoiceSwitch(AccountManagerCore.getInstance().getUserId(), battleInitInfo.getBattleInfo().getBattleId(), GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.BATTLE_GAME) ? 1 : 2,
                new IResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        CGetVoiceSwitchListHandler.requestVoiceSwitchList(battleInitInfo.getBattleInfo().getBattleId(), new IResultListener() {
                            @Override
                            public void onSuccess(Object o) {
                                handleVoiceSwitchList((Battle.CGetVoiceSwitchListRsp)o);
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {

                            }

                            public void handleVoiceSwitchList(Battle.CGetVoiceSwitchListRsp rsp) {
                                // The list is stored in the static voiceSwitchInfo, where other
                                // code can read it.
                                voiceSwitchInfo = rsp.getVoiceSwitchInfo();
                                if (webListener != null && isGameActive) {
                                    if (GameWebApiVersion.isVersionTwo()) {
                                        webListener.onUserStatusUpdate(WebProtoUtil.getRspString(0, ""));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }
                });
        // The config is pushed at once; it does not wait for the switch requests above, which run
        // asynchronously.
        GMERemoteOpHandler.pushConfig2(roomName, GMERoomManager.RoomConfig.RoomType.BATTLE_GAME);
    }


    /**
     * Stores the new battle. From then on, the push filters and the exit requests use its battle
     * id.
     */
    private void updateBattleInfo(Common.CBattleInitInfo info) {
        battleInitInfo = info;
        String newRoomName = buildBattleKey(battleInitInfo);
        // The voice room is rejoined only when the derived key really changes. A new battle with
        // the same key keeps the current room.
        if (!TextUtils.equals(roomName, newRoomName)) {
            roomName = newRoomName;
            joinVoiceRoom();
        }
    }

    @Override
    public void doWhenDestroy() {
        // Clears the shared static state, so voice status updates stop and old switch info is
        // dropped.
        isGameActive = false;
        voiceSwitchInfo = null;
        // webListener is set in initWebView, so this expects the web view to have been created.
        webListener.onBeforeWebViewDestroy();
        if (performanceToken != -1) {
            HCUtil.stopHighestPerformance(performanceToken);
        }
        // Releases the recall taken from the root-namespace API.
        if (recall != null) {
            recall.onDestroy();
        }
        hideLoadingContainer();

        //延迟销毁播放器
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check and clearing the field mean the player is destroyed at most once,
                // even if doWhenDestroy runs more than once, as after setWaitingFinishSelf.
                if (gamePlayer != null) {
                    gamePlayer.onDestroy();
                    LockstepManager.getInstance().stopAll();
                    gamePlayer = null;
                    Logger.d(TAG, "webview really destroy");
                }
            }
        }, 300);


        // Matches the registration in syncRenderFirstScreen, so volume events stop reaching this
        // fragment.
        GMERemoteOpHandler.unregisterListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this);//用户说话大小音量

        // Pops the battle-game voice config that joinVoiceRoom pushed.
        GMERemoteOpHandler.popConfig2(GMERoomManager.RoomConfig.RoomType.BATTLE_GAME);

        // Closes every UDP socket, stops this game's UDP listening and clears the game's temporary
        // files.
        UdpSocket.clearAll();//清空全部UdpSocket
        GameUdpServerManager.getInstance().stopListen(gameId);
        GameFileManager.getInstance().clearTempFolder(gameId);
        if (isFromGuideInvite) {
            // A game opened from a guide invite marks the new-user guide as finished when it is
            // destroyed.
            NewUserGuideManager.getInstance().setGuideState(NewUserGuideManager.GuideState.finish);

        }
        // Every dialog that is still showing is dismissed, and the list is then emptied.
        if (dialogs != null && dialogs.size() > 0) {
            for (Dialog d : dialogs) {
                if (d != null && d.isShowing()) {
                    try {
                        d.dismiss();
                    } catch (Exception e) {
                        Logger.e(TAG, "close dialog error ", e);
                    }
                }
            }
            dialogs.clear();
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (getActivity() != null) {
            KeyboardUtil.detachListener(getActivity(), keyboardLayoutListener);
        }

        // After teardown, an event is posted so the new-user guide view can check its state again.
        EventBus.getDefault().post(new CheckNewbieIGuideViewStatusEvent());
    }

    public static String buildBattleKey(Common.CBattleInitInfo battleInitInfo) {
        int campId = 0;
        // 1v1 is decided by the mode config of the match's game and mode ids.
        boolean is1v1 = GameModeConfigUtil.isOneVsOne(GameModeConfigUtil.getGameModeConf(battleInitInfo.getMatchResult().getGameId(), battleInitInfo.getMatchResult().getModeId()));
        if (!is1v1) {
            // This takes the camp of the first entry whose uid matches the local user. If the user
            // is not in the list, campId stays 0.
            for (int i = 0; i < battleInitInfo.getMatchResult().getUserListCount(); i++) {
                if (battleInitInfo.getMatchResult().getUserList(i).getUid() == AccountManager.getInstance().getUserId2()) {
                    campId = battleInitInfo.getMatchResult().getUserList(i).getCampId();
                    break;
                }
            }
        }
        // The voice room key is "<battleId>_<campId>". In 1v1 modes both players share camp 0, so
        // they land in one room. In team modes each camp gets its own room. Example: battle 42
        // with the local user in camp 2 gives "42_2".
        return battleInitInfo.getBattleInfo().getBattleId() + "_" + campId;
    }

    /**
     * A rank rise push is forwarded only for a match game with the same game id and battle id as
     * the current battle.
     */
    public void onEventMainThread(RankingRisePushInfoEvent event) {
        Push.RankingRisePushInfo rankingRisePushInfo = event.getRankingRisePushInfo();
        if (rankingRisePushInfo == null || webListener == null) {
            return;
        }

        if (!ConfigUtil.isMatchGame(rankingRisePushInfo.getGameId())
                || battleInitInfo == null
                || battleInitInfo.getMatchResult().getGameId() != rankingRisePushInfo.getGameId()
                || battleInitInfo.getBattleInfo().getBattleId() != rankingRisePushInfo.getBattleId()) {
            Logger.d(TAG, "not same game, rankingRisePushInfo skipped");
            return;
        }

        ReceivedRankRiseMsgResult result = new ReceivedRankRiseMsgResult(rankingRisePushInfo);
        webListener.onReceivedRankRiseMessage(WebProtoUtil.getRspString(0, result));
    }

    /**
     * A token change only tells the page to fetch the new token itself.
     */
    public void onEventMainThread(TokenUpdateEvent event) {
        Logger.e(TAG, "TokenUpdateEvent - " + event.mAccessTokenExpireTime);
        if (webListener != null) {
            webListener.onAccessTokenChanged();
        }
    }

    @Override
    public void onEventMainThread(NetworkChangedEvent event) {
        if (webListener != null) {
            // The payload holds the current network type and network class.
            NetworkChangeResult result = new NetworkChangeResult(NetworkUtil.getNetworkType(), NetworkUtil.getNetWorkClass());
            webListener.onNetworkChange(WebProtoUtil.getRspString(0, result));
        }
    }

    /**
     * A user message push uses the same match-game, game-id and battle-id filter as the rank rise
     * push.
     */
    public void onEventMainThread(BattleUserMsgInfoEvent event) {
        Push.BattleUserMsgInfo battleUserMsgInfo = event.getBattleUserMsgInfo();
        if (battleUserMsgInfo == null || webListener == null) {
            return;
        }

        if (!ConfigUtil.isMatchGame(battleUserMsgInfo.getGameId())
                || battleInitInfo == null
                || battleInitInfo.getMatchResult().getGameId() != battleUserMsgInfo.getGameId()
                || battleInitInfo.getBattleInfo().getBattleId() != battleUserMsgInfo.getBattleId()) {
            Logger.d(TAG, "not same game,battleUserMsgInfo skipped");
            return;
        }

        ReceivedBattleUserMsgResult result = new ReceivedBattleUserMsgResult(battleUserMsgInfo);
        webListener.onReceivedBattleUserMessage(WebProtoUtil.getRspString(0, result));
    }

    /**
     * The battle result uses the same filter but is handed to the page as an object, not as a
     * response string.
     */
    public void onEventMainThread(BattleResultInfoEvent event) {
        Push.BattleResultInfo battleResultInfo = event.getBattleResultInfo();
        if (battleResultInfo == null || webListener == null) {
            return;
        }

        if (!ConfigUtil.isMatchGame(battleResultInfo.getGameId())
                || battleInitInfo == null
                || battleInitInfo.getMatchResult().getGameId() != battleResultInfo.getGameId()
                || battleInitInfo.getBattleInfo().getBattleId() != battleResultInfo.getBattleId()) {
            Logger.d(TAG, "not same game,battleResultInfo skipped");
            return;
        }

        ReceivedBattleResultInfoResult result = new ReceivedBattleResultInfoResult(battleResultInfo);
        webListener.onReceivedBattleResultInfo(result);
    }

    public void onEventMainThread(UserExitLsGamePushInfoEvent event) {
        Push.UserExitLsGamePushInfo userExitLsGamePushInfo = event.getUserExitLsGamePushInfo();
        // Here the game id is checked against this fragment's gameId, not against battleInitInfo.
        // The battle id must still match.
        if (webListener == null
                || userExitLsGamePushInfo == null
                || userExitLsGamePushInfo.getRouteInfo().getGameId() != gameId
                || battleInitInfo == null
                || userExitLsGamePushInfo.getBattleId() != battleInitInfo.getBattleInfo().getBattleId()) {

            Logger.d(TAG, "not same game,userExitLsGamePushInfo skipped");
            return;
        }

        UserExitLsGameResult result = new UserExitLsGameResult(userExitLsGamePushInfo);
        webListener.onUserExitLsGame(result);
    }

    public void onEventMainThread(SingleBattleGameEvent event) {
        Logger.i(TAG, "SingleBattleGameEvent " + event.mEventType + " oldStatus: " + event.mOldStatus);
        // Only RESUME_GAME is handled. All other event types are ignored.
        switch (event.mEventType) {
            case RESUME_GAME:
                // Fetches the current route info, then compares it with the battle this fragment
                // is running.
                SingleBattleRoomHandler.requestBattleRouteInfo(new IResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleRouteInfo((Common.CBattleRouteInfo) o);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                    }

                    public void handleRouteInfo(final Common.CBattleRouteInfo info) {
                        // The comparison runs on a pool thread. A resulting invite is posted back
                        // to the UI thread before it is handled.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                if (info != null && info.hasBattleInitInfo()) {
                                    int gameId = battleInitInfo.getMatchResult().getGameId();
                                    int modeId = battleInitInfo.getMatchResult().getModeId();
                                    long battleId = battleInitInfo.getBattleInfo().getBattleId();
                                    int newGameId = info.getGameId();
                                    int newModeId = info.getModeId();
                                    long newBattleId = info.getBattleInitInfo().getBattleInfo().getBattleId();
                                    Logger.i(TAG, "SingleBattleGameEvent " + "Gaming resume, " + "oldParam: "
                                            + gameId + "_" + modeId + "_" + battleId
                                            + ", newParam: " + newGameId + "_" + newModeId + "_" + newBattleId);
                                    // If the user was not in Gaming, a new battle with the same
                                    // game and mode is sent as a NEW_GAME invite. If the user was
                                    // already in Gaming, any difference is only logged.
                                    if (event.mOldStatus != SingleBattleRoomManager.RoomStatus.Gaming) {
                                        if (gameId == newGameId && modeId == newModeId && battleId != newBattleId) {
                                            Logger.i(TAG, "Gaming resume notifyGame");
                                            ThreadPool.postUI(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onEventMainThread(new SingleBattleInviteEvent(SingleBattleInviteEvent.EventType.NEW_GAME,
                                                            new SingleBattleInviteParam(newGameId, newModeId,
                                                                    String.valueOf(info.getBattleInviteInfo().getInviteUid()),
                                                                    String.valueOf(info.getBattleInviteInfo().getInvitedUid()),
                                                                    String.valueOf(info.getBattleInviteInfo().getInviteId())),
                                                            info.getBattleInitInfo()));
                                                }
                                            });

                                        }
                                    } else {
                                        if (gameId != newGameId || modeId != newModeId || battleId != newBattleId) {
                                            Logger.e(TAG, "Gaming resume param not equal!!!");
                                        }
                                    }
                                }
                            }
                        });

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Static, so every instance shares it. joinVoiceRoom's response and BattleVoiceSwitchEvent set
     * it, and doWhenDestroy clears it.
     */
    public static Battle.CVoiceSwitchInfo voiceSwitchInfo;

    public void onEventMainThread(BattleVoiceSwitchEvent event) {
        Logger.i(TAG, "BattleVoiceSwitchEvent");
        Battle.CVoiceSwitchInfo info = event.getSwitchInfo();
        // Switch info for any other battle is ignored.
        if (info != null && info.getBattleId() == battleInitInfo.getBattleInfo().getBattleId()) {
            voiceSwitchInfo = info;
            if (webListener != null && isGameActive) {
                if (GameWebApiVersion.isVersionTwo()) {
                    webListener.onUserStatusUpdate(WebProtoUtil.getRspString(0, ""));
                }
            }
        }
    }


    public void onEventMainThread(SingleBattleInviteEvent event) {
        // The other player is whichever side of the invite is not the local user. Events from
        // anyone but the current opponent are ignored.
        String otherUid = event.mInviteParam.invitedUid.equals(String.valueOf((AccountManager.getInstance().getUserId2()))) ? event.mInviteParam.inviteUid : event.mInviteParam.invitedUid;
        // Compares against the opponent that SingleBattleMatchFragment derives from the current
        // battle.
        if (otherUid.equals(String.valueOf(SingleBattleMatchFragment.getOtherUid(battleInitInfo)))) {
            // For a game or mode mismatch, only a cancel is still passed on to the web side.
            if (event.mInviteParam.gameId != battleInitInfo.getMatchResult().getGameId() || event.mInviteParam.modeId != battleInitInfo.getMatchResult().getModeId()) {
                Logger.e(TAG, "SingleBattleInviteEvent - " + event.mEventType + " gameId not equal! "
                        + event.mInviteParam.gameId + " != originalGameId: " + battleInitInfo.getMatchResult().getGameId());
                if (event.mEventType == SingleBattleInviteEvent.EventType.INVITE_CANCELED) {
                    Logger.e(TAG, "SingleBattleInviteEvent - " + "INVITE_CANCELED ");
                    if (webListener != null) {
                        SingleBattleInviteParam param = event.mInviteParam;
                        webListener.onCanceled1v1Invite(param.gameId, param.modeId, param.inviteUid, param.invitedUid, param.inviteId);
                    }
                }
                return;
            }

            Logger.i(TAG, "SingleBattleInviteEvent - " + event.mEventType);
            if (webListener != null) {
                SingleBattleInviteParam params = event.mInviteParam;
                switch (event.mEventType) {
                    case RECEIVE_INVITE:
                        // expireTimestamp must be a decimal integer string, or parseInt throws.
                        webListener.onReceived1v1Invite(params.gameId, params.modeId, params.inviteUid, params.invitedUid, params.inviteId, Integer.parseInt(params.expireTimestamp));
                        break;
                    case INVITE_ACCEPTED:
                        webListener.onAccepted1v1Invite(params.gameId, params.modeId, params.inviteUid, params.invitedUid, params.inviteId);
                        break;
                    case INVITE_REFUSED:
                        webListener.onRejected1v1Invite(params.gameId, params.modeId, params.inviteUid, params.invitedUid, params.inviteId);
                        break;
                    case INVITE_CANCELED:
                        webListener.onCanceled1v1Invite(params.gameId, params.modeId, params.inviteUid, params.invitedUid, params.inviteId);
                        break;
                    case NEW_GAME:
                        try {
                            // The local variable has the same name as the field. updateBattleInfo
                            // is what writes the new info into the field.
                            Common.CBattleInitInfo battleInitInfo = Common.CBattleInitInfo.parseFrom(event.mLaunchGameBattleInitInfo);
                            updateBattleInfo(battleInitInfo);
                            Logger.i(TAG, "launchNewGame notify WebGame");
                            // The cover shows for up to 5 seconds while the page reloads.
                            // onWebPageReady hides it sooner.
                            showLoadingDelayed(5000);
                            webListener.onNeedRefreshGame(params.gameId, params.modeId, params.inviteUid, params.invitedUid, params.inviteId);
                        } catch (Exception e) {
                            Logger.e(TAG, "CBattleInitInfo.parse error", e);
                        }
                        break;
                }
            }
        } else {
            Logger.e(TAG, "SingleBattleInviteEvent - " + event.mEventType + " userId not equal! " + otherUid + " != battleInitInfo: " + battleInitInfo);
        }
    }

    /**
     * Lets other code send defaultReturnToApp over the event bus, so it goes through the normal
     * return flow.
     */
    public void onEventMainThread(BattleGameCallBackOpEvent event) {
        switch (event.op) {
            case defaultReturnToApp:
                if (gameCallback != null) {
                    gameCallback.defaultReturnToApp();
                }
                break;

        }
    }

    public void onEventMainThread(InviteMsgReceiveEvent event) {
        // Only invite messages sent by the current opponent are forwarded.
        long otherUid = SingleBattleMatchFragment.getOtherUid(battleInitInfo);
        int originalGameId = battleInitInfo.getMatchResult().getGameId();

        Message.MsgRecord msgRecord = null;

        try {
            if (event.msgRecord != null) {
                msgRecord = Message.MsgRecord.parseFrom(event.msgRecord);
            }
        } catch (Exception e) {
            Logger.e(TAG, "InviteMsgReceiveEvent error", e);
        }

        if (msgRecord == null || msgRecord.getSendUid() != otherUid) {
            // 100086 appears in the log only as a filler value when no record could be parsed.
            Logger.i(TAG, "InviteMsgReceiveEvent uid not equal, " + (msgRecord != null ? msgRecord.getSendUid() : 100086L) + " != " + otherUid);
            return;
        }

        Logger.i(TAG, "InviteMsgReceiveEvent " + event.inviteEventType);
        // Stays null with game id -1 unless a branch below builds an invite.
        GameInviteParam gameInviteParam = null;
        int gameId = -1;

        switch (event.inviteEventType) {
            case SMOBA_KAIHEI:
                if (msgRecord.getContent().hasInviteSmobaMsg()) {
                    GameInviteParam.SmobaInviteParam smobaInviteParam = new GameInviteParam.SmobaInviteParam(
                            msgRecord.getContent().getInviteSmobaMsg().getGameMode(),
                            new GameInviteParam.CustomRouteInfo(msgRecord.getContent().getInviteSmobaMsg().getRouteInfo()));
                    // Fixed game id used for this invite type.
                    gameId = 101;
                    gameInviteParam = new GameInviteParam(gameId, "", "", String.valueOf(otherUid), smobaInviteParam);
                }
                break;
            case ANCHOR_GAME:
                if (msgRecord.getContent().hasEntertainmentRoomShareMsg()) {
                    Message.EntertainmentRoomShare entertainmentRoomShareMsg = msgRecord.getContent().getEntertainmentRoomShareMsg();
                    // An anchor share is forwarded only when it names a game id above 0.
                    if (entertainmentRoomShareMsg.getGameId() > 0) {
                        gameId = entertainmentRoomShareMsg.getGameId();
                        GameInviteParam.AnchorGameInviteParam anchorGameParam = new GameInviteParam.AnchorGameInviteParam(String.valueOf(entertainmentRoomShareMsg.getRoomId()));
                        gameInviteParam = new GameInviteParam(gameId, "", "", String.valueOf(otherUid), anchorGameParam);
                    }
                }
                break;
            case SINGLE_BATTLE_GAME:
                if (msgRecord.getContent().hasInviteOnePlayerMsg()) {
                    Message.InviteOnePlayerMsg inviteOnePlayerMsg = msgRecord.getContent().getInviteOnePlayerMsg();
                    //对于与当前游戏id相同的邀请不处理
                    if (inviteOnePlayerMsg.getGameId() != originalGameId) {
                        gameId = inviteOnePlayerMsg.getGameId(); // 邀请发起方的gameId
                        SingleBattleInviteParam singleBattleInviteParam = new SingleBattleInviteParam(gameId, inviteOnePlayerMsg.getModeId(), String.valueOf(otherUid), String.valueOf(AccountManager.getInstance().getUserId2()), String.valueOf(inviteOnePlayerMsg.getInviteId()));
                        long timestamp = inviteOnePlayerMsg.getExpireTimestamp() * 1000L;
                        long serverTime = TimeUtils.getCurrentServerTime();
                        // Remaining seconds until the invite expires, never negative. The expiry
                        // is in seconds and is scaled to milliseconds to compare with server time.
                        // Example: expiry 1000 s, server time 940000 ms, gives (1000000 - 940000)
                        // / 1000 = 60 seconds. A past expiry gives 0.
                        long remainTime = (serverTime <= timestamp) ? Math.max(timestamp - serverTime, 0) / 1000 : 0;
                        singleBattleInviteParam.expireTimestamp = String.valueOf(remainTime); //使用剩余时间
                        gameInviteParam = new GameInviteParam(gameId, "", "", String.valueOf(otherUid), singleBattleInviteParam);
                    }
                }
                break;
        }

        // Nothing reaches the page when no branch built an invite.
        if (gameInviteParam != null) {
            //拿不到配置时，使用默认值
            GameConf.GameListConf config = ConfigUtil.getGameConfCached(gameId);
            gameInviteParam.gameName = config != null ? config.getGameName() : "神秘游戏";
            gameInviteParam.gameIcon = config != null ? CDNConstant.getCompleteUrl(config.getGameIcon()) : "";
            Logger.i(TAG, "InviteMsgReceiveEvent notifyGame onReceivedGameInvite - " + gameId);
            if (webListener != null) {
                webListener.onReceivedGameInvite(gameInviteParam);
            }
        }
    }

    public void onEventMainThread(MatchStatusEvent event) {
        // This only reacts to one match type and status with code 0. It leaves the game for the
        // room and needs a ready room core.
        if (event.mMatchType == 15 && event.mStatus == 6 && event.mCode == 0 && event.mRouteInfo != null) {
            KaiheiRoomCore core = RoomManager.getInstance().getGameCore();
            if (core == null || core.getRoomState() == null) {
                CustomToastView.showToastView("加入房间失败，数据异常");
                return;
            }
            Logger.i(TAG, "MatchStatusEvent finishSelf & launchSmoba");
            // The game-end request and the delayed finish come first. Then the current room is
            // entered.
            requestGameEndAndFinish();
            RoomNavigator.enterCurrentRoomAndStart();
        }
    }

    /**
     * Returns false when there is no battle info or no match result.
     */
    public boolean isMatch1v1() {
        if (battleInitInfo != null && battleInitInfo.hasMatchResult()) {
            return GameModeConfigUtil.isOneVsOne(GameModeConfigUtil.getGameModeConf(battleInitInfo.getMatchResult().getGameId(), battleInitInfo.getMatchResult().getModeId()));
        }
        return false;
    }


    /**
     * Returns the same value as getGameId.
     */
    public int getBattleGameId() {
        return gameId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing a dialog can bring back the system bars, so full screen is set again.
        if (getIsFullscreen()) {
            setIsFullScreen(true);
        }
        // Removing the dialog here keeps dialogs limited to dialogs that are still open.
        dialogs.remove(dialog);
    }

    /**
     * Values set by onSetGameStatus.
     */
    public enum GameStatus {
        READY,//准备
        GAMING//游戏中
    }

    @Override
    protected DuplicateInstanceStrategy getDuplicateInstanceStrategy(Bundle targetBundle) {
        // Without both bundles, the base strategy decides.
        if (targetBundle == null || getArguments() == null) {
            return super.getDuplicateInstanceStrategy(targetBundle);
        }
        int newGameId = targetBundle.getInt(KEY_GAME_ID, -1);
        int oldGameId = getArguments().getInt(KEY_GAME_ID, 0);
        // A second fragment is not allowed to open for the same game. When there are no arguments,
        // the defaults (-1 against 0) make sure they never match.
        if (newGameId == oldGameId) {
            return DuplicateInstanceStrategy.FORBIDDEN;
        }
        return super.getDuplicateInstanceStrategy(targetBundle);
    }

    /**
     * Config finish sets webViewConfigFinished, hides the full-screen loading and changes the
     * endless loading cover to a 5-second timeout.
     */
    private WebGameHelper.WebViewStatusCallBack webViewStatusCallBack = new WebGameHelper.WebViewStatusCallBack() {
        @Override
        public void onWebViewConfigFinish() {
            webViewConfigFinished = true;
            hideFullScreenLoading();
            showLoadingDelayed(5000);
        }

        @Override
        public void onWebViewShow() {

        }

        @Override
        public void onWebViewHide() {
        }
    };

    /**
     * Activity results go to the player. Once the player is released, they are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (gamePlayer != null) {
            gamePlayer.handleOnActivityResult(requestCode, resultCode, data);
        }
    }
}
