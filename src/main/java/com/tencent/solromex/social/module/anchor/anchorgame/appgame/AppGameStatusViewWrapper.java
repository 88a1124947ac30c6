/*
 * Drives the game status bar of a voice room that is running an app game or a match game.
 * updateView reads the room manager's state and rewrites several parts of the bar: the ready and
 * maximum counts, the status text, the coin price line, the secondary action button, the main
 * button and a tip shown once per round. The click listeners it installs act on the fields that
 * updateView last stored, so those fields only hold room data once updateView has run. Each
 * network action (close game, change team, ready, and start or match through
 * OwnerStartClickListener) sets the shared isSendingActionRequest flag, and its callbacks clear
 * the flag on both success and error. The set of rounds that have already shown the tip is static,
 * so all instances share it.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.game.widget.GamePaymentConfirmSlideDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.menu.CommonTip;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Chat;
import solromex.Chat.SpeakingUserGameReadyStatus;
import solromex.GameConf;
import solromex.GameModeConfOuterClass.GameCampConf;
import solromex.GameModeConfOuterClass.GameModeConf;

import java.util.ArrayList;
import java.util.HashSet;

public class AppGameStatusViewWrapper {

    public static final String TAG = "f";
    /**
     * Holds the game round ids whose invite tip has already been shown. It is static, so it
     * outlives any single wrapper, and only clearShownTips empties it.
     */
    static HashSet<Long> shownTipRoomIds = new HashSet<>();
    View rootView;
    TextView statusText;
    TextView actionButton;
    TextView coinText;
    TextView mainButton;
    CommonTip tipView;
    long selfUid;
    /**
     * This is the ready count the owner needs before starting. It comes from the configured player
     * range, but in match mode it is set to 0 once a camp config is found.
     */
    int campPlayerNum;
    /**
     * This is the capacity shown as the maximum count. In match mode it is derived from the camp
     * config and capped at 7.
     */
    int maxPlayerNum;
    TextView countText;
    TextView maxCountText;
    TextView unitText;
    long roomId;
    int gameId;
    /**
     * Holds the status code from the room manager. updateView treats 2 as started and 3 as
     * matching.
     */
    int gameStatus = 0;
    int seatCount = 0;
    int readyCount = 0;
    boolean isSelfReady = false;
    boolean isMatchMode;
    boolean isOwner = false;
    /**
     * Set before each action request and cleared by that request's callback. sendReady, the
     * change-team listener and startOrMatchGame check it to refuse a second request while one is
     * pending.
     */
    boolean isSendingActionRequest;
    /**
     * Holds the game key from the room manager. An empty value makes the launch button show a
     * configured tip instead of launching.
     */
    String launchParam = "";
    private boolean isCampMode;
    /**
     * Holds the seat index of this user's seat, read only when the user counts as ready. It is
     * used as the current camp when choosing the camp to switch to.
     */
    private int myCampId;
    private int modeId;
    /**
     * Records the time of the last change-team click that passed the throttle, for the 2-second
     * window.
     */
    private long lastClickTime;

    private Drawable exitIcon = VitualDom.getDrawable(R.drawable.kaihei_yulefangjian_icon_tuichuyouxi);
    private Drawable changeTeamIcon = VitualDom.getDrawable(R.drawable.matchgame_nvn_change_team_icon);

    /**
     * Owner's exit action. It is refused while the game is started (status 2); otherwise it asks
     * for confirmation and then sends closeGame for this room and game id.
     */
    private View.OnClickListener exitGameListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            if (gameStatus == 2) {
                CustomToastView.showToastView("当前正在游戏中，不可退出");
                return;
            }

            new ApolloDialog.Builder(v.getContext()).setTitle("是否退出当前游戏，\n退出后房间将变成普通聊天室", true)
                    .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isSendingActionRequest) {
                                Logger.e(TAG, "mOwnerCloseGameListener - mIsSendingActionRequest");
                            }

                            isSendingActionRequest = true;
                            // Both callbacks clear the flag, so a failed close does not block
                            // later actions.
                            AnchorProtocolUtil.closeGame(roomId, gameId, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                                @Override
                                public void onSuccess(DoChatCmdRequestBase.ResponseInfo response) {
                                    isSendingActionRequest = false;

                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    isSendingActionRequest = false;
                                }

                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
        }
    };
    /**
     * Switches between camps 1 and 2. A 2-second click throttle comes first, then the in-game
     * check, then the pending-request check.
     */
    private View.OnClickListener changeTeamListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (System.currentTimeMillis() - lastClickTime < 2000) {
                CustomToastView.showToastView("操作太快了，休息一下吧");
                return;
            }
            // The time is recorded before the in-game and pending checks. A click refused by those
            // checks still opens a new 2-second window.
            lastClickTime = System.currentTimeMillis();

            if (gameStatus == 2) {
                CustomToastView.showToastView("当前正在游戏中，不可转换阵营");
                return;
            }

            if (isSendingActionRequest) {
                CustomToastView.showToastView("操作太快了，休息一下吧");
                Logger.e(TAG, "mChangeTeamListener - mIsSendingActionRequest");
                return;
            }

            isSendingActionRequest = true;
            // A user in camp 2 asks for camp 1. Any other value, including 1 or an unset 0, asks
            // for camp 2.
            int targetCampId = (myCampId == 2 ? 1 : 2);
            AnchorProtocolUtil.changeTeam(roomId, targetCampId, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(DoChatCmdRequestBase.ResponseInfo response) {
                    isSendingActionRequest = false;
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    isSendingActionRequest = false;
                }

            });

        }
    };
    /**
     * The owner's start or match action lives in its own class, which reads this wrapper's fields
     * directly.
     */
    private View.OnClickListener ownerStartListener = new OwnerStartClickListener(this);
    private View.OnClickListener prepareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            // For app games, availability is checked first. The button's context is cast to
            // Activity, so the view must be hosted in one.
            if (AnchorRoomManager.getInstance().isAppGame() && !AnchorGameUtil.checkAppGameAvailable(gameId, (Activity) v.getContext(), false)) {
                return;
            }

            // modeId stays 0 until updateView reads a match parameter, so in non-match rooms this
            // looks up mode 0.
            GameModeConf gameModeConf = GameModeConfigUtil.getGameModeConf(gameId, modeId);
            // For a paid mode, ready is sent only after the user confirms the payment dialog;
            // cancelling just dismisses it.
            if (gameModeConf != null && gameModeConf.getIsPaidMode() == 1) {
                //弹出收费对话框
                new GamePaymentConfirmSlideDialog.Builder(v.getContext()).setCoinInfo(new Pair<>(gameModeConf.getIsPaidMode() == 1, gameModeConf.getPaidCoinLevel()))//设置价格
                        .setGameId(gameModeConf.getGameId())
                        .setConfirmButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                sendReady(SpeakingUserGameReadyStatus.kSpeakingUserGameReady);
                            }
                        }).setCancelButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

            } else {
                sendReady(SpeakingUserGameReadyStatus.kSpeakingUserGameReady);
            }
        }
    };
    /**
     * Withdraws readiness through the same sendReady path, so the same pending and can-play checks
     * apply.
     */
    private View.OnClickListener cancelReadyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            sendReady(SpeakingUserGameReadyStatus.kSpeakingUserGameUnReady);
        }
    };
    private View.OnClickListener fullSeatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            CustomToastView.showToastView("无法上麦，麦位已满");
        }
    };
    private View.OnClickListener waitOwnerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            CustomToastView.showToastView("等待房主启动游戏中");
        }
    };
    /**
     * Launches started non-match games with the stored game key. When the key is empty, it shows
     * the configured client text instead, if there is any.
     */
    private View.OnClickListener launchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            if (TextUtils.isEmpty(launchParam)) {
                String tip = ConfigUtil.getClientTextById(10033);
                if (!TextUtils.isEmpty(tip)) {
                    CustomToastView.showToastView(tip);
                }
            } else {
                Logger.i(TAG, "mLaunchGameListener action");
                AppGameLogic.launchGame(gameId, launchParam);
            }
        }
    };
    private View.OnClickListener emptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Stores the views, and actionButton2 becomes mainButton. The exit listener is attached at
     * once; updateView later swaps it for the change-team listener or hides the button.
     */
    public AppGameStatusViewWrapper(long roomId, View rootView, TextView countText, TextView maxCountText, TextView unitText, TextView statusText, TextView actionButton, TextView coinText, TextView actionButton2, CommonTip tipView) {
        this.roomId = roomId;
        this.rootView = rootView;
        this.countText = countText;
        this.maxCountText = maxCountText;
        this.unitText = unitText;
        this.statusText = statusText;
        this.actionButton = actionButton;
        this.coinText = coinText;
        this.mainButton = actionButton2;
        this.tipView = tipView;
        actionButton.setOnClickListener(exitGameListener);
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /**
     * Recomputes all state from the room manager and redraws the bar. It returns early, leaving
     * the previous view in place, unless the room is in an app game or a match game.
     */
    public void updateView(AnchorRoomManager roomManager) {
        if (!roomManager.isAppGame() && !roomManager.isMatchGame()) {
            Logger.e("AppGameStatusViewWrapper", "updateView but notInAppGame!!!");
            return;
        }

        setGameId(roomManager.getGameId2());
        gameStatus = roomManager.getGameStatusCode();
        launchParam = roomManager.getGameKey();
        // The counters and isSelfReady are reset on every call because the seat scan below only
        // ever increments or sets them.
        seatCount = 0;
        readyCount = 0;
        isSelfReady = false;
        isMatchMode = roomManager.isMatchGame();
        isCampMode = roomManager.isMatchGameWithCamp();
        isOwner = roomManager.isRoomOwner();
        selfUid = AccountManager.getInstance().getUserId2();
        // The configured player range gives the start threshold and capacity for non-match rooms.
        // It also applies in match rooms whose mode or camp config is missing.
        ConfigUtil.PlayerRange playerRange = ConfigUtil.getPlayerRange(gameId, roomManager.getGamePara2());
        campPlayerNum = playerRange.minPlayerNum;
        maxPlayerNum = playerRange.maxPlayerNum;

        if (isMatchMode && roomManager.getGamePara2() != null && roomManager.getGamePara2().hasMatchGamePara()) {
            modeId = roomManager.getGamePara2().getMatchGamePara().getModeId();
            GameModeConf gameModeConf = GameModeConfigUtil.getGameModeConf(gameId, modeId);
            if (gameModeConf != null) {
                GameCampConf gameCampConf = GameModeConfigUtil.getGameCampConf(gameModeConf.getMatchCampId());
                if (gameCampConf != null) {
                    campPlayerNum = 0;
                    // Camp mode uses the camp config's whole maximum; otherwise the maximum is
                    // split by the camp count. For example, a maximum of 10 with 2 camps gives 5,
                    // and a camp count of 0 is treated as 1.
                    maxPlayerNum = isCampMode ? gameCampConf.getMaxPlayerNum() : gameCampConf.getMaxPlayerNum() / Math.max(1, gameCampConf.getCampNum());
                    if (maxPlayerNum > 7) {
                        maxPlayerNum = 7;
                    }
                } else {
                    Logger.e(TAG, "updateView GameModeConfOuterClass.GameCampConf not find modeId " + modeId + " gameId " + gameId);
                }
            } else {
                Logger.e(TAG, "updateView GameModeConfOuterClass.GameModeConf not find modeId " + modeId + " gameId " + gameId);
            }
        }

        long ownerUid = roomManager.getAnchorUid2();
        boolean isStarted = gameStatus == 2;
        boolean isMatching = gameStatus == 3;
        // Seats come from getSeatListWithSelf(true), and when the list is null or empty, seatCount
        // stays 0.
        ArrayList<AnchorRoomManager.SeatInfo> seatList = roomManager.getSeatListWithSelf(true);
        if (seatList != null && seatList.size() > 0) {
            seatCount = seatList.size();
            for (AnchorRoomManager.SeatInfo seatInfo : seatList) {
                // The owner counts as ready whatever their seat status; any other seat counts when
                // its status is 1. For example, seats [owner, another user with status 1, self
                // with status 0] give readyCount 2 and isSelfReady false.
                if (seatInfo.uid == ownerUid || seatInfo.gameStatus == 1) {
                    readyCount++;
                    if (seatInfo.uid == selfUid) {
                        isSelfReady = true;
                        myCampId = seatInfo.seatIndex2;
                    }
                }
            }
        }

        ArrayList<Chat.SpeakingPosInfo> posInfoList = roomManager.getSpeakingPosList();
        // Counting starts at 1, and each listed position with open status 0 adds one. For example,
        // three listed positions with one of them not 0 give 3.
        int openPosCount = 1;
        for (int i = 0; i < posInfoList.size(); ++i) {
            int openStatus = posInfoList.get(i).getOpenStatus();
            if (openStatus == 0) {
                openPosCount++;
            }
        }

        // Full means the ready count has reached the smaller of capacity and open positions. For
        // example, capacity 5 with 3 open gives full at 3 ready.
        boolean isFull = readyCount >= Math.min(maxPlayerNum, openPosCount);

        countText.setVisibility(View.VISIBLE);
        countText.setText("" + readyCount);

        maxCountText.setVisibility(View.VISIBLE);
        maxCountText.setText("" + maxPlayerNum);

        unitText.setVisibility(View.VISIBLE);
        String readyTextTip = campPlayerNum + "人";


        if (isStarted) {
            // After the start, the counts are hidden and the game is shown as started. The
            // exception is a ready non-owner in a non-match game with no game key yet, who keeps
            // the counts and is told the owner is entering the game.
            if (isOwner || !isSelfReady || !TextUtils.isEmpty(launchParam) || isMatchMode) {
                countText.setVisibility(View.GONE);
                maxCountText.setVisibility(View.GONE);
                unitText.setVisibility(View.GONE);

                statusText.setText("游戏已开始");
            } else {
                statusText.setText("房主进入游戏中");
            }

        } else {
            if (isMatching == false) {
                statusText.setText("玩家准备中");
            } else {
                statusText.setText("游戏匹配中");
            }
        }

        //房间扣费
        GameModeConf gameModeConf = GameModeConfigUtil.getGameModeConf(gameId, modeId);
        // The price line is shown only to non-owners, and only for paid modes.
        if (!isOwner && gameModeConf != null && gameModeConf.getIsPaidMode() == 1) {
            coinText.setVisibility(View.VISIBLE);
            Typeface typeface = FontUtils.getNumberTypeface(coinText.getContext());
            coinText.setTypeface(typeface);
            String price = "" + ConfigUtil.getGameCoinNumByLevel(gameModeConf.getPaidCoinLevel());
            // '[coin]' begins at index 4, after a space, two characters and a space, and is
            // covered by the coin icon. The price after the next space is enlarged 1.2 times. For
            // example, price "10" puts the icon over indices 4 to 10 and the enlarged span over 11
            // to 13.
            String tipStr = " 乐贝 [coin] " + price;
            SpannableStringBuilder spannable = new SpannableStringBuilder(tipStr);
            Drawable icon = VitualDom.getDrawable(R.drawable.icon_heibei, 16, 16.6f);
            spannable.setSpan(new VerticalImageSpan(icon), 4, 4 + "[coin]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(1.2f), 4 + "[coin]".length() + 1, 4 + "[coin]".length() + 1 + price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            coinText.setText(spannable);
        } else {
            coinText.setVisibility(View.GONE);
        }

        // Before the start, the owner gets the exit button and a ready non-owner in camp mode gets
        // the change-team button. Everyone else, and everyone after the start, has the button
        // hidden.
        if (isOwner && !isStarted) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("退出游戏");
            actionButton.setCompoundDrawables(exitIcon, null, null, null);
            actionButton.setOnClickListener(exitGameListener);
        } else if (!isOwner && !isStarted && isCampMode && isSelfReady) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("转换阵营");
            actionButton.setCompoundDrawables(changeTeamIcon, null, null, null);
            actionButton.setOnClickListener(changeTeamListener);
        } else {
            actionButton.setVisibility(View.GONE);
        }

        // The price line is hidden whenever the action button shows, so the two are never visible
        // together.
        if (actionButton.getVisibility() == View.VISIBLE) {
            coinText.setVisibility(View.GONE);
        }

        // The main button's state is chosen in order, and the first match wins: started and
        // involved, started and not ready, owner, matching, self ready, full, and finally the
        // ready button.
        if (isStarted && (isOwner || isSelfReady)) {
            if (isOwner || !TextUtils.isEmpty(launchParam) || isMatchMode) {
                if (gameId == 104) {
                    mainButton.setText("回到游戏");
                } else {
                    mainButton.setText("进入游戏");
                }

                mainButton.setTextColor(ResUtils.sAppTxtColor_9);
                mainButton.setBackgroundResource(R.drawable.kaihei_yulefangjian_button_lijikaishi);
                // Only non-match games get a launch handler; in match games the button has no
                // click action.
                if (isMatchMode == false) {
                    mainButton.setOnClickListener(launchListener);
                } else {
                    mainButton.setOnClickListener(null);
                }
            } else {
                // This is a ready non-owner in a started non-match game with no game key yet.
                // Their taps only show a toast saying the owner is starting the game.
                mainButton.setText("游戏组队中");
                mainButton.setTextColor(ResUtils.sAppTxtColor_6);
                mainButton.setBackgroundResource(R.drawable.kaihei_yulefangjian_button_yimanyuan);
                mainButton.setOnClickListener(waitOwnerListener);
            }
        } else if (isStarted && !isSelfReady) {
            mainButton.setText("游戏中");
            mainButton.setTextColor(ResUtils.sAppTxtColor_7);
            mainButton.setBackgroundResource(R.drawable.kaihei_yulefangjian_button_yimanyuan);
            mainButton.setOnClickListener(null);
        } else if (isOwner) {
            // Before the start, the owner always gets the start listener. The label only shows
            // whether readyCount has reached campPlayerNum, and the listener repeats that check.
            mainButton.setOnClickListener(ownerStartListener);
            if (readyCount >= campPlayerNum) {
                mainButton.setText("开始游戏");
                mainButton.setTextColor(ResUtils.sAppTxtColor_9);
                mainButton.setBackgroundResource(R.drawable.kaihei_yulefangjian_button_lijikaishi);
            } else {
                mainButton.setText("等待玩家准备");
                mainButton.setTextColor(ResUtils.sAppTxtColor_9);
                mainButton.setBackgroundResource(R.drawable.kaihei_yulefangjian_button_lijikaishi);
            }
        } else if (isMatching) {
            mainButton.setText("匹配中");
            mainButton.setTextColor(ResUtils.sAppTxtColor_9);
            mainButton.setOnClickListener(null);

        } else if (isSelfReady) {
            mainButton.setText("已准备");
            mainButton.setTextColor(ResUtils.sAppTxtColor_6);
            mainButton.setBackgroundResource(R.drawable.kaihei_yulefangjian_button_yimanyuan);
            mainButton.setOnClickListener(cancelReadyListener);
        } else if (isFull) {
            mainButton.setText("已满员");
            mainButton.setTextColor(ResUtils.sAppTxtColor_7);
            mainButton.setBackgroundResource(R.drawable.kaihei_yulefangjian_button_yimanyuan);
            mainButton.setOnClickListener(fullSeatListener);
        } else {
            mainButton.setText("准 备");
            mainButton.setTextColor(ResUtils.sAppTxtColor_9);
            mainButton.setBackgroundResource(R.drawable.kaihei_yulefangjian_button_lijikaishi);
            mainButton.setOnClickListener(prepareListener);
        }

        // The invite tip is for a user who is not ready while the bar is not full and the config
        // condition holds. It is shown at most once per game round id across all wrappers.
        boolean needTip = !isSelfReady && !isFull && ConfigUtil.isShowConditionMet(ConfigUtil.ShowCondition.None);
        if (needTip) {
            if (shownTipRoomIds.contains(roomManager.getGameRoundId()) == false && needTip) {
                tipView.setVisibility(View.VISIBLE);
                GameConf.GameListConf conf = ConfigUtil.getGameConfCached(roomManager.getGameId2());
                tipView.setText("房主发起了 " + (conf != null ? conf.getGameName() : "游戏") + "\n快点准备一起玩");
                // The alpha is reset to 0 so that the fade-in over 1 second always starts from
                // invisible. A tap fades the tip out over half a second and then removes it from
                // layout.
                tipView.setAlpha(0);
                // View alpha is a float from 0 to 1.
                tipView.animate().alpha(1).setDuration(1000).setInterpolator(new DecelerateInterpolator()).setListener(null).start();
                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipView.animate().alpha(0).setDuration(500).setInterpolator(new DecelerateInterpolator()).setListener(new BaseAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                tipView.setVisibility(View.GONE);
                            }
                        }).start();
                    }
                });
                // Recording the round id keeps later updateView calls from replaying the fade-in
                // for the same round.
                shownTipRoomIds.add(roomManager.getGameRoundId());
            }
        } else {
            // When the tip is no longer needed, it fades out only if this round had shown it.
            if (shownTipRoomIds.contains(roomManager.getGameRoundId())) {
                tipView.animate().alpha(0).setDuration(500).setInterpolator(new DecelerateInterpolator()).setListener(new BaseAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tipView.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
    }

    /**
     * Forgets all rounds so the tip can appear again. Because the set is static, this affects
     * every instance.
     */
    public static void clearShownTips() {
        shownTipRoomIds.clear();
    }

    /**
     * Sends a ready or unready status unless a request is pending or checkCanPlayGame rejects the
     * game and mode.
     */
    private void sendReady(SpeakingUserGameReadyStatus statusCode) {
        if (isSendingActionRequest) {
            Logger.e(TAG, "ReadyListener - mIsSendingActionRequest");
            return;
        }

        if (AnchorGameUtil.checkCanPlayGame(gameId, modeId)) {
            isSendingActionRequest = true;
            // When the config condition holds, the combined request is used, which also carries
            // the current entertainment-room microphone state. Otherwise the plain request sends
            // the status as its number.
            if (ConfigUtil.isShowConditionMet(ConfigUtil.ShowCondition.InAppOrMatchGame)) {
                AnchorProtocolUtil.doCombineReady(roomId, statusCode, "", GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT), new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo response) {
                        isSendingActionRequest = false;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        isSendingActionRequest = false;
                    }

                });
            } else {
                AnchorProtocolUtil.doGameReady(roomId, statusCode.getNumber(), "", new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo response) {
                        isSendingActionRequest = false;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        isSendingActionRequest = false;
                    }

                });
            }
        } else {
            Logger.i(TAG, "doReady isClientVersionNotValidToPlayWebGame  return true ,ignore ready request");
        }
    }
}
