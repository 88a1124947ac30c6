/*
 * Runs one round of a timed game as a state machine on the UI thread. startGame resets any earlier
 * round, stores the applicant, topic and chosen uids, then runs stateTicker once. Each tick moves
 * to the next GameState, tells the listener, and reposts itself with that phase's delay: initial,
 * then startAnimating (2530 ms), choosing (2800 ms), highlightChosen (5000 ms), answering,
 * allow_speaking_seat_change (30000 ms) and finished. exitGame or the last tick calls resetState,
 * which removes any pending tick so no further callbacks fire.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.truthgame;

import android.util.Log;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class AnchorGameController {

    public enum AnchorGameData {
        normal,
        chosenUserNotExits,
        roomOwnerLeave,
        duplicateGame,
        exitRoom,
    }

    public enum GameState {
        initial,//初始状态
        startAnimating,//入场动画中
        choosing,//选择中
        highlightChosen,//显示选择结果
        answering,//回答中
        allow_speaking_seat_change,//允许麦位变更
        finished;//结束

    }

    public interface AnchorGameListener {
        void onGameExit(AnchorGameData exitReason);

        void onPlayStart(long anchor, int popularityAddition);

        void onChoosing(int duration);

        void onHighlightChosen(ArrayList<Long> chosenUid, int topicId, int duration);

        void onAnswering(ArrayList<Long> chosenUid, int topicId, int duration);

        void onSpeakingSeatChange();
    }

    private AnchorGameListener listener;

    private static final String TAG = "d";

    /**
     * Gates the ticker: once this is false, a tick that still runs returns without changing state.
     */
    private boolean running = false;

    private GameState state = GameState.initial;

    private long applyUid;

    /**
     * The same list object is handed to the listener and emptied by resetState, so a listener that
     * keeps the reference sees it cleared when the round ends.
     */
    private ArrayList<Long> chosenUids = new ArrayList<>();

    private int topicId;

    private long remainingMillis;

    /**
     * Set when the speaking phase starts; getRemainingSpeakingTime measures from it.
     */
    private long stateStartMillis;

    public AnchorGameController(AnchorGameListener listener) {
        this.listener = listener;
    }

    /**
     * chosenUid must be non-null, since its size is read at once. resetState runs first to cancel
     * a pending tick and clear the old uids, so starting again replaces the running round instead
     * of adding a second tick chain or mixing uid lists.
     */
    public void startGame(long applyUid, int topicId, List<Long> chosenUid) {
        StringBuilder chosenLog = new StringBuilder();
        for (int i = 0; i < chosenUid.size(); i++) {
            chosenLog.append(String.valueOf(chosenUid.get(i)));
            if (i != chosenUid.size() - 1) {
                chosenLog.append("、");
            }
        }
        Logger.d(TAG, "startGame called,applyUid:" + applyUid + ",topicId:" + topicId + ",chosenUid:" + chosenLog);
        resetState();
        running = true;
        this.applyUid = applyUid;
        this.chosenUids.addAll(chosenUid);
        this.topicId = topicId;
        // Runs the first tick synchronously, so onPlayStart reaches the listener before startGame
        // returns.
        stateTicker.run();
    }

    /**
     * The state is reset before the listener hears the reason, so isInSpeakingPhase is already
     * false inside onGameExit.
     */
    public void exitGame(AnchorGameData reason) {
        Logger.e(TAG, "unusualExit called : \n" + Log.getStackTraceString(new Throwable()));
        //直接清理状态
        resetState();
        if (listener != null) {
            listener.onGameExit(reason);
        }
    }

    private void resetState() {
        state = GameState.initial;
        running = false;
        remainingMillis = 0;
        chosenUids.clear();
        stateStartMillis = 0;
        ThreadPool.removeUICallback(stateTicker);
    }

    public boolean isInSpeakingPhase() {
        return state == GameState.allow_speaking_seat_change
                || state == GameState.finished;
    }

    /**
     * Returns -1 outside the speaking phase; inside it counts down from 30000 ms, e.g. 12000 ms
     * after the phase began it returns 18000.
     */
    public int getRemainingSpeakingTime() {
        int value = -1;
        if (state == GameState.allow_speaking_seat_change) {
            value = (int) (30000 - (System.currentTimeMillis() - stateStartMillis));
        }
        return value;
    }

    /**
     * Each run makes at most one transition, and the delay it posts is how long the new state
     * lasts before the next run.
     */
    private Runnable stateTicker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }

            if (state == GameState.initial) {
                state = GameState.startAnimating;
                if (listener != null) {
                    listener.onPlayStart(applyUid, 2530);
                }
                ThreadPool.postUIDelayed(stateTicker, 2530);
            } else if (state == GameState.startAnimating) {
                state = GameState.choosing;
                if (listener != null) {
                    listener.onChoosing(2800);
                }
                ThreadPool.postUIDelayed(stateTicker, 2800);
            } else if (state == GameState.choosing) {
                state = GameState.highlightChosen;
                if (listener != null) {
                    listener.onHighlightChosen(chosenUids, topicId, 5000);
                }
                ThreadPool.postUIDelayed(stateTicker, 5000);
            } else if (state == GameState.highlightChosen) {
                state = GameState.answering;
                if (listener != null) {
                    listener.onAnswering(chosenUids, topicId, 32000);
                }
                ThreadPool.postUIDelayed(stateTicker, 2000);
            }
            else if (state == GameState.answering) {
                state = GameState.allow_speaking_seat_change;
                stateStartMillis = System.currentTimeMillis();
                if (listener != null) {
                    listener.onSpeakingSeatChange();
                }
                ThreadPool.postUIDelayed(stateTicker, 30000);
            }
            else if (state == GameState.allow_speaking_seat_change) {
                // The listener is told before resetState, so during onGameExit the state still
                // reads finished; the reset afterwards returns it to initial.
                state = GameState.finished;
                running = false;
                if (listener != null) {
                    listener.onGameExit(AnchorGameData.normal);
                }
                resetState();
            }
            Log.d(TAG, "curState is : " + state.name());
        }
    };


}
