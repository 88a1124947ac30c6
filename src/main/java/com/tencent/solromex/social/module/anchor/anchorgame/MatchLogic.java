/*
 * Tracks one anchor-room matchmaking session and reports its progress to a MatchCallback.
 * doMatchStart builds the player slot list from AnchorRoomManager's seats and reports it. Server
 * results come in through handleMatchResult, which dispatches on the result flag to finish, error
 * or timeout handling, and a finish stores the battle through setBattleData. Cancelling goes
 * through requestCancelMatch, which guards against duplicate server requests with the state field.
 * The static helpers act on whichever instance AnchorRoomManager.getGameLogic returns. release
 * drops the callback, so later events are no longer reported.
 */
package com.tencent.solromex.social.module.anchor.anchorgame;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.web.proto.BattleGameBattleInfo;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.room.SpeakingUserAdapter;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Chat;
import solromex.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchLogic {
    private static final String TAG = "e";

    /**
     * Every callback use checks it for null, so after release the events still update state but
     * are not reported.
     */
    private MatchCallback callback;

    public Common.CMatchResult matchResult;

    /**
     * Set only by setBattleData. launchGame needs it to be non-null, and isSameBattle compares
     * against it.
     */
    Common.CBattleInitInfo battleInitInfo;
    /**
     * The last finish action. doMatchStart replays it after reporting the player list, so
     * restarting an already finished match delivers onFinished again.
     */
    Chat.ChatMatchResultAction matchResultAction;
    public List<Common.CBattleUserAccessInfo> userAccessInfos;

    /**
     * The battle entry whose uid equals the current account's id. If several entries match, the
     * last one wins, and it keeps its old value when none match.
     */
    private Common.CBattleUserAccessInfo selfAccessInfo;

    private Common.CBattleAccessInfo battleAccessInfo;

    /**
     * Moves from NONE to MATCHING on start, then to MATCH_FINISH, MATCH_CANCELING or
     * MATCH_CANCELED, and back to NONE on close. Timeouts and errors leave it unchanged.
     */
    private MatchState state = MatchState.NONE;
    private Common.CBattleInfo battleInfo;

    public long matchStartTime = 0;

    private long battleId = 0;
    private int battleType = 0;

    private boolean autoMatch = false;

    public MatchLogic(boolean autoMatch, MatchCallback callback) {
        Logger.i(TAG, "MatchLogic onCreate without CBattleInfo");
        this.autoMatch = autoMatch;
        this.callback = callback;
    }

    /**
     * Dereferences info and its battle info without checks, so both must be non-null. The user
     * list is copied into a new ArrayList, so the field can be changed without touching the
     * protobuf message.
     */
    public void setBattleData(Common.CBattleInitInfo info) {
        Logger.i(TAG, "setBattleData ");

        this.battleInitInfo = info;
        this.battleInfo = info.getBattleInfo();
        battleId = battleInfo.getBattleId();
        battleType = battleInfo.getBattleType();
        battleAccessInfo = battleInfo.getBattleAccessInfo();

        userAccessInfos = new ArrayList<>(battleInfo.getUserAccessInfoListList());
        for (Common.CBattleUserAccessInfo userInfo : userAccessInfos) {
            if (userInfo.getUid() == AccountManager.getInstance().getUserId2()) {
                selfAccessInfo = userInfo;
            }
        }

        matchResult = info.getMatchResult();
    }

    public Common.CBattleInfo getBattleInfo() {
        return battleInfo;
    }

    public Common.CBattleInitInfo getBattleInitInfo() {
        return battleInitInfo;
    }

    /**
     * Ignores a null action or one without battle init info. Flag 0 finishes the match, 1 reports
     * error -1, 2 reports a timeout, and any other flag is ignored.
     */
    public void handleMatchResult(Chat.ChatMatchResultAction action) {
        if (action != null && action.hasBattleInitInfo()) {
            switch (action.getBattleInitInfo().getFlag()) {
                case 0:
                    doMatchFinish(action);
                    break;
                case 1:
                    doMatchError(-1);
                    break;
                case 2:
                    doMatchTimeOut();
                    break;
                default:
                    break;
            }
        }
    }

    public void startMatch() {
        doMatchStart();
    }

    public void cancelMatch() {
        doMatchCancel();
    }


    public boolean isSameBattle(Common.CBattleInitInfo initInfo) {
        if (battleInitInfo == null) {
            return false;
        }
        // Protobuf messages compare by field values, so a re-sent copy of the same battle counts
        // as equal. Before any battle data has been stored, the result is false.
        return battleInitInfo.equals(initInfo);
    }

    /**
     * Restarts the timer and sets state to MATCHING before building the list, even when this is
     * called again after a finish.
     */
    public void doMatchStart() {
        Logger.i(TAG, " doMatchStart");

        matchStartTime = System.currentTimeMillis();
        state = MatchState.MATCHING;
        ArrayList<AnchorRoomManager.SeatInfo> userList = AnchorRoomManager.getInstance().getSeatListWithSelf(true);
        ArrayList<Chat.SpeakingPosInfo> speakingPosList = AnchorRoomManager.getInstance().getSpeakingPosList();

        ArrayList<AnchorRoomManager.SeatInfo> matchUserList = new ArrayList<>();
        if (userList != null && userList.size() > 0) {
            for (AnchorRoomManager.SeatInfo user : userList) {
                // Only seats with gameStatus 1 and the anchor's own seat take part.
                if (user.gameStatus == 1 || user.uid == AnchorRoomManager.getInstance().getAnchorUid2()) {
                    matchUserList.add(user);
                }
            }
        }
        List<Common.CMatchUserInfo> matchGameUserList = new ArrayList<>();
        if (matchUserList.size() > 0) {
            // In camp mode the first entry is kept as captain, the rest are sorted by speaking
            // order, and the captain is put back in front so that it fills the first slot of its
            // camp.
            if (AnchorRoomManager.getInstance().isMatchGameWithCamp()) {
                // 阵营对战
                // 获取队长
                AnchorRoomManager.SeatInfo captain = matchUserList.remove(0);
                // 其余成员排序
                Collections.sort(matchUserList, SpeakingUserAdapter.speakingOrderComparator);
                matchUserList.add(0, captain);
                ArrayList<AnchorRoomManager.SeatInfo> camp1UserList = new ArrayList<>();
                ArrayList<AnchorRoomManager.SeatInfo> camp2UserList = new ArrayList<>();
                // Seats with seatIndex2 equal to 2 join camp 2, and every other value joins camp
                // 1.
                for (AnchorRoomManager.SeatInfo user : matchUserList) {
                    if (user.seatIndex2 == 2) {
                        camp2UserList.add(user);
                    } else if (user.seatIndex2 == 1) {
                        camp1UserList.add(user);
                    } else {
                        camp1UserList.add(user);
                    }
                }
                int maxNum = AnchorRoomManager.getInstance().getMatchCampMaxNum();
                // Builds exactly maxNum * 2 slots: positions below maxNum belong to camp 1 and the
                // rest to camp 2. For example, with maxNum 3, positions 0 to 2 are camp 1 and 3 to
                // 5 are camp 2. A position whose speaking slot has a non-zero openStatus gets a
                // uid-0 placeholder even if players are waiting. An open position takes the next
                // player of its camp, or a placeholder if none is left. Players beyond maxNum in a
                // camp get no slot.
                for (int i = 0; i < maxNum * 2; i++) {
                    boolean isIdClosed = false;
                    for (Chat.SpeakingPosInfo info : speakingPosList) {
                        if (info.getPosId() == i) {
                            if (info.getOpenStatus() != 0) {
                                isIdClosed = true;
                                break;
                            }
                        }
                    }
                    if (isIdClosed) {
                        AnchorRoomManager.SeatInfo user = new AnchorRoomManager.SeatInfo();
                        user.uid = 0;
                        user.seatIndex2 = i < maxNum ? 1 : 2;
                        matchGameUserList.add(buildMatchUserInfo(user));
                    } else {
                        AnchorRoomManager.SeatInfo user = null;
                        if (i < maxNum) {
                            if (camp1UserList.size() > 0) {
                                user = camp1UserList.remove(0);
                            } else {
                                user = new AnchorRoomManager.SeatInfo();
                                user.uid = 0;
                                user.seatIndex2 = 1;
                            }
                        } else {
                            if (camp2UserList.size() > 0) {
                                user = camp2UserList.remove(0);
                            } else {
                                user = new AnchorRoomManager.SeatInfo();
                                user.uid = 0;
                                user.seatIndex2 = 2;
                            }
                        }
                        matchGameUserList.add(buildMatchUserInfo(user));
                    }
                }
            } else {
                // Without camps, each selected seat becomes one entry, in seat-list order.
                for (AnchorRoomManager.SeatInfo user : matchUserList) {
                    Common.CMatchUserInfo userInfo = buildMatchUserInfo(user);
                    matchGameUserList.add(userInfo);
                }
            }
        }
        // With no callback, the list is not reported and a stored finish is not replayed.
        if (callback != null) {
            callback.onMatchUsersUpdated(matchGameUserList);
            if (matchResultAction != null) {
                doMatchFinish(matchResultAction);
            }
        }
    }

    /**
     * Camp id is 1 for seatIndex2 equal to 2 and 0 otherwise. The grade score is 0 when the seat
     * has no match grade, and isAi is always 0. A null seat yields null.
     */
    private Common.CMatchUserInfo buildMatchUserInfo(AnchorRoomManager.SeatInfo user) {
        if (user != null) {
            Common.CMatchUserInfo userInfo = Common.CMatchUserInfo.newBuilder()
                    .setIsAi(0)
                    .setUid(user.uid)
                    .setCampId(user.seatIndex2 == 2 ? 1 : 0)
                    .setGradeScore(user.gameGrade == null || !user.gameGrade.hasMatchGameGrade() ? 0 : user.gameGrade.getMatchGameGrade().getGradeScore())
                    .build();
            return userInfo;
        }
        return null;
    }

    /**
     * The state guard stops a second cancel request while one is pending. Only error codes 6000041
     * and 2300003 end in the canceled state; network errors -8000 and -8002 restore the previous
     * state so cancel can be requested again; other errors leave the state at MATCH_CANCELING, so
     * no further request is sent.
     */
    public void requestCancelMatch() {
        Logger.i(TAG, " doCancelStart");
        if (state != MatchState.MATCH_CANCELING) {
            // The previous state is kept so that a network failure can hand it back and allow
            // another cancel request.
            final MatchState prevState = state;
            state = MatchState.MATCH_CANCELING;
            AnchorProtocolUtil.cancelMatch(AnchorRoomManager.getInstance().getGameRoundId(), new IResultListener() {
                @Override
                public void onSuccess(Object response2) {
                    DoChatCmdRequestBase.ResponseInfo response = (DoChatCmdRequestBase.ResponseInfo) response2;
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    switch (errCode) {
                        case -8002:
                        case -8000:
                            // The state is restored only if it is still MATCH_CANCELING, so a
                            // finish or cancel that arrived while the request was pending is not
                            // overwritten.
                            if (state == MatchState.MATCH_CANCELING) {
                                state = prevState;
                            }
                            CustomToastView.showToastView("网络有些问题，取消匹配失败了，等几秒再试试");
                            break;
                        case 6000041:
                        case 2300003:
                            doMatchCancel();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Stores the action for later replay and marks the match finished. Battle data is refreshed
     * only when the action carries init info, but the callback receives the action either way.
     */
    private void doMatchFinish(Chat.ChatMatchResultAction action) {
        Logger.i(TAG, "doMatchFinish");
        matchResultAction = action;
        state = MatchState.MATCH_FINISH;
        if (action != null && action.hasBattleInitInfo()) {
            matchResult = action.getBattleInitInfo().getMatchResult();
            setBattleData(action.getBattleInitInfo());
        }

        if (callback != null) {
            callback.onFinished(action);
        }
    }

    /**
     * Reports the timeout without changing state, so the session stays in MATCHING.
     */
    private void doMatchTimeOut() {
        Logger.i(TAG, "doMatchTimeOut ");

        if (callback != null) {
            callback.onTimeout();
        }
    }

    private void doMatchCancel() {
        Logger.i(TAG, "doMatchCancel ");

        state = MatchState.MATCH_CANCELED;

        if (callback != null) {
            callback.onCancelled();
        }
    }

    private void doMatchClose() {
        Logger.i(TAG, "doMatchClose ");

        state = MatchState.NONE;

        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * Only forwards the code. The state is left as it was.
     */
    public void doMatchError(int errCode) {
        Logger.i(TAG, "doMatchError " + errCode);
        if (callback != null) {
            callback.onError2(errCode);
        }
    }

    /**
     * Clears the callback and the stored battle data, so launchGame then returns false. The state,
     * matchResult and user list are kept.
     */
    public void release() {
        Logger.i(TAG, "onDestroy");
        callback = null;
        matchResultAction = null;
        battleInitInfo = null;
        battleInfo = null;
    }

    /**
     * Acts on the room manager's current session and does nothing when there is none.
     */
    public static void closeMatch() {
        Logger.i(TAG, "closeMatch");
        MatchLogic logic = AnchorRoomManager.getInstance().getGameLogic();
        if (logic != null) {
            logic.doMatchClose();
        }
    }

    /**
     * Launches the battle only once battle data is stored. It passes whether the
     * entertainment-room microphone is currently enabled and returns what the game activity
     * reports.
     */
    public static boolean launchGame(BaseFragmentActivity activity) {
        Logger.i(TAG, "launchGame");
        MatchLogic logic = AnchorRoomManager.getInstance().getGameLogic();
        if (logic != null && logic.battleInitInfo != null) {
            boolean isOpen = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
            boolean launch = SolromexGameActivity.launchBattleGame(activity, AnchorRoomManager.getInstance().getGameId2(), logic.getBattleInitInfo(), BattleGameBattleInfo.BattleGameReturnInfo.generateRoomMultiBattleReturnInfo(), isOpen, false);
            return launch;
        }
        return false;
    }

    /**
     * Re-runs doMatchStart on the current session, which resets the start time and state and
     * replays any stored finish.
     */
    public static void requestMatchData() {
        Logger.i(TAG, "requestMatchData");
        MatchLogic logic = AnchorRoomManager.getInstance().getGameLogic();
        if (logic != null) {
            logic.doMatchStart();
        }
    }


    enum MatchState {
        NONE,
        MATCHING,
        MATCH_CANCELING,
        MATCH_FINISH,
        MATCH_CANCELED;
    }

    /**
     * onMatchUsersUpdated comes from doMatchStart. Each other method is called by the matching
     * do-method on this class, after the state change for that event.
     */
    public interface MatchCallback {
        void onMatchUsersUpdated(List<Common.CMatchUserInfo> matchUsers);

        void onFinished(Chat.ChatMatchResultAction action);

        void onCancelled();

        void onError2(int errCode);

        void onTimeout();

        void onClose();
    }
}
