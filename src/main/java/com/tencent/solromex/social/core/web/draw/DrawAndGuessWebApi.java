/*
 * Bridges JavaScript calls from a web-based draw-and-guess game page into the live anchor room.
 * Each bridge method parses its JSON args with WebProtoUtil.getParams and answers unusable input
 * with getIllegalParamString. Otherwise it hands the work to the GameEventCallBack given to the
 * constructor, calls AnchorRoomManager directly, or posts an EventBus event, and replies through
 * the CompletionHandler as a response string. Several calls pass through ThreadPool.postUI before
 * touching room state. The quit and minimize flags live in one static GameControlParam shared by
 * all instances, and getUserStatus and getRoomInfo build the same seat list: the anchor entry
 * first, then six numbered positions.
 */
package com.tencent.solromex.social.core.web.draw;

import android.webkit.JavascriptInterface;

import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.event.core.NeedRefreshTokenEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.AnchorWebGameLogic;
import com.tencent.solromex.social.core.web.CommonWebApi;
import com.tencent.solromex.social.core.web.proto.CommonParam;
import com.tencent.solromex.social.core.web.proto.GameControlParam;
import com.tencent.solromex.social.core.web.proto.GameRoute;
import com.tencent.solromex.social.core.web.proto.GameStatusUpdateResult;
import com.tencent.solromex.social.core.web.proto.GetRoomInfoResult;
import com.tencent.solromex.social.core.web.proto.GetRoomInfoV2Result;
import com.tencent.solromex.social.core.web.proto.GetSpeakingStatusChangeResult;
import com.tencent.solromex.social.core.web.proto.HeadClickParam;
import com.tencent.solromex.social.core.web.proto.JoinMicParam;
import com.tencent.solromex.social.core.web.proto.MinimizeParam;
import com.tencent.solromex.social.core.web.proto.NormalQuitParam;
import com.tencent.solromex.social.core.web.proto.PostMsgParams;
import com.tencent.solromex.social.core.web.proto.SetMicFlagParam;
import com.tencent.solromex.social.core.web.proto.ShowKeyBoardParam;
import com.tencent.solromex.social.core.web.proto.SpeakerStatus;
import com.tencent.solromex.social.core.web.proto.SwitchGameParam;
import com.tencent.solromex.social.core.web.proto.UidListParams;
import com.tencent.solromex.social.core.web.proto.UserReadyParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Chat;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DrawAndGuessWebApi extends CommonWebApi {

    /**
     * Receiver for game actions this bridge cannot perform itself; it is assigned once in the
     * constructor. Methods that delegate to it check it for null and do nothing further on that
     * path when it is missing.
     */
    private AnchorWebGameLogic.GameEventCallBack callBack;

    /**
     * The game's current quit/minimize flags; each setter changes one and hands both to
     * AnchorRoomManager.controlGame. Both are allowed until the game says otherwise.
     */
    private static final GameControlParam controlFlags = new GameControlParam();

    static {
        controlFlags.canNormalQuit = true;
        controlFlags.canMinimize = true;
    }

    /**
     * Sends the full pair of stored flags rather than only the one that changed, so the receiver
     * always gets the complete state. The outcome is ignored: both listener methods are empty, and
     * the setters reply success to the page whatever controlGame reports.
     */
    private static void applyControlFlags() {
        AnchorRoomManager.getInstance().controlGame(controlFlags, new IResultListener<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Because controlFlags is static, creating any new instance resets both flags to true for
     * every instance and discards earlier setCanMinimize or setCanNormalQuit choices. The reset is
     * only local; AnchorRoomManager hears of it when a setter next calls applyControlFlags.
     */
    public DrawAndGuessWebApi(AnchorWebGameLogic.GameEventCallBack callBack) {
        this.callBack = callBack;
        controlFlags.canNormalQuit = true;
        controlFlags.canMinimize = true;
    }

    /****************  Js Call Java Stub *****************/

    /**
     * 准备按钮
     **/
    @JavascriptInterface
    public void userReady(final String args, final CompletionHandler<String> handler) {
        // Args that fail to parse, or a uid of zero or below, get the illegal-parameter reply at
        // once. Otherwise uid and status go to onReadyClick, whose listener maps success to code 0
        // with the callback's result text and passes any error code and message through unchanged.
        logIn("userReady", args);
        UserReadyParam param = WebProtoUtil.getParams(args, UserReadyParam.class);
        if (param == null || param.uid <= 0) {
            String rsp = getIllegalParamString();
            logOut("userReady", rsp);
            handler.complete(rsp);
            return;
        }

        if (callBack != null) {
            callBack.onReadyClick(param.uid, param.status, new IResultListener<String>() {
                @Override
                public void onSuccess(String result) {
                    handler.complete(getRspString(0, result));
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    handler.complete(getRspString(errorCode, errorMsg));
                }
            });
        }
    }

    /**
     * 开始游戏按钮
     **/
    @JavascriptInterface
    public void startGame(final String args, final CompletionHandler<String> handler) {
        // Takes no parameters, so args is only logged. The reply comes later through the listener:
        // code 0 with the callback's result, or the callback's own error code and message.
        logIn("startGame", args);
        if (callBack != null) {
            callBack.onStartGame(new IResultListener<String>() {
                @Override
                public void onSuccess(String result) {
                    handler.complete(getRspString(0, result));
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    handler.complete(getRspString(errorCode, errorMsg));
                }
            });
        }
    }

    /**
     * 批量设置不禁麦
     **/
    @JavascriptInterface
    public void openAllSpeakingVoiceStatus(final String args, final CompletionHandler<String> handler) {
        logIn("openAllSpeakingVoiceStatus", args);
        // The whole parsed CommonParam goes to onBatchEnableSpeakerMic without any of its fields
        // being read here, so any field checks belong to the callback.
        CommonParam param = WebProtoUtil.getParams(args, CommonParam.class);
        if (param != null && callBack != null) {
            callBack.onBatchEnableSpeakerMic(param, new IResultListener<String>() {
                @Override
                public void onSuccess(String result) {
                    handler.complete(getRspString(0, result));
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    handler.complete(getRspString(errorCode, errorMsg));
                }
            });
        }
    }

    /**
     * 游戏彻底销毁
     **/
    @JavascriptInterface
    public void dismissGame(final String args, final CompletionHandler<String> handler) {
        // onDismissGame takes no listener, so the callback itself is the only effect of this
        // method. Its log entries are tagged gameDismiss rather than the method name, which
        // matters when searching logs.
        logIn("gameDismiss", args);
        if (callBack != null) {
            callBack.onDismissGame();
        }
    }

    /**
     * 切换游戏
     **/
    @JavascriptInterface
    public void switchGame(final String args, final CompletionHandler<String> handler) {
        logIn("switchGame", args);
        SwitchGameParam param = WebProtoUtil.getParams(args, SwitchGameParam.class);
        // toGameId must be positive. For example, 0 or -3 gets the illegal-parameter reply and
        // onSwitchGame is never reached.
        if (param == null || param.toGameId <= 0) {
            String rsp = getIllegalParamString();
            logOut("switchGame", rsp);
            handler.complete(rsp);
            return;
        }

        if (callBack != null) {
            callBack.onSwitchGame(param.toGameId);
        }
    }

    /**
     * 主播端上输入框弹出
     **/
    @JavascriptInterface
    public void showKeyBoard(String args, final CompletionHandler<String> handler) {
        logIn("showKeyBoard", args);
        // The parsed value is not checked, so onKeyBoardShowClick can receive null when args do
        // not parse. textParam is final so the posted Runnable can capture it, and the callback
        // runs inside that Runnable rather than on the thread that invoked this bridge method.
        final ShowKeyBoardParam textParam = WebProtoUtil.getParams(args, ShowKeyBoardParam.class);
        if (callBack != null) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    callBack.onKeyBoardShowClick(textParam);
                }
            });
        }
    }

    /**
     * 游戏内向公屏发消息
     **/
    @JavascriptInterface
    public void postMessage(String args, final CompletionHandler<String> handler) {
        logIn("postMessage", args);
        PostMsgParams params = WebProtoUtil.getParams(args, PostMsgParams.class);
        if (params == null) {
            String rsp = getIllegalParamString();
            logOut("postMessage", rsp);
            handler.complete(rsp);
            return;
        }

        if (callBack != null) {
            // onPostMessage takes no listener, so success is reported as soon as it returns. The
            // page learns only that the message was handed off, not what became of it.
            callBack.onPostMessage(params);
            handler.complete(getRspString(0, ""));
        }
    }

    /**
     * 分享开始（由CP主动发起，用来进行一些准备工作）
     **/
    @JavascriptInterface
    public void shareStart(String args, final CompletionHandler<String> handler) {
        // Logged under shareBegin. onShareClick receives nothing from args; it is only told that
        // the page is preparing a share.
        logIn("shareBegin", args);
        if (callBack != null) {
            callBack.onShareClick();
        }
    }

    /**
     * 分享（CP按照之前提供的协议填入必要字段，点击分享按钮的时候调用，由客户端进行分享）
     **/
    @JavascriptInterface
    public void share(String args, final CompletionHandler<String> handler) {
        logIn("share", args);
        if (callBack != null) {
            // args is passed raw, without parsing, so the callback alone decides the format of the
            // share fields.
            callBack.onShareResult(args);
        }
    }

    /**
     * 加载完成通知
     **/
    @JavascriptInterface
    public void completeInit(String args, final CompletionHandler<String> handler) {
        // Pure signal: args are logged and otherwise ignored, and onInitComplete receives no data.
        logIn("completeInit", args);
        if (callBack != null) {
            callBack.onInitComplete();
        }
    }

    /**
     * 上麦
     **/
    @JavascriptInterface
    public void joinMic(String args, final CompletionHandler<String> handler) {
        logIn("joinMic", args);
        // Gates are checked in order: parse failure, then the anchor check, then callBack
        // presence. param is final for capture by the posted Runnable.
        final JoinMicParam param = WebProtoUtil.getParams(args, JoinMicParam.class);
        if (param == null) {
            String rsp = getIllegalParamString();
            logOut("joinMic", rsp);
            handler.complete(rsp);
            return;
        }

        // When the signed-in user is the anchor, the request is refused with code -11 whatever the
        // JoinMicParam holds. The anchor's request therefore never reaches onJoinMicClick.
        if (AnchorRoomManager.getInstance().getAnchorUid2() == AccountManager.getInstance().getUserId2()) {
            String rsp = getRspString(-11, "anchor can not join or leave mic");
            logOut("joinMic", rsp);
            handler.complete(rsp);
            return;
        }

        if (callBack != null) {
            // The callback runs inside a Runnable posted with ThreadPool.postUI. Success replies
            // code 0 with an empty message and is logged; an error replies the callback's code and
            // message.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    callBack.onJoinMicClick(param, new IResultListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            String rsp = getRspString(0, "");
                            logOut("joinMic", rsp);
                            handler.complete(rsp);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            handler.complete(getRspString(errorCode, errorMsg));
                        }
                    });
                }
            });
        }
    }

    /**
     * 切换麦克启用状态
     **/
    @JavascriptInterface
    public void switchMicVoiceStatus(String args, final CompletionHandler<String> handler) {
        logIn("switchMicVoiceStatus", args);
        // This goes straight to AnchorRoomManager rather than through callBack, so it works even
        // when no GameEventCallBack was supplied. On success the manager's result text is dropped
        // and the page gets code 0 with an empty message.
        final SetMicFlagParam param = WebProtoUtil.getParams(args, SetMicFlagParam.class);
        if (param != null) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    AnchorRoomManager.getInstance().switchMicVoiceStatus(param, new IResultListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            handler.complete(getRspString(0, ""));
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            handler.complete(getRspString(errorCode, errorMsg));
                        }
                    });
                }
            });
        } else {
            String rsp = getIllegalParamString();
            logOut("switchMicVoiceStatus", rsp);
            handler.complete(rsp);
        }
    }

    /**
     * 设置麦克黑名单
     **/
    @JavascriptInterface
    public void setVoiceBlackList(String args, final CompletionHandler<String> handler) {
        logIn("setVoiceBlackList", args);
        // Only the uids list of the parsed UidListParams is passed on. A parse failure gets the
        // illegal-parameter reply instead of reaching the manager.
        final UidListParams param = WebProtoUtil.getParams(args, UidListParams.class);
        if (param != null) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    AnchorRoomManager.getInstance().setVoiceBlackListFromWebGame(param.uids, new IResultListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            handler.complete(getRspString(0, ""));
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            handler.complete(getRspString(errorCode, errorMsg));
                        }
                    });
                }
            });
        } else {
            String rsp = getIllegalParamString();
            logOut("setVoiceBlackList", rsp);
            handler.complete(rsp);
        }
    }

    /**
     * 控制游戏窗口
     **/
    @JavascriptInterface
    public void setGameWindowControlFlag(String args, final CompletionHandler<String> handler) {
        logIn("setGameWindowControlFlag", args);
        // The page's own GameControlParam is sent as it is, and controlFlags is not updated. A
        // later setCanMinimize or setCanNormalQuit therefore resends the stored pair, not the
        // values given here.
        final GameControlParam param = WebProtoUtil.getParams(args, GameControlParam.class);
        if (param != null) {
            if (callBack != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        AnchorRoomManager.getInstance().controlGame(param, new IResultListener<String>() {
                            @Override
                            public void onSuccess(String result) {
                                handler.complete(getRspString(0, ""));
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                handler.complete(getRspString(errorCode, errorMsg));
                            }
                        });
                    }
                });
            }
        } else {
            String rsp = getIllegalParamString();
            logOut("setGameWindowControlFlag", rsp);
            handler.complete(rsp);
        }
    }

    /**
     * 点击用户头像
     **/
    @JavascriptInterface
    public void userClick(String args, final CompletionHandler<String> handler) {
        logIn("userClick", args);
        HeadClickParam param = WebProtoUtil.getParams(args, HeadClickParam.class);
        if (param == null) {
            String rsp = getIllegalParamString();
            logOut("userClick", rsp);
            handler.complete(rsp);
            return;
        }

        // uid starts at 0, and any exception from Long.valueOf is swallowed, which leaves it at 0.
        // For example, an unparseable value such as abc leaves 0, so the check below replies code
        // -1 with "wrong uid passed abc"; a value of 42 becomes 42 and passes.
        long uid = 0;
        try {
            uid = Long.valueOf(param.uid);
        } catch (Exception e) {
        }
        if (uid <= 0) {
            String rsp = getRspString(-1, "wrong uid passed " + param.uid);
            logOut("userClick", rsp);
            handler.complete(rsp);
            return;
        }

        // The click is posted on the default EventBus, marked as coming from the webview, for
        // subscribers to act on. The reply of code 0 with a null message is sent straight away
        // without waiting for them.
        EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(uid, AnchorMemberAvatarClickEvent.From.webview));
        String rsp = getRspString(0, null);
        logOut("userClick", rsp);
        handler.complete(rsp);
    }

    /**
     * 设置是否可以最小化
     **/
    @JavascriptInterface
    public void setCanMinimize(String args, final CompletionHandler<String> handler) {
        logIn("setCanMinimize", args);
        MinimizeParam param = WebProtoUtil.getParams(args, MinimizeParam.class);
        if (param == null) {
            String rsp = getIllegalParamString();
            logOut("setCanMinimize", rsp);
            handler.complete(rsp);
            return;
        }
        // Any non-zero value counts as allowed: 0 gives false, while 1 or 2 give true. Only
        // canMinimize changes; canNormalQuit keeps its last value, and both are then resent.
        controlFlags.canMinimize = param.canMinimize != 0;
        applyControlFlags();
        String rsp = getRspString(0, null);
        logOut("setCanMinimize", rsp);
        handler.complete(rsp);
    }

    /**
     * 设置是否可以正常退出
     **/
    @JavascriptInterface
    public void setCanNormalQuit(String args, final CompletionHandler<String> handler) {
        logIn("setCanNormalQuit", args);
        NormalQuitParam param = WebProtoUtil.getParams(args, NormalQuitParam.class);
        if (param == null) {
            String rsp = getIllegalParamString();
            logOut("setCanNormalQuit", rsp);
            handler.complete(rsp);
            return;
        }
        // Same rule as setCanMinimize: non-zero means allowed. canMinimize keeps its stored value,
        // and the pair is resent together.
        controlFlags.canNormalQuit = param.canNormalQuit != 0;
        applyControlFlags();
        String rsp = getRspString(0, null);
        logOut("setCanNormalQuit", rsp);
        handler.complete(rsp);
    }

    /**
     * 功能：查询游戏状态
     *
     * @param args args = {}
     *             返回 = {
     *             "errCode": 0,
     *             “errMsg”: “”
     *             }
     */
    @JavascriptInterface
    public void getGameStatus(String args, final CompletionHandler<String> handler) {
        logOut("getGameStatus", args);
        // openId and token are fetched from ApolloJniUtil on every call, so the page always
        // receives the current values rather than ones held by this class.
        GameStatusUpdateResult result = new GameStatusUpdateResult(ApolloJniUtil.getOpenIdWithCache(), ApolloJniUtil.getToken(1));
        // gameRoute is filled only when AnchorRoomManager has a change type. Otherwise the field
        // keeps whatever value GameStatusUpdateResult gives it by default.
        if (AnchorRoomManager.getInstance().getChangeType() != null) {
            GameRoute gameRoute = new GameRoute();
            gameRoute.gameId = AnchorRoomManager.getInstance().getChangeType().getGameId();
            gameRoute.gameSvrId = AnchorRoomManager.getInstance().getChangeType().getGameSvrId();
            gameRoute.gameRoomId = AnchorRoomManager.getInstance().getChangeType().getGameRoomId();
            result.gameRoute = gameRoute;
        }
        // True when SocketRequest reports no login, which marks that the credentials above were
        // read while the socket was not logged in.
        result.maybeInvalidate = !SocketRequest.getInstance().hasLogin();
        result.gameStatus = AnchorRoomManager.getInstance().getGameStatusCode();
        // This uses the static WebProtoUtil.getRspString with code 0 and the result object.
        // getRoomInfoV2 and getRoomInfo use the inherited single-argument getRspString instead.
        String rsp = WebProtoUtil.getRspString(0, result);
        logOut("getGameStatus", rsp);
        handler.complete(rsp);
    }

    /**
     * 功能：查询房间信息
     *
     * @param args args = {
     *             }
     *             返回 = {
     *             "errCode": 0,
     *             “errMsg”: “”
     *             "roomId": 1234,
     *             "selfUid": 1234, // 1234：房间内自己的oneid
     *             "hostUid": 1234, // 1234：主播的oneid
     *             "isHost": 1, //1:自己是主播
     *             }
     */
    @JavascriptInterface
    public void getRoomInfoV2(String args, final CompletionHandler<String> handler) {
        logIn("getRoomInfoV2Res", args);
        GetRoomInfoV2Result result = new GetRoomInfoV2Result();
        // roomId is the manager's game round id. isHost is true only when selfUid and hostUid
        // compare equal, e.g. 1234 and 1234 give true, while 1234 and 5678 give false.
        result.roomId = AnchorRoomManager.getInstance().getGameRoundId();
        result.selfUid = AccountManager.getInstance().getUserId2();
        result.hostUid = AnchorRoomManager.getInstance().getAnchorUid2();
        result.isHost = result.selfUid == result.hostUid;

        String rsp = getRspString(result);
        logOut("getRoomInfoV2Rsp", rsp);
        handler.complete(rsp);
    }

    /**
     * 功能：查询在线游戏用户状态信息
     *
     * @param args args = {}
     *             返回 = {
     *             "errCode": 0,
     *             “errMsg”: “”
     *             "data": [        	//数据变化项列表，单个变化也是以数组形式给出
     *             "isEmptyPosition": false, // true-空的用户状态（未坐的座位），不包含以下的值。此时posOpenStatus是1或2，表示禁用
     *             "uid":1234, // 当前用户uid，映射oneid
     *             "isMicOpen": 1, // 1-麦克未被禁用
     *             "isMicClosedByHost": true,// 被房主/管理员 关闭/开启麦克风
     *             "posOpenStatus":0,//  座位的禁闭状态：0-开放，1-预留禁用，2-主播禁用
     *             "positionId": 1, // 当前用户位置,起始位置是1
     *             "gameStatus": 1 // 0-None/未知，1-准备，2-开始/进入游戏
     *             }
     *             ]
     *             }
     */
    @JavascriptInterface
    public void getUserStatus(String args, final CompletionHandler<String> handler) {
        logIn("getUserStatus", args);
        // The seat list is copied so that remove(0) below can use up entries one by one without
        // altering the manager's own list.
        List<AnchorRoomManager.SeatInfo> copyList = new ArrayList<>(AnchorRoomManager.getInstance().getSeatList());
        List<SpeakerStatus> list = new ArrayList<>();
        // anchorSeatInfo is read in both branches, so getAnchorSeat must not return null here.
        AnchorRoomManager.SeatInfo anchorSeatInfo = AnchorRoomManager.getInstance().getAnchorSeat();
        SpeakerStatus speakerStatus = new SpeakerStatus();
        // When the anchor seat is open, it is reported in full. isMicOpen is 1 only when
        // voiceStatus and voiceSwitch are both 0. For example, voiceStatus 0 with voiceSwitch 1
        // gives 0 with isMicClosedByHost false, and voiceStatus 1 gives 0 with isMicClosedByHost
        // true.
        if (AnchorRoomManager.getInstance().isOpenStatus()) {
            speakerStatus.uid = anchorSeatInfo.uid;
            speakerStatus.isMicOpen = anchorSeatInfo.voiceStatus == 0 && anchorSeatInfo.voiceSwitch == 0 ? 1 : 0;
            speakerStatus.isMicClosedByHost = anchorSeatInfo.voiceStatus == 1;
            speakerStatus.positionId = anchorSeatInfo.gameRank;
            speakerStatus.gameStatus = anchorSeatInfo.gameStatus;
            speakerStatus.isEmptyPosition = false;
            speakerStatus.posOpenStatus = anchorSeatInfo.count;
            list.add(0, speakerStatus);
        } else {
            // When not open, a placeholder entry keeps only the anchor's gameRank as its position
            // and is marked empty and open.
            speakerStatus.positionId = anchorSeatInfo.gameRank;
            speakerStatus.isEmptyPosition = true;
            speakerStatus.posOpenStatus = 0;
            list.add(0, speakerStatus);
        }

        // Per-position open states. A position with no entry here, or an empty or null list,
        // counts as open.
        List<Chat.SpeakingPosInfo> forbidList = AnchorRoomManager.getInstance().getSpeakingPosList();
        // Builds positions 1 through 6 in order, each one right after the anchor entry at index 0.
        for (int i = 0; i < 6; i++) {
            SpeakerStatus speakerStatus1 = new SpeakerStatus();
            speakerStatus1.positionId = i + 1;
            int forbidStatus = 0;
            if (forbidList != null && forbidList.size() > 0) {
                // only the first entry for this position counts
                for (Chat.SpeakingPosInfo forbidInfo : forbidList) {
                    if (forbidInfo.getPosId() == speakerStatus1.positionId) {
                        // Only openStatus 1 or 2 blocks a position. A matching entry with any
                        // other value still ends the search and leaves forbidStatus at 0, which
                        // keeps the position open.
                        if (forbidInfo.getOpenStatus() == 1 || forbidInfo.getOpenStatus() == 2) {
                            forbidStatus = forbidInfo.getOpenStatus();
                        }
                        break;
                    }
                }
            }
            // Example: forbidList blocks position 2 with status 2, and copyList holds seats A and
            // B. Position 1 gets A, position 2 is empty with posOpenStatus 2, position 3 gets B,
            // and positions 4 to 6 are empty and open.
            if (forbidStatus != 0) {
                speakerStatus1.isEmptyPosition = true;
                speakerStatus1.posOpenStatus = forbidStatus;
            } else if (copyList.size() > 0) {
                AnchorRoomManager.SeatInfo info = copyList.remove(0);
                speakerStatus1.isEmptyPosition = false;
                speakerStatus1.uid = info.uid;
                speakerStatus1.isMicOpen = (info.voiceStatus == 0 && info.voiceSwitch == 0) ? 1 : 0;
                speakerStatus1.isMicClosedByHost = info.voiceStatus == 1;
                speakerStatus1.gameStatus = info.gameStatus;
                speakerStatus1.posOpenStatus = info.count;
            } else {
                speakerStatus1.isEmptyPosition = true;
                speakerStatus1.posOpenStatus = 0;
                // Empty open positions report ReadyState.None's ordinal, so their gameStatus
                // matches the number used for the unknown state.
                speakerStatus1.gameStatus = AnchorRoomManager.ReadyState.None.ordinal();
            }
            list.add(speakerStatus1);
        }
        // The snapshot is labelled OtherChange and carries all seven entries: the anchor plus six
        // positions.
        GetSpeakingStatusChangeResult result = new GetSpeakingStatusChangeResult(list, AnchorRoomManager.SeatInfo.ChangeType.OtherChange);
        String rsp = WebProtoUtil.getRspString(0, result);
        logOut("getUserStatus", rsp);
        handler.complete(rsp);
    }

    /**
     * 功能：需要刷新token
     *
     * @param args args = {
     *             }
     *             返回 = {
     *             "errCode": 0,
     *             "errMsg": ""
     *             }
     */
    @JavascriptInterface
    public void needRefreshToken(String args, final CompletionHandler<String> handler) {
        logIn("needRefreshToken", args);
        // The event tag is WebGame_ followed by the game id, e.g. WebGame_7 for game 7. Success is
        // replied at once; any refresh happens later in the event's subscribers.
        EventBus.getDefault().post(new NeedRefreshTokenEvent("WebGame_" + AnchorRoomManager.getInstance().getGameId2()));
        String rsp = getRspString(0, "success");
        logOut("needRefreshToken", rsp);
        handler.complete(rsp);
    }


    /**
     * 功能：查询房间信息
     *
     * @param args args = {
     *             }
     *             返回 = {
     *             "errCode": 0,
     *             “errMsg”: “”
     *             "roomId": 1234,
     *             "gameId": 1234, // 游戏ID
     *             "selfUid": 1234, // 1234：房间内自己的oneid
     *             "hostUid": 1234, // 1234：主播的oneid
     *             "isHost": 1, //1:自己是主播
     *             "userStatus": [ // 主播的信息永远是第一个，其后是6个座位的信息
     *             {
     *             "isEmptyPosition": false, // true-空的用户状态（未坐的座位），不包含以下的值。此时posOpenStatus是1或2，表示禁用
     *             "uid":1234, // 当前用户uid，映射oneid
     *             "isMicOpen": 1, // 1-麦克未被禁用
     *             "isMicClosedByHost": true		// 如果不开状态，这个字段默认为false
     *             "positionId": 1, // 当前用户位置,起始位置是1
     *             "gameStatus":0,	// 0-None/未知，1-准备，2-开始/进入游戏
     *             "posOpenStatus":0,		// 0-开放，1-预留禁用，2-主播禁用
     *             }
     *             ]
     *             "openId": "1dwd", //开放ID
     *             "token": "dwed",	//秘钥
     *             "gameRoute": { // 游戏路由信息
     *             "gameSvrId": 0,
     *             "gameRoomId": 0,
     *             "gameId": 0
     *             },
     *             "gameStatus": 0	//游戏状态
     *             }
     */
    @Deprecated
    @JavascriptInterface
    public void getRoomInfo(String args, final CompletionHandler<String> handler) {
        logIn("getRoomInfoRes", args);
        // Combines the getRoomInfoV2 fields with gameId, credentials, game status, route and the
        // full seat list in a single reply.
        GetRoomInfoResult result = new GetRoomInfoResult();
        result.roomId = AnchorRoomManager.getInstance().getGameRoundId();
        result.selfUid = AccountManager.getInstance().getUserId2();
        result.hostUid = AnchorRoomManager.getInstance().getAnchorUid2();
        result.gameId = AnchorRoomManager.getInstance().getGameId2();
        result.openId = ApolloJniUtil.getOpenIdWithCache();
        result.token = ApolloJniUtil.getToken(1);
        result.isHost = result.selfUid == result.hostUid;
        result.gameStatus = AnchorRoomManager.getInstance().getGameStatusCode();
        // Route filling follows getGameStatus: it happens only when a change type exists.
        if (AnchorRoomManager.getInstance().getChangeType() != null) {
            GameRoute gameRoute = new GameRoute();
            gameRoute.gameId = AnchorRoomManager.getInstance().getChangeType().getGameId();
            gameRoute.gameSvrId = AnchorRoomManager.getInstance().getChangeType().getGameSvrId();
            gameRoute.gameRoomId = AnchorRoomManager.getInstance().getChangeType().getGameRoomId();
            result.gameRoute = gameRoute;
        }
        // The seat entries below follow the same steps as getUserStatus, so a change to the seat
        // rules there needs the same change here to keep both replies consistent.
        List<AnchorRoomManager.SeatInfo> copyList = new ArrayList<>(AnchorRoomManager.getInstance().getSeatList());
        List<SpeakerStatus> list = new ArrayList<>();
        AnchorRoomManager.SeatInfo anchorSeatInfo = AnchorRoomManager.getInstance().getAnchorSeat();
        SpeakerStatus speakerStatus = new SpeakerStatus();
        if (AnchorRoomManager.getInstance().isOpenStatus()) {
            speakerStatus.uid = anchorSeatInfo.uid;
            speakerStatus.isMicOpen = anchorSeatInfo.voiceStatus == 0 && anchorSeatInfo.voiceSwitch == 0 ? 1 : 0;
            speakerStatus.isMicClosedByHost = anchorSeatInfo.voiceStatus == 1;
            speakerStatus.positionId = anchorSeatInfo.gameRank;
            speakerStatus.gameStatus = anchorSeatInfo.gameStatus;
            speakerStatus.isEmptyPosition = false;
            speakerStatus.posOpenStatus = anchorSeatInfo.count;
            list.add(0, speakerStatus);
        } else {
            speakerStatus.positionId = anchorSeatInfo.gameRank;
            speakerStatus.isEmptyPosition = true;
            speakerStatus.posOpenStatus = 0;
            list.add(0, speakerStatus);
        }

        List<Chat.SpeakingPosInfo> forbidList = AnchorRoomManager.getInstance().getSpeakingPosList();

        // Same six positions and the same blocking and fill order as getUserStatus.
        for (int i = 0; i < 6; i++) {
            SpeakerStatus speakerStatus1 = new SpeakerStatus();
            speakerStatus1.positionId = i + 1;
            int forbidStatus = 0;
            if (forbidList != null && forbidList.size() > 0) {
                // only the first entry for this position counts
                for (Chat.SpeakingPosInfo forbidInfo : forbidList) {
                    if (forbidInfo.getPosId() == speakerStatus1.positionId) {
                        if (forbidInfo.getOpenStatus() == 1 || forbidInfo.getOpenStatus() == 2) {
                            forbidStatus = forbidInfo.getOpenStatus();
                        }
                        break;
                    }
                }
            }
            if (forbidStatus != 0) {
                speakerStatus1.isEmptyPosition = true;
                speakerStatus1.posOpenStatus = forbidStatus;
            } else if (copyList.size() > 0) {
                AnchorRoomManager.SeatInfo info = copyList.remove(0);
                speakerStatus1.isEmptyPosition = false;
                speakerStatus1.uid = info.uid;
                speakerStatus1.isMicOpen = (info.voiceStatus == 0 && info.voiceSwitch == 0) ? 1 : 0;
                speakerStatus1.isMicClosedByHost = info.voiceStatus == 1;
                speakerStatus1.gameStatus = info.gameStatus;
                speakerStatus1.posOpenStatus = info.count;
            } else {
                speakerStatus1.isEmptyPosition = true;
                speakerStatus1.posOpenStatus = 0;
                speakerStatus1.gameStatus = AnchorRoomManager.ReadyState.None.ordinal();
            }
            list.add(speakerStatus1);
        }
        // userStatus holds seven entries: index 0 is the anchor, and indexes 1 to 6 match
        // positionId 1 to 6.
        result.userStatus = list;
        String rsp = getRspString(result);
        logOut("getRoomInfoRsp", rsp);
        handler.complete(rsp);
    }
}
