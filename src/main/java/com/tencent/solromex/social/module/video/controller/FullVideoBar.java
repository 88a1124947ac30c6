/*
 * Drives a full-screen video control bar. It registers two listener objects on the given
 * PlayerManager, inflates its layout and sends taps either to BarActionListener callbacks or to
 * player calls. While the player plays, startTimer schedules a Timer task once a second that posts
 * to handler2 on the main looper, and handler2 calls updateProgress to redraw the time text and
 * SeekBar. resetPlayback cancels that timer and clears the cached duration. Player callbacks and
 * the SeekBar listener keep the paused flag, the control icon and the centre play button in step,
 * and showControls/hideControls slide the top and bottom bars by the top bar's height.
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.video.controls.BarActionListener;
import com.tencent.solromex.social.module.video.VideoInfo;
import com.tencent.solromex.social.module.video.player.PlayerEventListener;
import com.tencent.solromex.social.module.video.player.PlaybackListener;
import com.tencent.solromex.social.module.video.player.PlayerManager;
import com.tencent.solromex.social.module.video.player.PlayerStateInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FullVideoBar extends VideoControllerLayout implements View.OnClickListener {

    private TextView       titleView, sourceView;
    private TextView       timeView;
    private ImageView      controlButton;
    private SeekBar        progressBar;
    private ImageView      playButton;
    private PlayerManager  player;
    private Context        context;
    private VideoInfo      videoInfo;
    /**
     * Defaults to BarActionListener.EMPTY, so onClick can call it without a null check before
     * setOnLayoutListener is used.
     */
    private BarActionListener layoutListener = BarActionListener.EMPTY;

    /**
     * Cached total length in milliseconds; 0 means not yet read, so updateProgress and the seek
     * listener fetch it from the player again; resetPlayback sets it back to 0.
     */
    private long  duration;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Starts true and is written only through setPause; a cb_controller tap plays when it is true
     * and pauses when it is false.
     */
    private boolean paused = true;

    /**
     * Bound to the main looper so updateProgress, which writes to views, runs on the UI thread
     * even though the Timer fires on its own thread.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateProgress();
        }
    };

    public FullVideoBar(Context context, VideoInfo videoInfo, PlayerManager player) {
        super(context);
        this.context = context;
        this.videoInfo = videoInfo;
        this.player = player;
        // Field initializers run before the constructor body, so playerListener and
        // playerEventListener are already non-null here.
        this.player.setPlayState(playerListener);
        this.player.setPlayerStateListener(playerEventListener);

        LayoutInflater.from(context).inflate(R.layout.full_video_bar_layout, this, true);

        titleView = (TextView) findViewById(R.id.live_full_title);
        sourceView = (TextView) findViewById(R.id.live_full_source);
        controlButton = (ImageView) findViewById(R.id.cb_controller);
        timeView = (TextView) findViewById(R.id.tv_timer);
        progressBar = (SeekBar) findViewById(R.id.sb_progress);
        playButton = (ImageView) findViewById(R.id.iv_play);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.live_full_share).setOnClickListener(this);
        findViewById(R.id.live_full_top).setOnClickListener(this);
        findViewById(R.id.live_full_bottom).setOnClickListener(this);
        sourceView.setOnClickListener(this);
        controlButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        // The views must be looked up before these calls, because both write to them;
        // refreshVideoInfo may start the timer if the player is already playing.
        refreshVideoInfo();
        updateProgress();
        setQuality(this.videoInfo.resolution);
        // Runs after refreshVideoInfo and overrides its isLive check, so share is hidden after
        // construction and shows only when a later refreshVideoInfo sees a live video.
        findViewById(R.id.live_full_share).setVisibility(GONE);
    }

    public void setOnLayoutListener(BarActionListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is dropped on detach, so it is recreated here only if none exists and the
        // player is playing.
        if (timer == null && player.isPlaying()) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer and removes queued message 0, so updateProgress does not run after the
        // view has left the window.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        handler2.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                // Back leaves full screen when the video has a trial and otherwise goes back.
                if (videoInfo.hasTrial) {
                    layoutListener.onExitFullscreen();
                } else {
                    layoutListener.onBack();
                }
                break;
            case R.id.live_full_share:
                toggleControls();
                layoutListener.onShare();
                break;
            // These bar taps are caught here so they do not reach the default branch, where
            // showPanel would clear the content layout.
            case R.id.live_full_top:
            case R.id.live_full_bottom:
                break;
            case R.id.cb_controller:
                if (player != null) {
                    if (paused) {
                        togglePlay();
                    } else {
                        pause();
                    }
                }
                break;
            case R.id.iv_play:
                togglePlay();
                break;
            // The source label (live_full_source) reaches showPanel through this branch.
            default:
                showPanel(id);
                break;
        }
    }

    @Override
    public void refreshVideoInfo() {
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // passing null to setText.
        titleView.setText("" + videoInfo.title);

        // If the player is not playing, resetPlayback stops the progress timer and shows the play
        // button.
        if (player.isPlaying()) {
            startTimer();
        } else {
            resetPlayback();
        }
        if (videoInfo.isLive) {
            findViewById(R.id.live_full_share).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.live_full_share).setVisibility(GONE);
        }
    }

    /**
     * Shows the source label only when the player returns definition info for key and the video
     * has more than one resolution; the label text is the first element, cast to String.
     */
    private void setQuality(String key) {
        if (sourceView != null) {
            List<Object> quality = player.getDefinitionInfo(key);
            if (quality != null && videoInfo.resolutions.size() > 1) {
                sourceView.setVisibility(VISIBLE);
                sourceView.setText((String) quality.get(0));
            } else {
                sourceView.setVisibility(GONE);
            }
        }
    }

    /**
     * Ignored while the inherited animating flag is set. Each tap on the source label flips its
     * selected state and opens a new LiveSourceView only when it becomes selected; content_layout
     * is always cleared first, so a second tap, or any other id, closes the panel.
     */
    private void showPanel(int id) {
        if(animating) {
            return;
        }
        LiveSourceView sourcePanel = null;
        switch (id) {
            case R.id.live_full_source:
                sourceView.setSelected(!sourceView.isSelected());
                sourcePanel = sourceView.isSelected() ? new LiveSourceView(context, this, getTranslateDistance(), videoInfo, player) : null;
                break;
        }
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.content_layout);
        parent.removeAllViews();
        if (sourcePanel != null) {
            parent.addView(sourcePanel);
        }
    }

    @Override
    protected void showControls() {
        // Both bars use the top bar's height: with a 120 px top bar, the top starts at -120 and
        // the bottom at +120, and both reach 0 in 150 ms.
        int h = getTranslateDistance();

        AnimatorSet set = new AnimatorSet();
        View topView = findViewById(R.id.live_full_top);
        View bottomView = findViewById(R.id.live_full_bottom);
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
        View topView = findViewById(R.id.live_full_top);
        View bottomView = findViewById(R.id.live_full_bottom);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topView, "translationY", 0, -h);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, "translationY", 0, h);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(anim1, anim2);
        set.setDuration(150).start();

        // Deselects the source label, so the next tap on it selects it again and opens the panel
        // rather than closing it.
        sourceView.setSelected(false);
    }

    /**
     * onComplete and onStop call showEndState after resetPlayback, so the end icon replaces the
     * icon that resetPlayback's setPause(true) sets.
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
            resetPlayback();

            showEndState();
        }

        @Override
        public void onPause() {
            resetPlayback();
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
            resetPlayback();

            showEndState();
        }
    };

    /**
     * Work is posted through the inherited handler instead of running inline in the callback.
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
                    resetPlayback();
                    showEndState();
                }
            });
        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onDefinitionsUpdated() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setQuality(videoInfo.resolution);
                }
            });
        }

        @Override
        public void onPlaybackError(int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // resetPlayback may show the play button; it is hidden again, so only the end
                    // icon signals the error.
                    resetPlayback();
                    playButton.setVisibility(GONE);
                    showEndState();
                }
            });
        }

        @Override
        public void onQualitySwitched(String actionEvent) {

            // Marks the bar as playing and hides the play button; it does not start the progress
            // timer.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setPause(false);
                    playButton.setVisibility(GONE);
                }
            });

        }
    };

    /**
     * Clears the timer and the cached duration, so the next progress read fetches the new video's
     * length.
     */
    @Override
    public void onPlayerStarted() {
        resetPlayback();
    }

    @Override
    protected void onHideTimeout() {
        // Also empties the content layout, so an open source panel closes with the bars.
        super.onHideTimeout();
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.content_layout);
        if (parent != null) {
            parent.removeAllViews();
        }
    }

    /**
     * Returns 0 before the first layout pass, in which case the show/hide animations do not move
     * the bars.
     */
    private int getTranslateDistance() {
        return findViewById(R.id.live_full_top).getHeight();
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags act, so setProgress calls from updateProgress never trigger a seek.
            if (fromUser) {
                if (player == null) {
                    return;
                }
                // Example: progress 50 of max 100 with a 200000 ms duration gives percent 0.5, the
                // label "01:40/03:20" and a seek to 100000 ms.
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
     * Values from 0 to 9 get a leading zero; larger values print in full, so minutes above 99 keep
     * all their digits.
     */
    public static String padTwoDigits(long n) {
        return n > 9 ? "" + n : "0" + n;
    }

    /**
     * Truncates to whole seconds and does not split out hours: 125999 gives "02:05" and 3600000
     * gives "60:00"; zero or negative input gives "00:00".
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

    /**
     * Cancels any earlier timer and task first, so only one once-a-second tick runs; the first
     * tick fires at once because the delay is 0.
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
                handler2.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 0, 1000);

        // 若还没开始播放，显示播放按钮
        PlayerStateInfo.PlayState state = player.getState();
        // START, RESUME and RESTART count as playing, so a state reported before isPlaying turns
        // true still hides the play button.
        if (!(player.isPlaying() || state == PlayerStateInfo.PlayState.START
                || state == PlayerStateInfo.PlayState.RESUME
                || state == PlayerStateInfo.PlayState.RESTART)) {
            playButton.setVisibility(VISIBLE);
        } else {
            setPause(false);
            playButton.setVisibility(GONE);
        }
    }

    /**
     * The cancelled timerTask reference is kept and replaced on the next startTimer. The paused
     * state and play button change only when the player is not playing, so a reset during playback
     * keeps the playing controls.
     */
    private void resetPlayback() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = null;
        duration = 0;
        if (!player.isPlaying()) {
            setPause(true);
            playButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Computes progress as current/duration*max; for example, 30000 of 120000 ms with a max of
     * 1000 gives 250. A duration of 0 gives progress 0 and the label "00:00" for the total.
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
     * Resumes if paused, starts if not playing and does nothing to the player if it is already
     * playing; the controls are set to the playing state in every case.
     */
    private void togglePlay() {
        if (player.isPausing()) {
            player.resume();
        } else if (!player.isPlaying()) {
            player.play();
        }
        playButton.setVisibility(GONE);
        setPause(false);
        if (controllerCallback != null) {
            controllerCallback.onPlay();
        }
    }

    /**
     * Leaves paused and the icon unchanged; they change when resetPlayback runs, for example from
     * playerListener.onPause.
     */
    private void pause() {
        player.pause();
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
