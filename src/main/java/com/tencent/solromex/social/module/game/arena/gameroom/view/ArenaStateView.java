/*
 * Shows an arena room's pre-match countdown as a number with a circular progress ring, or as a
 * fixed state label. startWaitGameStart resets the view and starts an ArenaCountdown. Each tick
 * goes through handleCountdown, which recolors the view, rewrites the text, starts the ring once
 * per run, and notifies a StateListener at 5 and at 0 seconds left. setState switches between the
 * waiting, playing and finished labels, and the playing state stops the countdown. Exit is blocked
 * for five seconds from the 5-second tick.
 */
package com.tencent.solromex.social.module.game.arena.gameroom.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.game.arena.ArenaCountdown;
import com.tencent.solromex.social.module.kaihei.CircleProgress;
import com.cynovio.game.runtime.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;

public class ArenaStateView extends FrameLayout {

    /**
     * Callbacks for the host: onGameStart fires on the tick reporting 5 seconds left, and
     * onCountdownEnd on the tick reporting 0.
     */
    public static interface StateListener {
        void onGameStart();
        void onCountdownEnd();  //倒计时走到0
    }

    private TextView stateText;
    private CircleProgress progressView;

    /**
     * Created during construction, so its Handler is bound to the Looper of the thread that builds
     * the view.
     */
    private ArenaCountdown countdownTimer = new ArenaCountdown();
    private StateListener stateListener;

    /**
     * Length of the current run in seconds, kept so that restartCountdown can start it again.
     */
    private int totalDelaySeconds = 0;
    /**
     * True while the ring animation runs. startProgress sets it; the ring's onFinish and
     * startWaitGameStart clear it. This way each run starts the ring only once.
     */
    private boolean countdownStarted = false;

    /**
     * Cleared on the 5-second tick and set again five seconds later by enableExit.
     */
    private boolean canExit = true;

    public ArenaStateView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ArenaStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArenaStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Called by every constructor: inflates the layout, routes countdown ticks to handleCountdown
     * and hooks the ring's finish callback.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_arena_room_state, this, true);
        stateText = (TextView) findViewById(R.id.game_state_txt);
        progressView = (CircleProgress) findViewById(R.id.progress_view);
        countdownTimer.setListener(this::handleCountdown);

        stateText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        progressView.setCallBack(new CircleProgress.ProgressListener() {
            @Override
            public void onFinish() {
                progressView.setVisibility(GONE);
                progressView.reset();
                countdownStarted = false;
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    /**
     * Handles one tick. In a 15-second run the first tick is 14, which starts a 14000 ms ring in
     * the normal color. From 10 down, the ring and text turn urgent. At 5, exit is blocked and
     * onGameStart fires. At 0 the ring is not restarted, and onCountdownEnd fires.
     */
    private void handleCountdown(int countdown) {
        if (countdown == 5) {
            Logger.i("TreasureGameRoomFragmentGame", "ArenaStateView shouldShowGameCountdownView");
            canExit = false;
            setCircleProgressColor(true);
            setProgressTextColor(true);
            // Posted on ThreadPool, not on the countdown's Handler, so stopping the countdown does
            // not cancel it.
            ThreadPool.postDelayed(this::enableExit, 5 * 1000);
            if (stateListener != null) {
                stateListener.onGameStart();
            }
        }

        if (countdown <= 10) {
            setCircleProgressColor(true);
            setProgressTextColor(true);
        }

        updateCountdownText(countdown);

        // Starts the ring only when none is running, using the seconds left as its duration.
        if (countdown > 0 && !countdownStarted) {
            startProgress(countdown);
        }

        if (countdown == 0 && stateListener != null) {
            stateListener.onCountdownEnd();
        }
    }

    private void enableExit() {
        this.canExit = true;
    }

    /**
     * The urgent state uses sAppTxtColor_3 and the normal state sAppTxtColor_1;
     * setProgressTextColor applies the same pair to the text.
     */
    private void setCircleProgressColor(boolean isUrgentState) {
        if (progressView != null) {
            progressView.setProgressColor(isUrgentState ? ResUtils.sAppTxtColor_3 : ResUtils.sAppTxtColor_1);
        }
    }

    private void setProgressTextColor(boolean isUrgentState) {
        if (stateText != null) {
            stateText.setTextColor(isUrgentState ? ResUtils.sAppTxtColor_3 : ResUtils.sAppTxtColor_1);
        }
    }

    /**
     * Returns at once if a ring is already running. time is in seconds and becomes the ring
     * duration in milliseconds, and a time of 10 or less starts the ring in the urgent color.
     */
    private void startProgress(int time) {
        if (countdownStarted) {
            return;
        }
        countdownStarted = true;

        progressView.reset();
        setCircleProgressColor(time <= 10);

        progressView.setVisibility(VISIBLE);
        progressView.setDuration(time * 1000);
        progressView.beginProgressAnimation();
    }

    /**
     * Builds text such as "14s\n距离开局". The leading digits, two characters for 14, get 25dp. The
     * last four characters, the label after the line break, get 10dp. The "s" and the newline keep
     * the TextView's own size.
     */
    private void updateCountdownText(int countdown) {
        int textSize = ViewUtils.dpToPx(25);
        int tipTextSize = ViewUtils.dpToPx(10);

        int lengthOfInt = String.valueOf(countdown).length();
        String countdownText = countdown + "s\n距离开局";
        SpannableString spannableString = new SpannableString(countdownText);
        spannableString.setSpan(new AbsoluteSizeSpan(tipTextSize),countdownText.length()-4,countdownText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, lengthOfInt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stateText.setText(spannableString);
    }

    /**
     * Stops any running countdown first, and starts nothing when the total is not positive.
     */
    private void restartCountdown() {
        countdownTimer.stop();
        if (totalDelaySeconds>0) {
            countdownTimer.start(totalDelaySeconds);
        }
    }

    /**
     * Resets the ring and the text color. Only for a positive delay does it show the waiting label
     * and start a countdown of that many seconds.
     */
    public void startWaitGameStart(int totalDelayTimeSecond, int showCountDownTimes) {
        Logger.i("TreasureGameRoomFragmentGame", "ArenaStateView startWaitGameStart totalDelayTimeSecond " + totalDelayTimeSecond + ",showCountDownTimes=" + showCountDownTimes);
        countdownTimer.stop();
        countdownStarted = false;

        progressView.reset();
        progressView.setVisibility(GONE);
        setProgressTextColor(false);

        if (totalDelayTimeSecond>0) {
            setState(2);
            this.totalDelaySeconds = totalDelayTimeSecond;
            restartCountdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        countdownTimer.stop();
    }

    /**
     * State 2 is waiting, 1 is in play and also stops the countdown, and 3 is finished; any other
     * value changes nothing.
     */
    public void setState(int state) {
        switch (state) {
            case 2:
                stateText.setText("等待\n开赛");
                setProgressTextColor(false);
                break;
            case 1:
                stateText.setText("游戏中");
                setProgressTextColor(true);

                countdownTimer.stop();
                break;
            case 3:
                stateText.setText("比赛\n结束");
                setProgressTextColor(true);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast while exit is blocked.
     */
    public boolean tryExitRoom() {
        if (!canExit) {
            CustomToastView.showToastView("不可退出房间");
        }

        return !canExit;
    }

}
