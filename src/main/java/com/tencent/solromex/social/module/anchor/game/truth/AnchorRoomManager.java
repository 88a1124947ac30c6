/*
 * Runs a timed, client-side sequence for one truth game round and reports each stage to an
 * AnchorMessageListener. start resets any earlier round, stores the applicant, topic and chosen
 * uids, and runs stepRunnable at once. Each run moves state one step forward, calls the listener
 * and reposts itself through ThreadPool.postUIDelayed with that stage's delay. reset removes the
 * queued step, so exitUnusually or a new start stops the sequence wherever it is.
 */
package com.tencent.solromex.social.module.anchor.game.truth;

import android.util.Log;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class AnchorRoomManager {
    private final static String TAG = AnchorRoomManager.class.getSimpleName();

    /**
     * stepRunnable walks these in declaration order, one per run; finished lasts only while the
     * exit callback runs, because reset then puts the state back to initial.
     */
    public enum GameState {
        initial,                    // 初始
        startAnimating,                // 开始动画
        choosing,                    // 选中中
        highlightChosen,            // 高亮选中用户
        answering,                  // 回答问题

        allow_speaking_seat_change,  // 允许下麦换位置
        finished                    // 完结
    }

    public enum GameSessionAction {
        normal,                       // 正常,一局结束
        chosenUserNotExits,           // 选中的麦位上没有人
        roomOwnerLeave,              // 房主离开
        duplicateGame,                // 比赛中，不允许第二次开始游戏
    }


    /**
     * Durations are in milliseconds. showHighlight and showAnswering receive the manager's own
     * chosenUids list, which reset clears, so a listener that keeps it should copy it.
     */
    public interface AnchorMessageListener {
        void showApplyAnim(long applyUid, int duration);

        void showCountdown(int duration);

        void showHighlight(ArrayList<Long> chosenUids, int topicId, int duration);

        void showAnswering(ArrayList<Long> chosenUids, int topicId, int duration);

        void onGameExit(GameSessionAction action);

        void onSeatChangeAllowed();
    }

    private AnchorMessageListener listener;

    //默认是未开始
    private boolean running = false;

    private long pendingTime;
    //允许换位阶段开始时间
    private long stateStartTime;
    private long applyUid;
    private ArrayList<Long> chosenUids = new ArrayList<>();
    private int topicId;

    private GameState state = GameState.initial;

    public AnchorRoomManager(AnchorMessageListener listener) {
        this.listener = listener;
    }


    /**
     * chosenUids must not be null, since it is read for logging before it is copied. The first
     * step runs inside this call, so showApplyAnim fires before start returns.
     */
    public void start(long applyUid, int topicId, List<Long> chosenUids) {
        StringBuilder uidsText = new StringBuilder();
        for (int i = 0; i < chosenUids.size(); i ++) {
            uidsText.append(String.valueOf(chosenUids.get(i).longValue()));
            if (i != chosenUids.size() - 1) {
                uidsText.append("、");
            }
        }

        Logger.d(TAG, "startGame called,applyUid:" + applyUid + ",topicId:" + topicId + ",chosenUid:" + uidsText);
        reset();
        running = true;
        this.applyUid = applyUid;
        this.chosenUids.addAll(chosenUids);
        this.topicId = topicId;
        stepRunnable.run();
    }


    //异常情况下退出游戏
    public void exitUnusually(GameSessionAction action) {
        // Logs the caller's stack, then resets before notifying, so the listener sees state
        // initial and no queued step.
        Logger.e(TAG, "unusualExit called : \n" + Log.getStackTraceString(new Throwable()));
        reset();
        if (listener != null) {
            listener.onGameExit(action);
        }
    }


    private void reset() {
        state = GameState.initial;
        running = false;
        pendingTime = 0;
        chosenUids.clear();
        stateStartTime = 0;
        ThreadPool.removeUICallback(stepRunnable);
    }


    /**
     * From start the round takes 2530 ms of apply animation, 2800 ms of countdown, 5000 ms of
     * highlight, 2000 ms until seat change opens and 30000 ms of seat change, 42330 ms in all. A
     * run while running is false does nothing.
     */
    private Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                if (state == GameState.initial) {
                    state = GameState.startAnimating;
                    if (listener != null) {
                        //游戏开始
                        listener.showApplyAnim(applyUid, 2530);
                    }
                    ThreadPool.postUIDelayed(stepRunnable, 2530);
                } else if (state == GameState.startAnimating) {
                    state = GameState.choosing;
                    if (listener != null) {
                        listener.showCountdown(2800);
                    }
                    ThreadPool.postUIDelayed(stepRunnable, 2800);
                } else if (state == GameState.choosing) {
                    state = GameState.highlightChosen;
                    if (listener != null) {
                        listener.showHighlight(chosenUids, topicId, 5000);
                    }
                    ThreadPool.postUIDelayed(stepRunnable, 5000);
                } else if (state == GameState.highlightChosen) {
                    state = GameState.answering;
                    if (listener != null) {
                        listener.showAnswering(chosenUids, topicId, 32000);
                    }
                    ThreadPool.postUIDelayed(stepRunnable, 2000);
                } else if (state == GameState.answering) {
                    state = GameState.allow_speaking_seat_change;
                    stateStartTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onSeatChangeAllowed();
                    }
                    ThreadPool.postUIDelayed(stepRunnable, 30000);
                } else if (state == GameState.allow_speaking_seat_change) {
                    // The exit callback runs before reset, so during it state is finished and
                    // isSpeakingSeatChangeAllowed returns true.
                    state = GameState.finished;
                    running = false;
                    if (listener != null) {
                        listener.onGameExit(GameSessionAction.normal);
                    }
                    reset();
                }

                Log.d(TAG, "curState is : " + state.name());
            }
        }
    };


    public boolean isSpeakingSeatChangeAllowed() {
        if (state == GameState.allow_speaking_seat_change || state == GameState.finished) {
            return true;
        }
        return false;
    }

    /**
     * Counts down 30000 ms from stateStartTime; 12000 ms into the phase it returns 18000. Outside
     * that phase it returns -1.
     */
    public int getRemainingSeatChangeTime() {
        if (state == GameState.allow_speaking_seat_change) {
            int remaining = 30000 - (int) (System.currentTimeMillis() - stateStartTime);
            return remaining;
        }
        return -1;
    }
}
