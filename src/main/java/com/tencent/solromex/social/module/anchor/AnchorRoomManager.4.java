package com.tencent.solromex.social.module.anchor;
import android.text.TextUtils;
import com.tencent.solromex.architecture.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.core.event.anchor.AnchorSendMsgEvent;
import com.tencent.solromex.social.core.event.kaihei.AudioDirtyRoomEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.web.proto.GameControlParam;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.base.EventListenerBase;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Battle;
import solromex.Chat;
import solromex.Common;
import solromex.GameConf;
import java.util.ArrayList;

public class AnchorRoomManager extends EventListenerBase {

    public static final String TAG;

    public static enum ReadyState {
        None, notReady, Ready,
        Gaming
    }

    /* 游戏状态 */
    public static enum GameState {
        /**
         * Each state carries an explicit int value, so the values stay stable even if the
         * constants are reordered.
         */
        READY(0)
        , PLAYING(1)
        , SETTLING(2);

        private int value;

        GameState(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }

    /* 房间状态的监听 */
    public interface RoomListener {
        void onEnterRoomResult(boolean success, int error);

        void onExitRoomResult(boolean success, int code, String msg);

        void onChatMessage(FMChatModel chatItem);

        void onChatMessageRemoved(FMChatModel chatItem);

        void onSpeakingPosChanged(ArrayList<SeatInfo> seatInfos, ArrayList<Chat.SpeakingPosInfo> speakingPosInfos, SeatInfo.ChangeType changeType);

        void onErrorCode(int code);

        void onRoomError(int code, int cmd, String msg);

        void onUserError(long userId, int code, String msg);

        void onChatListLoaded(ArrayList<FMChatModel> chatList, EnterType enterType);

        void onRoomWarning(int code);

        void onSeatUpdated(SeatInfo seatItem);

        void onUserStateChanged(long userId, long roomId, int speakingPos, int index, boolean isEnter);

        void onEmojiPlayed(long userId, long toUserId, EmojiPanel.EmojiItem cid);
    }

    public enum EnterType {
        EnterRoom,
        FirstReceive,
        Normal
    }


    /**
     * Keeps the ready status and grade from a ready action; teamId is only filled from a combined
     * ready action and stays 0 otherwise.
     */
    private static class ReadyInfo {
        public ReadyInfo(Chat.DoGameReadyAction req) {
            readyStatus = req.getReadyStatus();
            grade = req.getGrade();
        }

        public ReadyInfo(Chat.DoCombineReadyAction req) {
            readyStatus = req.getReadyStatus();
            grade = req.getGrade();
            teamId = req.getTeamId();
        }

        public int readyStatus;
        public Common.ChatGameGrade grade;
        public int teamId;
    }


    // 房间号(-1代表不在任何一个房间中)
    private long roomId = -1;
    private boolean isOwner;
    private ArrayList<Long> speakingUids = new ArrayList<>();
    private ArrayList<SeatInfo> seatList = new ArrayList<>();
    private volatile boolean hasShownTip = false;
    public boolean isReady = false;
    private volatile boolean inForeground;
    private long backgroundTime = -1;
    /**
     * Volatile because it is read from the delayed reset and callback paths as well as where it is
     * set.
     */
    private volatile AnchorGameRouteInfo changeType = null;
    private int anchorStatus;
    private volatile boolean anchorCloseScore;
    private com.tencent.solromex.social.module.anchor.anchorgame.appgame.AppGameLogic appGameLogic;

    public interface StateListener {
        void onStart();

        void onStop();
    }

    public interface GameListener {
        void onGameStart(int gameType, long gameId, int extraSceneId, GameConf.ResGameListType listType);

        void onGameStatusChanged(int gameId, AnchorGameRouteInfo gameRouteInfo, boolean resetNotice);

        void onGameApplied(int gameId, Common.GamePara paraInfo, GameConf.ResGameListType listType);

        void onGameApplyFailed(int gameId, String logIndex, String token, GameConf.ResGameListType listType);

        void onGameUidChanged(long newGameUid);

        void onChangeTypeUpdated(AnchorGameRouteInfo chatGameChangeType);

        void onGameReset();
    }

    public void showExitError(int code, String msg) {
        /*
        6000016	游戏已开始，不能退出哦
        6000021	游戏已开始，不能退出哦
        6000070	电影放映厅房主不能退房，请联系运营同学处理
         */

        String info;
        // Exit failure codes map to user-facing text; 6000016 and 6000021 share one message, the
        // two negative codes share a network message, and any other code falls back to a generic
        // failure text.
        switch (code) {
            case 6000016:
            case 6000021:
                info = "游戏已开始，不能退出哦";
                break;
            case -8000:
            case -8020:
                info = "网络异常，退出失败，请稍后重试";
                break;
            case 6000070:
                info = "电影放映厅房主不能退房，请联系运营同学处理";
                break;
            default:
                info = "退出失败，请稍后再试";
                break;
        }

        CustomToastView.showToastView(info);
    }

    public void onEventMainThread(AnchorSendMsgEvent sendMsgEvent) {
        Logger.i(TAG, "AnchorSendMsgEvent - " + sendMsgEvent.msgString);
        if (!TextUtils.isEmpty(sendMsgEvent.msgString)) {
            // Blank messages are dropped and never sent.
            getInstance().sendTextMsg(sendMsgEvent.msgString);
        }
    }

    /**
     * 进入后台逻辑
     */
    public void onEventMainThread(AppBecomeBackgroundEvent event) {
        // The room-entered mark is set before the delayed check is scheduled, whether or not a
        // game round is running.
        markRoomEntered();

        if (AnchorRoomFragment.isAlive && hasGameRound() && isSelfInRoom()) {
            // Leaving status is only marked after the app has stayed in the background for 5000
            // ms, so a brief switch away does not show the player as leaving to others.
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed check re-validates every condition because five seconds may have
                    // passed: the app may be back in front, the fragment gone, or the round now
                    // belongs to a different room than roomId, and any of these cancels the
                    // leaving mark.
                    if (ActivityManager.isForeground() || !AnchorRoomFragment.isAlive || !hasGameRound() || roomId != getGameRoundId() || !isSelfInRoom()) {
                        return;
                    }
                    // 设置离开中的状态
                    boolean needSync = false;
                    // Only the entry whose uid matches the current user is marked; if the user has
                    // no seat in the list, no local change is broadcast, but the server is still
                    // told.
                    for (SeatInfo seatItem : getSeatListWithSelf(true)) {
                        if (seatItem.uid == AccountManager.getInstance().getUserId2()) {
                            seatItem.leaveStatus = 1;
                            needSync = true;
                            break;
                        }
                    }
                    if (needSync) {
                        notifyOtherChange();
                    }

                    // 同步SERVER状态
                    AnchorProtocolUtil.updateLeavingStatus(roomId, 1);
                }
            }, 5000l);
        }
    }

    /**
     * 返回前台逻辑
     */
    public void onEventMainThread(AppBecomeForegroundEvent event) {
        // Returning to the foreground always clears the room mark; the leave status is cleared
        // only while the room fragment is alive, and the background timestamp is reset to -1
        // either way.
        markRoomLeft();

        if (AnchorRoomFragment.isAlive) {
            clearLeaveStatus(getGameRoundId());
        }
        backgroundTime = -1;
    }

    public void onEventMainThread(AudioDirtyRoomEvent event) {
        GMERoomManager.RoomConfig config = GMERoomManager.getConfig(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
        // The warning is only shown when the flagged voice room matches the current entertainment
        // room config, so events for other voice rooms are ignored.
        if (config != null && config.roomName.equals(event.mVoiceRoomId)) {
            Logger.e(TAG, "AudioDirtyRoomEvent - " + event.mVoiceRoomId);
            addNormalChatMessage(buildSystemTextMsg("你的语音涉嫌违规，多次违规会被禁言或封号哦"));
        }
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public boolean isAnchorCloseScore() {
        return anchorCloseScore;
    }

    public void setAnchorCloseScore(boolean anchorCloseScore) {
        this.anchorCloseScore = anchorCloseScore;
    }

    /**
     * 房主重置房间内的游戏状态
     */
    public void resetRoom() {
        // Only the room owner may reset; every other caller gets a toast and no request is sent.
        if (!isRoomOwner()) {
            CustomToastView.showToastView("非房主，无法重置");
            return;
        }
        if (appGameLogic != null && appGameLogic.canReset()) {
            Battle.ClientBattleReq.Builder reqBuilder = Battle.ClientBattleReq.newBuilder();
            Battle.ClientCommonReq.Builder commonReqBuilder = Battle.ClientCommonReq.newBuilder();
            commonReqBuilder.setResetRouteReq(Battle.ResetRouteReq.newBuilder().build());
            reqBuilder.setClientCommonReq(commonReqBuilder);
            // A reset needs battle route info; a route built only from game route info has none,
            // so the request stops here with an error toast.
            Battle.BattleRouteInfo battleRouteInfo = changeType != null ? changeType.getBattleRouteInfo() : null;
            if (battleRouteInfo == null) {
                CustomToastView.showToastView("游戏数据错误，请稍后重试");
                return;
            }
            // Local listeners are told of the reset only after the server confirms it, so a failed
            // request leaves the local game state unchanged.
            DoClientBattleCmdRequestUtil.DoClientBattleCmd(battleRouteInfo, 2, reqBuilder.build(), 0L, new IResultListener<DoClientBattleCmdRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(DoClientBattleCmdRequestBase.ResponseInfo responseInfo) {
                    AnchorRoomManager.this.notifyGameReset(true);
                    CustomToastView.showToastView("已重置");
                }

                @Override
                public void onError(int code, String msg) {
                    CustomToastView.showToastView("重置失败 " + msg);
                }
            });
        } else {
            CustomToastView.showToastView("现在不能重置房间状态");
        }
    }

    /**
     * Holds the route for the current game in one of three forms: game route only, battle route
     * only, or battle init plus game route.
     */
    public static class AnchorGameRouteInfo {
        private Common.GameRouteInfo gameRouteInfo;
        private Battle.BattleRouteInfo battleRouteInfo;
        private Common.CBattleInitInfo battleInitInfo;

        public AnchorGameRouteInfo(Common.GameRouteInfo gameRouteInfo) {
            this.gameRouteInfo = gameRouteInfo;
        }

        public AnchorGameRouteInfo(Battle.BattleRouteInfo battleRouteInfo) {
            this.battleRouteInfo = battleRouteInfo;
        }

        public AnchorGameRouteInfo(Common.CBattleInitInfo battleInitInfo, Common.GameRouteInfo gameRouteInfo) {
            this.battleInitInfo = battleInitInfo;
            this.gameRouteInfo = gameRouteInfo;
        }

        public Common.GameRouteInfo getGameRouteInfo() {
            return gameRouteInfo;
        }

        public Battle.BattleRouteInfo getBattleRouteInfo() {
            return battleRouteInfo;
        }

        public Common.CBattleInitInfo getBattleInitInfo() {
            return battleInitInfo;
        }

        /**
         * Sources are tried in a fixed order: battle init plus game route, then game route alone,
         * then battle route. A game route counts only with a positive game id, and a battle route
         * only with a positive battle game id; otherwise null is returned.
         */
        public static AnchorGameRouteInfo fromEntertainmentRoom(Chat.EntertainmentRoomInfo entertainmentRoomInfo) {
            if (entertainmentRoomInfo != null) {
                if (entertainmentRoomInfo.hasBattleInitInfo() && entertainmentRoomInfo.hasGameRouteInfo() && entertainmentRoomInfo.getGameRouteInfo().getGameId() > 0) {
                    return fromBattleInit(entertainmentRoomInfo.getBattleInitInfo(), entertainmentRoomInfo.getGameRouteInfo());
                }else if (entertainmentRoomInfo.hasGameRouteInfo() && entertainmentRoomInfo.getGameRouteInfo().getGameId() > 0) {
                    return new AnchorGameRouteInfo(entertainmentRoomInfo.getGameRouteInfo());
                } else if (entertainmentRoomInfo.hasBattleRouteInfo() && entertainmentRoomInfo.getBattleRouteInfo().getBattleGameId() > 0) {
                    return new AnchorGameRouteInfo(entertainmentRoomInfo.getBattleRouteInfo());
                }
            }
            return null;

        }

        /**
         * Game route info wins over battle route info when both carry a positive id; null input or
         * no usable route gives null.
         */
        public static AnchorGameRouteInfo fromStartChatGame(Chat.StartChatGameAction startChatGameAction) {
            if (startChatGameAction != null) {

                if (startChatGameAction.hasGameRouteInfo() && startChatGameAction.getGameRouteInfo().getGameId() > 0) {
                    return new AnchorGameRouteInfo(startChatGameAction.getGameRouteInfo());
                } else if (startChatGameAction.hasBattleRouteInfo() && startChatGameAction.getBattleRouteInfo().getBattleGameId() > 0) {
                    return new AnchorGameRouteInfo(startChatGameAction.getBattleRouteInfo());
                }
            }
            return null;
        }

        /**
         * battleInitInfo must not be null, as its battle info is read directly; null is returned
         * when that battle info is null.
         */
        public static AnchorGameRouteInfo fromBattleInit(Common.CBattleInitInfo battleInitInfo, Common.GameRouteInfo gameRouteInfo) {

            if (battleInitInfo.getBattleInfo() != null) {
                return new AnchorGameRouteInfo(battleInitInfo, gameRouteInfo);
            }

            return null;
        }

        /**
         * Game route info is checked before battle route info; with neither set, 0 is returned.
         * getGameSvrId and getGameRoomId follow the same order.
         */
        public int getGameId() {
            if (this.gameRouteInfo != null) {
                return this.gameRouteInfo.getGameId();
            }

            if (this.battleRouteInfo != null) {
                return this.battleRouteInfo.getBattleGameId();
            }

            return 0;
        }

        public int getGameSvrId() {
            if (this.gameRouteInfo != null) {
                return this.gameRouteInfo.getGameSvrId();
            }

            if (this.battleRouteInfo != null) {
                return this.battleRouteInfo.getBattleSvrId();
            }

            return 0;
        }

        public long getGameRoomId() {
            if (this.gameRouteInfo != null) {
                return this.gameRouteInfo.getGameRoomId();
            }

            if (this.battleRouteInfo != null) {
                return this.battleRouteInfo.getBattleRoomId();
            }

            return 0;
        }
    }

    /**
     * Per-seat state shown in the room. gameStatus holds a ReadyState ordinal, so the order of
     * ReadyState values must not change.
     */
    public static class SeatInfo {
        public enum ChangeType {
            gameStatusChange,
            MicChange,
            OtherChange
        }

        public boolean isOwner = false;
        public long uid;
        public int count = 0;
        public int seatIndex;
        public String voiceId;
        /**
         * None has ordinal 0, notReady 1, Ready 2 and Gaming 3.
         */
        public int gameStatus = ReadyState.None.ordinal();
        public int gameRank;
        public int deathCount;
        public long lastActiveTime = 0;
        public boolean isEnabled = true;
        // 1表示离开中
        public int leaveStatus = 0;
        public int voiceStatus;
        public int voiceSwitch;

        public int seatIndex2;
        public long joinTime;
        public int gameExit;

        public Common.ChatGameGrade gameGrade;

        /**
         * copy returns a new SeatInfo with the same field values; gameGrade is an object
         * reference, so the copy shares the same grade instance.
         */
        public SeatInfo copy() {
            SeatInfo item = new SeatInfo();

            item.isOwner = this.isOwner;
            item.uid = this.uid;
            item.gameRank = this.gameRank;
            item.seatIndex = this.seatIndex;
            item.isEnabled = this.isEnabled;
            item.voiceId = this.voiceId;
            item.voiceStatus = this.voiceStatus;
            item.voiceSwitch = this.voiceSwitch;
            item.deathCount = this.deathCount;
            item.count = this.count;
            item.gameStatus = this.gameStatus;
            item.gameGrade = this.gameGrade;
            item.lastActiveTime = this.lastActiveTime;
            item.leaveStatus = this.leaveStatus;

            item.seatIndex2 = this.seatIndex2;
            item.joinTime = this.joinTime;
            item.gameGrade = this.gameGrade;
            item.gameExit = gameExit;

            return item;
        }
    }

    public void controlGame(GameControlParam param, IResultListener<String> listener) {
    }

    @Override
    public void onAccountLogin(long userId) {
    }

    @Override
    public void onLogout() {
        // roomId is -1 when not in a room, so an exit is only triggered on logout while inside
        // one.
        if (roomId >= 0) {
            onExitRoom(0, "exit when logout");
        }
    }

    @Override
    public void onDestroy() {
    }
}
