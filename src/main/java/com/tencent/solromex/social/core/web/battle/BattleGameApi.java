/*
 * Exposes battle-game operations to JavaScript running in a WebView. Each @JavascriptInterface
 * method parses its JSON string parameter with WebProtoUtil and answers through its
 * CompletionHandler. Mic switching, user status, profile cards and UDP sockets are handled in this
 * process. Game results, exits, messages and 1v1 invites are forwarded as inter-process requests
 * to MainProcessService, and the callback of that request produces the reply string. Work that
 * touches the host runs on the UI thread through ThreadPool.postUI and goes to the GameCallback
 * given to the constructor, while the mic state depends on mCurrentRoomType and on a delayed
 * runnable that closes the mic again when a timed opening ends.
 */
package com.tencent.solromex.social.core.web.battle;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.login.account.AccountManagerCore;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.web.CommonWebApi;
import com.tencent.solromex.social.core.web.proto.BattleGameBattleInfo;
import com.tencent.solromex.social.core.web.proto.ExitLSGameParam;
import com.tencent.solromex.social.core.web.proto.GameRoute;
import com.tencent.solromex.social.core.web.proto.GetSpeakingStatusChangeResult;
import com.tencent.solromex.social.core.web.proto.LSGameResultParam;
import com.tencent.solromex.social.core.web.proto.ReturnToAppParam;
import com.tencent.solromex.social.core.web.proto.SetMicFlagParam;
import com.tencent.solromex.social.core.web.proto.ShowProfileCardParam;
import com.tencent.solromex.social.core.web.proto.SingleBattleInviteParam;
import com.tencent.solromex.social.core.web.proto.SpeakerStatus;
import com.tencent.solromex.social.core.web.proto.UdpCreateParam;
import com.tencent.solromex.social.core.web.proto.UdpCreateResult;
import com.tencent.solromex.social.core.web.proto.UdpSendParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.web.udp.UdpSocket;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.multiprocess.handler.CModifyVoiceSwitchHandler;
import com.tencent.solromex.social.module.multiprocess.handler.ExitLsGameHandler;
import com.tencent.solromex.social.module.multiprocess.handler.GMERemoteOpHandler;
import com.tencent.solromex.social.module.multiprocess.handler.InviteOnePlayerHandler;
import com.tencent.solromex.social.module.multiprocess.handler.LSReportHandler;
import com.tencent.solromex.social.module.multiprocess.handler.WebRequestHandler;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Battle;
import solromex.Cmatch;
import solromex.Common;
import solromex.LockstepGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BattleGameApi extends CommonWebApi{

    /**
     * Returned by getNameSpace and replaceable through setNamespace; it defaults to "battle".
     */
    private String namespace = "battle";

    //是否是进入游戏被引导发起的邀请
    private boolean firstGameByGuideInvite = false;

    /**
     * Hooks into the host. onReturnToApp, onShowProfileCard, onExitGameRoom and
     * onSwitchMicVoiceStatus are reached from code posted to the UI thread, getBattleInfo runs on
     * the calling bridge thread, and onUdpRecv runs on whatever thread UdpSocket delivers on.
     */
    public interface GameCallback {
        BattleGameBattleInfo getBattleInfo();

        /**
         * inviteMore is false when called from returnToApp and true when called from
         * inviteMoreGames.
         */
        void onReturnToApp(BattleGameBattleInfo.BattleGameReturnInfo returnInfo, boolean inviteMore);

        void onShowProfileCard(int gameId, long uid);

        /**
         * The listener's success or error becomes the exitGameRoom reply; param is whatever
         * WebProtoUtil parsed and can be null for unparsable JSON.
         */
        void onExitGameRoom(ReturnToAppParam param, IResultListener<String> listener);

        void defaultReturnToApp();

        /**
         * Called after each mic switch, on success and on error alike, after the reply has already
         * been sent to the page.
         */
        void onSwitchMicVoiceStatus();

        /**
         * Receives each datagram for sockets opened through udpCreate, keyed by the socket id that
         * udpCreate returned to the page.
         */
        void onUdpRecv(String udpId, String data);
    }

    private static final String TAG = "BattleGameApi";
    /**
     * May be null; getBattleInfo then completes with no value and exitGameRoom replies with code
     * -1.
     */
    private GameCallback battleGameCallback;

    public BattleGameApi(GameCallback callback) {
        this.battleGameCallback = callback;
    }


    /**
     * Decides how setMicDisabledByBattleGame applies a mic change and which room's mic state
     * getUserStatus reads for the current user.
     */
    private GMERoomManager.RoomConfig.RoomType mCurrentRoomType = GMERoomManager.RoomConfig.RoomType.BATTLE_GAME;

    public void setCurrentRoomType(GMERoomManager.RoomConfig.RoomType mCurrentRoomType) {
        // Null is ignored, so the field keeps a non-null room type.
        if (mCurrentRoomType != null) {
            this.mCurrentRoomType = mCurrentRoomType;
        }
    }

    @Override
    public String getNameSpace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    @Override
    protected int getUserFollowSource() {
        return 3002;
    }

    /**
     * Read when invite1v1 sends its invite.
     */
    public void setFirstGameByGuideInvite(boolean firstGameByGuideInvite) {
        this.firstGameByGuideInvite = firstGameByGuideInvite;
    }

    /**
     * Serializes the host's battle info through doSuccessCallBack; with no callback the handler is
     * completed without a value so the JavaScript call is still answered.
     */
    @JavascriptInterface
    public void getBattleInfo(String param, final CompletionHandler<String> handler) {
        logIn("getBattleInfo", param);
        if (battleGameCallback != null) {
            BattleGameBattleInfo battleInfo = battleGameCallback.getBattleInfo();
            doSuccessCallBack(battleInfo, "getBattleInfo", handler);
        } else {
            handler.complete();
        }
    }

    /**
     * Invalid JSON is answered at once with the illegal-parameter string; valid input is applied
     * on the UI thread and answered there, while the analytics event below is recorded on the
     * calling thread before that work runs.
     */
    @JavascriptInterface
    public void switchMicVoiceStatus(final String param, final CompletionHandler<String> handler) {
        logIn("switchMicVoiceStatus", param);

        final SetMicFlagParam setMicFlagParam = WebProtoUtil.getParams(param, SetMicFlagParam.class);
        if (setMicFlagParam == null) {
            String illegalParamString = getIllegalParamString();
            logOut("switchMicVoiceStatus", illegalParamString);
            handler.complete(illegalParamString);
            return;
        }

        // Because the switch is posted, the reply is sent after this method returns, and
        // onSwitchMicVoiceStatus runs only after handler.complete.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                switchMicVoiceStatus(setMicFlagParam, new IResultListener<String>() {
                    @Override
                    public void onSuccess(String param) {
                        handler.complete(getRspString(0, ""));
                        if (battleGameCallback != null) {
                            battleGameCallback.onSwitchMicVoiceStatus();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        handler.complete(getRspString(errCode, errMsg));
                        if (battleGameCallback != null) {
                            battleGameCallback.onSwitchMicVoiceStatus();
                        }
                    }
                });
            }
        });

        // acttype is 1 when micOpen equals 1 and 2 for every other value, so micOpen 0 reports 2,
        // matching how the private switch treats any value other than 1 as a close.
        MtaReporter.trackCustomEvent("pkgame_mic", new Properties() {
            {
                put("gameid", setMicFlagParam.gameId);
                put("acttype", setMicFlagParam.micOpen == 1 ? 1 : 2);
            }
        }, true);
    }

    /**
     * Applies the flag locally, arms or clears the auto-close timer, sends the new voice switch to
     * the server with a null listener, and then reports success to the listener regardless of what
     * the server request does.
     */
    private void switchMicVoiceStatus(SetMicFlagParam micFlagParam, IResultListener<String> listener) {
        Logger.i(TAG, "switchMicVoiceStatus - " + micFlagParam.micOpen + " - " + micFlagParam.openTillTime + " - " + TimeUtils.formatDate(1000L * micFlagParam.openTillTime));
        // Only micOpen == 1 opens the mic; any other value takes the close branch.
        if (micFlagParam.micOpen == 1) {
            setMicDisabledByBattleGame(false);
            // Any pending auto-close from an earlier opening is cancelled first, so only the
            // latest openTillTime can close the mic.
            HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(mOpenMicByWebGameTimeoutRunnable);

            // openTillTime is in seconds. For example, openTillTime 100 gives wakeTime 100000 ms,
            // and with a server time of 40000 ms the close runnable is posted with a 60000 ms
            // delay.
            long wakeTime = micFlagParam.openTillTime * 1000L;
            // A negative openTillTime leaves the mic open with no timer. Zero passes this check
            // but is already behind server time, so it only logs and also leaves the mic open
            // without a timer.
            if (wakeTime >= 0) {
                long now = TimeUtils.getCurrentServerTime();
                // The delay is measured against server time rather than the device clock, so the
                // close follows the deadline in the game's own time base.
                if (wakeTime > now) {
                    HandlerFactory.getHandler("handler_thread_ui").postDelayed(mOpenMicByWebGameTimeoutRunnable,
                            wakeTime - now);
                } else {
                    Logger.e(TAG, "switchMicVoiceStatus enabledMic but openTillTime is smaller curServerTime = " + now + ", openTillTime = " + wakeTime);
                }
            }
        } else {
            setMicDisabledByBattleGame(true);
            // Closing also removes the pending runnable so no earlier timer fires later for an
            // opening that no longer applies.
            HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(mOpenMicByWebGameTimeoutRunnable);
        }

        // battleId is a decimal string; an empty or unparsable value leaves the id at 0 and the
        // server request is still sent with it.
        long lGameId = 0L;
        try {
            if (!TextUtils.isEmpty(micFlagParam.battleId)) {
                lGameId = Long.valueOf(micFlagParam.battleId);
            }
        } catch (Exception e) {
            Logger.e("Logger", e.toString(), e);
        }
        // 1 = voice on, 2 = voice off
        CModifyVoiceSwitchHandler.requestModifyVoiceSwitch(AccountManagerCore.getInstance().getUserId(), lGameId, micFlagParam.micOpen == 1 ? 1 : 2, null);


        // Success is reported whatever happens to the server request, because that request was
        // sent without a listener.
        if (listener != null) {
            listener.onSuccess("success");
        }

    }

    /**
     * BATTLE_GAME rooms use the dedicated battle-game disable call. Every other room type goes
     * through setMicEnabled for that room, with the flag inverted because that call takes an
     * enabled state rather than a disabled one.
     */
    private void setMicDisabledByBattleGame(boolean micDisabled) {
        if (mCurrentRoomType == GMERoomManager.RoomConfig.RoomType.BATTLE_GAME) {
            GMERemoteOpHandler.setMicDisabledByBattleGame2(micDisabled);
        } else {
            GMERemoteOpHandler.setMicEnabled(mCurrentRoomType, !micDisabled);
        }
    }

    /**
     * Builds the speaker list for the page. It is empty when no game is active, has one entry per
     * user in the fragment's voice switch info, or holds only the current user when that info is
     * missing. The reply always carries code 0, even when building failed partway.
     */
    @JavascriptInterface
    public void getUserStatus(String param, final CompletionHandler<String> handler) {
        logIn("getUserStatus", param);

        List<SpeakerStatus> speakerStatusList = new ArrayList<>();
        if (BattleGameFragment.isGameActive) {
            try {
                if (BattleGameFragment.voiceSwitchInfo != null && BattleGameFragment.voiceSwitchInfo.getUserListList() != null) {
                    for (int i = 0; i < BattleGameFragment.voiceSwitchInfo.getUserListCount(); ++i) {
                        Battle.CUserVoiceSwitchInfo userVoiceSwitchInfo = BattleGameFragment.voiceSwitchInfo.getUserList(i);

                        SpeakerStatus speakerStatus = new SpeakerStatus();
                        speakerStatus.uid = userVoiceSwitchInfo.getUid();
                        // The current user's mic comes from the local audio manager rather than
                        // the server list, so it reflects the latest local switch even before the
                        // server list catches up.
                        if (speakerStatus.uid == AccountManagerCore.getInstance().getUserId()) {
                            speakerStatus.isMicOpen = GMERoomAudioManager.getMicEnable(mCurrentRoomType) ? 1 : 0;
                        } else {
                            // Other users count as open only when their voice switch flag equals
                            // exactly 1.
                            speakerStatus.isMicOpen = userVoiceSwitchInfo.getVoiceSwitchFlag() == 1 ? 1 : 0;
                        }

                        // Seat-related fields get fixed values, and every entry reports the Gaming
                        // ready state.
                        speakerStatus.isMicClosedByHost = false;
                        speakerStatus.positionId = 0;
                        speakerStatus.gameStatus = AnchorRoomManager.ReadyState.Gaming.ordinal();
                        speakerStatus.isEmptyPosition = false;
                        speakerStatus.posOpenStatus = 0;

                        speakerStatusList.add(speakerStatus);
                    }
                } else {
                    SpeakerStatus speakerStatus = new SpeakerStatus();
                    speakerStatus.uid = AccountManagerCore.getInstance().getUserId();
                    speakerStatus.isMicOpen = GMERoomAudioManager.getMicEnable(mCurrentRoomType) ? 1 : 0;

                    speakerStatus.isMicClosedByHost = false;
                    speakerStatus.positionId = 0;
                    speakerStatus.gameStatus = AnchorRoomManager.ReadyState.Gaming.ordinal();
                    speakerStatus.isEmptyPosition = false;
                    speakerStatus.posOpenStatus = 0;

                    speakerStatusList.add(speakerStatus);
                }
            } catch (Exception e) {
                Logger.e("Logger", e.toString(), e);
            }

        }

        // OtherChange is always used as the change type, since this reply answers a query and does
        // not report a seat change.
        GetSpeakingStatusChangeResult getSpeakingStatusChangeResult = new GetSpeakingStatusChangeResult(speakerStatusList, AnchorRoomManager.SeatInfo.ChangeType.OtherChange);
        String rspData = WebProtoUtil.getRspString(0, getSpeakingStatusChangeResult);
        logOut("getUserStatus", rspData);
        handler.complete(rspData);
    }

    /**
     * Converts the page's result into protobuf GameRouteInfo and LSGameResult messages and
     * forwards them with battleResultFlag to the main process as "lsReportGameResult". The page is
     * answered with that request's outcome.
     */
    @JavascriptInterface
    public void commitLSGameResult(String param, final CompletionHandler<String> handler) {
        logIn("commitLSGameResult", param);

        LSGameResultParam lsGameResultParam = WebProtoUtil.getParams(param, LSGameResultParam.class);
        if (lsGameResultParam != null) {
            // Starts from an empty message, so without a gameRoute the route fields keep their
            // protobuf defaults and the report is still sent.
            Common.GameRouteInfo.Builder builder = Common.GameRouteInfo.newBuilder().build().toBuilder();
            if (lsGameResultParam.gameRoute != null) {
                GameRoute gameRoute = lsGameResultParam.gameRoute;
                builder.setGameId(gameRoute.gameId);
                builder.setGameRoomId(gameRoute.gameRoomId);
                builder.setGameSvrId(gameRoute.gameSvrId);
            }

            LockstepGame.LSGameResult.Builder lsGameResultBuilder = LockstepGame.LSGameResult.newBuilder().build().toBuilder();

            List<LockstepGame.LSPlayerResult> playerResultList = new ArrayList<>();
            try {
                // A missing or empty player list produces a result with no players, and that
                // result is still reported.
                if (lsGameResultParam.gameResult != null && lsGameResultParam.gameResult.playerResultList != null && lsGameResultParam.gameResult.playerResultList.size() > 0) {

                    for (int i = 0; i < lsGameResultParam.gameResult.playerResultList.size(); ++i) {
                        LSGameResultParam.WebLSPlayerResult webLSPlayerResult = lsGameResultParam.gameResult.playerResultList.get(i);
                        // A null dataList is replaced with an empty list because protobuf's addAll
                        // methods reject null.
                        if (webLSPlayerResult.dataList == null) {
                            webLSPlayerResult.dataList = new ArrayList<>();
                        }
                        LockstepGame.LSPlayerResult lsPlayerResult = LockstepGame.LSPlayerResult.newBuilder()
                                .setResult(webLSPlayerResult.result)
                                .setCampId(webLSPlayerResult.campId)
                                .setPunishmentFlag(webLSPlayerResult.punishmentFlag)
                                .setRank(webLSPlayerResult.rank)
                                .setScore(webLSPlayerResult.score)
                                .setUid(TextUtils.isEmpty(webLSPlayerResult.uid) ? 0L : Long.valueOf(webLSPlayerResult.uid))
                                .addAllDataList(webLSPlayerResult.dataList)
                                .setPunishmentReason(TextUtils.isEmpty(webLSPlayerResult.punishmentReason) ? "" : webLSPlayerResult.punishmentReason)
                                .setPlayFlag(webLSPlayerResult.playFlag)
                                .setCoScore(webLSPlayerResult.coScore)
                                .build();
                        playerResultList.add(lsPlayerResult);
                    }
                    lsGameResultBuilder = lsGameResultBuilder.addAllPlayerResultList(playerResultList);
                }
            } catch (Exception e) {
                doErrorCallBack(-1, "param error，null in data list???", "commitLSGameResult", handler);
                return;
            }


            TNHInterProcessRequest.OnInterProcessCallback mProcessCallback = new TNHInterProcessRequest.OnInterProcessCallback() {
                @Override
                public void onSuccess(Bundle data) {
                    String msg = "success";
                    handler.complete(getRspString(0, msg));
                }

                @Override
                public void onError(int code, String errMsg, Bundle data) {
                    handler.complete(getRspString(code, errMsg));
                }
            };

            // Allows the main process up to 60000 ms to answer the report.
            InterProcessRequestBuilder.to(MainProcessService.class)
                    .setMethodName("lsReportGameResult")
                    .setData(LSReportHandler.toBundle(builder.build(), lsGameResultParam.battleResultFlag, lsGameResultBuilder.build()))
                    .setTimeout(60000)
                    .request(mProcessCallback);
        } else {
            doErrorCallBack(-1, "param error", "commitLSGameResult", handler);
        }
    }

    /**
     * Rejects a missing parameter or a uid of 0 or less. Otherwise the card is shown later on the
     * UI thread and success is returned immediately without waiting, and success is also returned
     * when no callback exists.
     */
    @JavascriptInterface
    public void showProfileCard(final String param, final CompletionHandler<String> handler) {
        final ShowProfileCardParam showProfileCardParam = WebProtoUtil.getParams(param, ShowProfileCardParam.class);
        if (showProfileCardParam == null || showProfileCardParam.uid <= 0) {
            String illegalParamString = getIllegalParamString();
            logOut("showProfileCard", illegalParamString);
            handler.complete(illegalParamString);
            return;
        }

        if (battleGameCallback != null) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    battleGameCallback.onShowProfileCard(showProfileCardParam.gameId, showProfileCardParam.uid);
                }
            });
        }

        String rspString = getRspString(0, "success");
        logOut("showProfileCard", rspString);
        handler.complete(rspString);
    }

    /**
     * Forwards the raw parameter string as "sendBattleMsg". On success the reply is the response
     * string stored in the returned bundle; on error it is built from the code and message.
     */
    @JavascriptInterface
    public void sendBattleUserMessage(String param, final CompletionHandler<String> handler) {
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("sendBattleMsg")
                .setData(WebRequestHandler.createRequestBundle(param))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        handler.complete(WebRequestHandler.getResponseString(data));
                    }

                    @Override
                    public void onError(int code, String errMsg, Bundle data) {
                        String responseString = getRspString(code, errMsg);
                        handler.complete(responseString);
                    }
                });
    }

    /**
     * Replies success as soon as the return is posted; the host's onReturnToApp runs later on the
     * UI thread with inviteMore false.
     */
    @JavascriptInterface
    public void returnToApp(String param, final CompletionHandler<String> handler) {
        final ReturnToAppParam returnToAppParam = WebProtoUtil.getParams(param, ReturnToAppParam.class);
        if (returnToAppParam == null || returnToAppParam.returnInfo == null) {
            handler.complete(getIllegalParamString());
        } else {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    battleGameCallback.onReturnToApp(returnToAppParam.returnInfo, false);
                }
            });
            handler.complete(getRspString(0, "success"));
        }
    }

    /**
     * Requires a gameId above 0 and a gameRoute. It copies the route into a GameRouteInfo and asks
     * the main process to run "exitLsGame" with the page's exitFlag.
     */
    @JavascriptInterface
    public void exitLSGame(final String param, final CompletionHandler<String> handler) {
        ExitLSGameParam exitLSGameParam = WebProtoUtil.getParams(param, ExitLSGameParam.class);
        if (exitLSGameParam == null || exitLSGameParam.gameId <= 0 || exitLSGameParam.gameRoute == null) {
            String illegalParamString = getIllegalParamString();
            logOut("exitLSGame", illegalParamString);
            handler.complete(illegalParamString);
            return;
        }

        Common.GameRouteInfo.Builder builder = Common.GameRouteInfo.newBuilder();
        builder.setGameId(exitLSGameParam.gameRoute.gameId);
        builder.setGameRoomId(exitLSGameParam.gameRoute.gameRoomId);
        builder.setGameSvrId(exitLSGameParam.gameRoute.gameSvrId);

        TNHInterProcessRequest.OnInterProcessCallback mCallback = new TNHInterProcessRequest.OnInterProcessCallback() {
            @Override
            public void onSuccess(Bundle data) {
                String resp = getRspString(0, "exit lsGame success");
                logOut("exitGameRoom", resp);
                handler.complete(resp);
            }

            @Override
            public void onError(int code, String errMsg, Bundle data) {
                String resp = "";
                // Error code 2402001 is answered as code 0 with the same message as a real exit,
                // so the page handles it exactly like a completed exit.
                if (code == 2402001) {
                    resp = getRspString(0, "exit lsGame success");
                } else {
                    resp = getRspString(code, errMsg);
                }
                logOut("exitGameRoom", resp);
                handler.complete(resp);
            }
        };

        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("exitLsGame")
                .setData(ExitLsGameHandler.createBundle(builder.build(), exitLSGameParam.exitFlag))
                .request(mCallback);
    }

    /**
     * Unlike returnToApp, the reply waits for the host's listener. The parsed parameter is passed
     * through even when it is null.
     */
    @JavascriptInterface
    public void exitGameRoom(String param, final CompletionHandler<String> handler) {
        if (battleGameCallback != null) {
            final ReturnToAppParam returnToAppParam = WebProtoUtil.getParams(param, ReturnToAppParam.class);
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    battleGameCallback.onExitGameRoom(returnToAppParam, new IResultListener<String>() {
                        @Override
                        public void onSuccess(String param) {
                            String resp = getRspString(0, param);
                            logOut("exitGameRoom", resp);
                            handler.complete(resp);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            String rspString = getRspString(errCode, errMsg);
                            logOut("exitGameRoom", rspString);
                            handler.complete(rspString);
                        }
                    });
                }
            });
        } else {
            String msg = "client error,battleGameCallback is null";
            String rspString = getRspString(-1, msg);
            logOut("exitGameRoom", rspString);
            handler.complete(rspString);
        }

    }

    /**
     * Opens a socket through UdpSocket with the page's host, port and size limits. Incoming
     * datagrams are forwarded to onUdpRecv, and the reply wraps the new socket id in a
     * UdpCreateResult, which the page then uses for udpSend.
     */
    @JavascriptInterface
    public void udpCreate(String param, final CompletionHandler<String> handler) {
        final UdpCreateParam udpCreateParam = WebProtoUtil.getParams(param, UdpCreateParam.class);
        UdpSocket.udpCreate(udpCreateParam.host, udpCreateParam.port, udpCreateParam.maxSendSize, udpCreateParam.maxRecvSize, new UdpSocket.IUdpReceiveListener() {
            @Override
            public void onRecv(String udpId, String value) {
                if (battleGameCallback != null) {
                    battleGameCallback.onUdpRecv(udpId, value);
                }
            }
        }, new IResultListener<String>() {
            @Override
            public void onSuccess(String udpId) {
                UdpCreateResult udpCreateResult = new UdpCreateResult(udpId);
                String rspString = getRspString(udpCreateResult);
                logOut("udpCreate", rspString);
                handler.complete(rspString);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                String rspString = getRspString(errCode, errMsg);
                logOut("udpCreate", rspString);
                handler.complete(rspString);
            }
        });
    }

    /**
     * Sends the text through the socket identified by the udpId that udpCreate returned.
     */
    @JavascriptInterface
    public static void udpSend(String param, final CompletionHandler<String> handler) {
        final UdpSendParam udpSendParam = WebProtoUtil.getParams(param, UdpSendParam.class);
        UdpSocket.udpSendText(udpSendParam.udpId, udpSendParam.text);
    }


    /**
     * Runs when a timed mic opening expires. It closes the mic only while BattleGameFragment
     * reports an active game and otherwise just logs.
     */
    private Runnable mOpenMicByWebGameTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (BattleGameFragment.isGameActive) {
                setMicDisabledByBattleGame(true);
                Logger.i(TAG, "mOpenMicByWebGameTimeoutRunnable closeMic if necessary - curMicEnable = ");
            } else {
                Logger.e(TAG, "mOpenMicByWebGameTimeoutRunnable but not web gaming status!!!");
            }

        }
    };

    /**
     * Works like returnToApp with inviteMore true, but the posted step does nothing while the
     * single-battle room status is Gaming.
     */
    @JavascriptInterface
    public void inviteMoreGames(String param, final CompletionHandler<String> handler) {
        final ReturnToAppParam returnToAppParam = WebProtoUtil.getParams(param, ReturnToAppParam.class);
        if (returnToAppParam == null || returnToAppParam.returnInfo == null) {
            handler.complete(getIllegalParamString());
        } else {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // This check runs on the UI thread after success has already been sent, so the
                    // page is not told when the request is dropped.
                    if (SingleBattleRoomManager.getInstance().getStatus() == SingleBattleRoomManager.RoomStatus.Gaming) {
                        Logger.e(TAG, "inviteMoreGames but curStatus not normal!");
                        return;
                    }
                    battleGameCallback.onReturnToApp(returnToAppParam.returnInfo, true);
                }
            });
            handler.complete(getRspString(0, "success"));
        }
    }

    /**
     * Works in two steps. The main process first runs "CheckStatusWhenJoinOrCreateInBattle" on the
     * raw parameter, and only if that succeeds is the invite sent. The reply echoes the invite
     * with the current user as inviter, the new invite id and the seconds left before it expires.
     */
    @JavascriptInterface
    public void invite1v1(String param, final CompletionHandler<String> handler) {
        final SingleBattleInviteParam singleBattleInviteParam = WebProtoUtil.getParams(param, SingleBattleInviteParam.class);
        if (singleBattleInviteParam == null) {
            handler.complete(getIllegalParamString());
            return;
        }
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("CheckStatusWhenJoinOrCreateInBattle")
                .setData(WebRequestHandler.createRequestBundle(param))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        Logger.d(TAG, "inviteOnePlayer called,firstGameByGuideInvite = " + firstGameByGuideInvite);
                        InviteOnePlayerHandler.sendInviteOnePlayer(true,
                                singleBattleInviteParam.gameId,
                                singleBattleInviteParam.modeId,
                                Long.parseLong(singleBattleInviteParam.invitedUid),
                                Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeGamePagePlayAgain,
                                firstGameByGuideInvite, new IResultListener<Bundle>() {
                            @Override
                            public void onSuccess(Bundle data) {
                                long inviteId = InviteOnePlayerHandler.getInviteId(data);
                                Cmatch.InviteOnePlayerRsp inviteOnePlayerRsp = InviteOnePlayerHandler.getInviteOnePlayerRsp(data);
                                SingleBattleInviteParam ret = new SingleBattleInviteParam(singleBattleInviteParam.gameId, singleBattleInviteParam.modeId, String.valueOf(AccountManagerCore.getInstance().getUserId()), String.valueOf(singleBattleInviteParam.invitedUid), String.valueOf(inviteId));
                                // expire is in milliseconds: the server's expire timestamp in
                                // seconds times 1000, or 15000 ms from now when the response is
                                // missing.
                                long expire = 0;
                                long now = 0;
                                if (inviteOnePlayerRsp != null) {
                                    expire = inviteOnePlayerRsp.getExpireTimestamp() * 1000L;
                                } else {
                                    expire = TimeUtils.getCurrentServerTime() + 15000L;
                                }
                                now = TimeUtils.getCurrentServerTime();
                                // The remaining time is floored to whole seconds. For example,
                                // expire 100000 ms and now 40500 ms leave 59500 ms, which is
                                // reported as "59"; an expire already passed is reported as "0".
                                long remain = expire > now ? Math.max(expire - now, 0L) : 0L;
                                ret.expireTimestamp = String.valueOf(remain / 1000L);
                                handler.complete(getRspString(0, "success", ret));
                                // Cleared only after the success reply, so a failed invite keeps
                                // the flag for the next attempt.
                                firstGameByGuideInvite = false;
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                String rspString = getRspString(errCode, errMsg);
                                handler.complete(rspString);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String errMsg, Bundle data) {
                        String rspString = getRspString(code, errMsg);
                        handler.complete(rspString);
                    }
                });
    }

    /**
     * Forwards the raw parameter as "accept1v1Invite". Success returns the response string from
     * the bundle, and errors are built from the code and message.
     */
    @JavascriptInterface
    public void accept1v1Invite(String param, final CompletionHandler<String> handler) {
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("accept1v1Invite")
                .setData(WebRequestHandler.createRequestBundle(param))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        String rspString = WebRequestHandler.getResponseString(data);
                        handler.complete(rspString);
                    }

                    @Override
                    public void onError(int code, String errMsg, Bundle data) {
                        String rspString = getRspString(code, errMsg);
                        handler.complete(rspString);
                    }
                });
    }

    /**
     * Same forwarding pattern, using the main-process method "acceptGameInvite".
     */
    @JavascriptInterface
    public void acceptGameInvite(String param, final CompletionHandler<String> handler) {
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("acceptGameInvite")
                .setData(WebRequestHandler.createRequestBundle(param))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        String rspString = WebRequestHandler.getResponseString(data);
                        handler.complete(rspString);
                    }

                    @Override
                    public void onError(int code, String errMsg, Bundle data) {
                        String rspString = getRspString(code, errMsg);
                        handler.complete(rspString);
                    }
                });
    }

    /**
     * Forwards to a main-process method whose name differs from this bridge name:
     * "reject1v1InviteOnePlayer".
     */
    @JavascriptInterface
    public void reject1v1Invite(String param, final CompletionHandler<String> handler) {
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("reject1v1InviteOnePlayer")
                .setData(WebRequestHandler.createRequestBundle(param))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        String rspString = WebRequestHandler.getResponseString(data);
                        handler.complete(rspString);
                    }

                    @Override
                    public void onError(int code, String errMsg, Bundle data) {
                        String rspString = getRspString(code, errMsg);
                        handler.complete(rspString);
                    }
                });
    }

    /**
     * Forwards to "cancelInviteOnePlayer", which is also named differently from the bridge method
     * the page calls.
     */
    @JavascriptInterface
    public void cancel1v1Invite(String param, final CompletionHandler<String> handler) {
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("cancelInviteOnePlayer")
                .setData(WebRequestHandler.createRequestBundle(param))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        String rspString = WebRequestHandler.getResponseString(data);
                        handler.complete(rspString);
                    }

                    @Override
                    public void onError(int code, String errMsg, Bundle data) {
                        String rspString = getRspString(code, errMsg);
                        handler.complete(rspString);
                    }
                });
    }
}
