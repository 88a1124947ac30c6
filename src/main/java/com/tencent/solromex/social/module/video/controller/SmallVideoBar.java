/*
 * Runs the small inline video control bar. It registers playback listeners on the given
 * PlayerManager, sends taps to play/pause, fullscreen and back, and keeps a once-a-second progress
 * display. startTimer schedules a Timer task that posts to handler3 on the main looper, and
 * handler3 calls updateProgress; stopTimer cancels the timer and clears the cached duration. The
 * freeWifi flag, set through setToFreeWifi, hides the centre play button while the player is not
 * playing; startTimer clears it after using it once, and stopTimer only reads it.
 */
package com.tencent.solromex.social.module.video.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.video.controls.BarActionListener;
import com.tencent.solromex.social.module.video.VideoInfo;
import com.tencent.solromex.social.module.video.player.PlayerEventListener;
import com.tencent.solromex.social.module.video.player.PlaybackListener;
import com.tencent.solromex.social.module.video.player.PlayerManager;
import com.tencent.solromex.social.module.video.player.PlayerStateInfo;

import java.util.Timer;
import java.util.TimerTask;

public class SmallVideoBar extends VideoControllerLayout implements View.OnClickListener {

    private TextView       titleView;
    private TextView       timeView;
    private ImageView      controlButton;
    private SeekBar        progressBar;
    private ImageView      playButton;
    private PlayerManager  player;
    private VideoInfo      videoInfo;
    /**
     * Defaults to BarActionListener.EMPTY, so onClick needs no null check.
     */
    private BarActionListener layoutListener = BarActionListener.EMPTY;

    /**
     * Total length in milliseconds; 0 means the next progress read fetches it from the player.
     */
    private long  duration;
    private Timer timer;
    private TimerTask timerTask;
    private boolean paused = true;
    /**
     * Cleared by startTimer after one use, so it hides the play button only once in that path.
     */
    private boolean freeWifi = false;

    /**
     * Bound to the main looper so updateProgress, which writes to views, runs on the UI thread and
     * not on the Timer thread.
     */
    private Handler handler3 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateProgress();
        }
    };

    public SmallVideoBar(Context context, VideoInfo videoInfo, PlayerManager player) {
        super(context);
        this.videoInfo = videoInfo;
        this.player = player;
        // Field initializers have already run, so both listener fields are non-null when they are
        // registered.
        this.player.setPlayState(playerListener);
        this.player.setPlayerStateListener(playerEventListener);

        LayoutInflater.from(context).inflate(R.layout.small_video_bar_layout, this, true);

        titleView = (TextView) findViewById(R.id.video_simple_title);
        controlButton = (ImageView) findViewById(R.id.cb_controller);
        timeView = (TextView) findViewById(R.id.tv_timer);
        progressBar = (SeekBar) findViewById(R.id.sb_progress);
        playButton = (ImageView) findViewById(R.id.iv_play);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.live_simple_full).setOnClickListener(this);
        findViewById(R.id.live_simple_top).setOnClickListener(this);
        findViewById(R.id.live_simple_bottom).setOnClickListener(this);
        controlButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(seekBarListener);

        // Both calls need the views found above; refreshVideoInfo starts or stops the timer to
        // match the player.
        refreshVideoInfo();
        updateProgress();
    }

    public void setOnLayoutListener(BarActionListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                layoutListener.onBack();
                break;
            case R.id.cb_controller:
                if (player != null) {
                    // paused picks the branch: true plays or resumes, false pauses.
                    if (paused) {
                        togglePlay();
                        controlButton.setImageResource(R.drawable.toutiao_bofangkongjian_zanting);
                    } else {
                        pause();
                        controlButton.setImageResource(R.drawable.toutiao_bofangkongjian_bofangjian);
                    }
                }
                break;
            case R.id.iv_play:
                togglePlay();
                break;
            case R.id.live_simple_full:
                // Fullscreen is requested with the argument 0.
                layoutListener.onEnterFullscreen(0);
                break;

        }
    }

    /**
     * Takes effect only the next time startTimer or stopTimer finds the player not playing.
     */
    public void setToFreeWifi(boolean freePlay){
        freeWifi=freePlay;
    }


    @Override
    protected void showControls() {
        int h = getTranslateDistance();

        AnimatorSet set = new AnimatorSet();
        View topView = findViewById(R.id.live_simple_top);
        View bottomView = findViewById(R.id.live_simple_bottom);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topView, "translationY", -h, 0);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, "translationY", h, 0);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(anim1, anim2);
        set.setDuration(150).start();
    }

    @Override
    protected void hideControls() {
        int h = getTranslateDistance();
        AnimatorSet set = new AnimatorSet();
        View topView = findViewById(R.id.live_simple_top);
        View bottomView = findViewById(R.id.live_simple_bottom);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topView, "translationY", 0, -h);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, "translationY", 0, h);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(anim1, anim2);
        set.setDuration(150).start();

    }

    /**
     * Returns 0 before layout, in which case the slide animations do not move the bars.
     */
    private int getTranslateDistance() {
        return findViewById(R.id.live_simple_top).getHeight();
    }

    /**
     * onComplete and onStop run stopTimer first and then showEndState, so the end icon is the one
     * left showing.
     */
    private PlaybackListener playerListener = new PlaybackListener() {
        @Override
        public void onStart() {
            startTimer();
            setPause(false);
            playButton.setVisibility(GONE);
        }

        @Override
        public void onComplete() {
            stopTimer();

            // stopTimer leaves the icon as the play image, so the end image is applied after it.
            showEndState();
        }

        @Override
        public void onPause() {
            stopTimer();
            // setPause(true) is kept here because stopTimer only sets it when not playing.
            setPause(true);
        }

        @Override
        public void onResume() {
            startTimer();
            setPause(false);
            playButton.setVisibility(GONE);
        }

        public void onPrepared() {
            startTimer();
        }

        @Override
        public void onStop() {
            stopTimer();

            showEndState();
        }
    };

    /**
     * Only completion and errors are handled; they are posted through the inherited handler, and
     * the other callbacks do nothing.
     */
    private PlayerEventListener playerEventListener = new PlayerEventListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompleted() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopTimer();
                    showEndState();
                }
            });
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onDefinitionsUpdated() {
        }

        @Override
        public void onQualitySwitched(String actionEvent) {
        }

        @Override
        public void onPlaybackError(int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopTimer();
                    showEndState();
                    // Hides the play button that stopTimer may have just shown, leaving only the
                    // end icon.
                    playButton.setVisibility(GONE);
                }
            });
        }
    };

    @Override
    public void onPlayerStarted() {
        // Stops the timer and clears the cached duration, so the next video's length is read
        // afresh.
        stopTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is dropped on detach, so it is recreated only if none exists and the player is
        // playing.
        if (timer == null && player.isPlaying()) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags act, so updateProgress's setProgress never seeks.
            if (fromUser) {
                if (player == null) {
                    return;
                }
                // Example: progress 25 of max 100 with a 60000 ms duration gives percent 0.25, the
                // label "00:15/01:00" and a seek to 15000 ms.
                double percent = 1.0 * progress / seekBar.getMax();
                if (duration == 0) {
                    duration = player.getDuration(); // 毫秒
                }
                timeView.setText(formatTime((long) (duration * percent)) + "/" + formatTime(duration));
                playButton.setVisibility(GONE);
                if (player.isPlaying()) {
                    player.seekTo((int) (percent * duration));
                } else if (player.isPausing()) {
                    player.seekTo((int) (percent * duration));
                    player.resume();
                } else {
                    player.stop();
                    player.startPlayback((long) (percent * duration));
                    setPause(false);
                    playButton.setVisibility(GONE);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Values from 0 to 9 get a leading zero; larger values print in full.
     */
    public static String padTwoDigits(long n) {
        return n > 9 ? "" + n : "0" + n;
    }

    /**
     * Truncates to whole seconds: 59999 gives "00:59" and 61000 gives "01:01"; zero or negative
     * input gives "00:00".
     */
    public static String formatTime(long time) { // 毫秒
        if (time <= 0) {
            return "00:00";
        }
        long secs = time / 1000;
        long minute = secs / 60;
        secs = secs % 60;
        return padTwoDigits(minute) + ":" + padTwoDigits(secs);
    }

    @Override
    public void refreshVideoInfo() {
        titleView.setText("" + videoInfo.title);

        // If the player is not playing, stopTimer also sets the paused icon and, unless freeWifi
        // is set, shows the play button.
        if (player.isPlaying()) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * Cancels any earlier timer and task so only one tick runs; the first tick fires at once, then
     * once every 1000 ms.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler3.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 0, 1000);

        // 若还没开始播放，显示播放按钮
        PlayerStateInfo.PlayState state = player.getState();
        if (!(player.isPlaying() || state == PlayerStateInfo.PlayState.START
                || state == PlayerStateInfo.PlayState.RESUME
                || state == PlayerStateInfo.PlayState.RESTART)) {
            // When the player is not playing, freeWifi hides the play button once and is then
            // cleared, so the next check shows it again.
            if(!freeWifi) {
                playButton.setVisibility(VISIBLE);
            }else {
                playButton.setVisibility(GONE);
                freeWifi=false;
            }
        } else {
            setPause(false);
            playButton.setVisibility(GONE);
        }
    }

    /**
     * The cancelled timerTask reference is kept until the next startTimer replaces it; the button
     * and icon change only when the player is not playing.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = null;
        duration = 0;
        if (!player.isPlaying()) {
            // The icon is set to the play image here when stopped; callers that show an
            // ended state set it again afterwards.
            setPause(true);
            if(!freeWifi) {
                playButton.setVisibility(VISIBLE);
            }else {
                playButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Computes progress as current/duration*max; for example, 45000 of 90000 ms with a max of 100
     * gives 50. A zero duration gives progress 0.
     */
    private synchronized void updateProgress() {
        long current = player.getCurrentPosition();
        if (duration == 0) {
            duration = player.getDuration();
        }
        timeView.setText(formatTime(current) + "/" + formatTime(duration));
        int progress = duration > 0 ? (int)(1.0 * current / duration * progressBar.getMax()) : 0;
        progressBar.setProgress(progress);
    }

    /**
     * Resumes if paused, starts if not playing and leaves a playing player alone; the controls
     * switch to the playing state in every case.
     */
    private void togglePlay() {
        if (player.isPausing()) {
            player.resume();
        } else if (!player.isPlaying()) {
            player.play();
        }
        setPause(false);
        playButton.setVisibility(GONE);
        if (controllerCallback != null) {
            controllerCallback.onPlay();
        }
    }

    /**
     * Unlike the player-callback path, this sets paused and the icon directly after asking the
     * player to pause.
     */
    private void pause() {
        player.pause();
        setPause(true);
        playButton.setVisibility(VISIBLE);
        if (controllerCallback != null) {
            controllerCallback.onPause();
        }
    }

    /**
     * The only writer of paused; it switches controlButton between two drawables.
     */
    private void setPause(boolean pause) {
        this.paused = pause;
        if (!pause) {
            controlButton.setImageResource(R.drawable.toutiao_bofangkongjian_zanting);
        } else {
            controlButton.setImageResource(R.drawable.toutiao_bofangkongjian_bofangjian);
        }
    }

    /**
     * Sets paused first and then replaces its icon with a third drawable, so the next
     * cb_controller tap goes through togglePlay.
     */
    private void showEndState() {
        setPause(true);
        controlButton.setImageResource(R.drawable.toutiao_bofangkongjian_jiesu);
    }
}
