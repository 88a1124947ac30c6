/*
 * Drives a portrait video overlay: play/pause button, seek bar with current and total time, title,
 * like and comment counts, and sliding top and bottom bars. The constructor registers listeners on
 * the VideoPlayer and calls refresh, which starts a 500 ms Timer. The Timer's task posts to a
 * main-looper Handler that runs updateProgress. The playback and event listeners start or stop
 * that timer as the player changes state. Seeking comes from either the SeekBar (dragging) or a
 * horizontal scroll gesture (scrolling). While either flag is set, updateProgress leaves the bar
 * alone and hideControls does nothing. duration caches the total time in ms, and 0 means "read it
 * again".
 */
package com.tencent.solromex.social.module.video.controls;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.moments.article.ArticleNavigator;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.video.PlayerView;
import com.tencent.solromex.social.module.video.VideoSource;
import com.tencent.solromex.social.module.video.player.PlaybackListener;
import com.tencent.solromex.social.module.video.player.PlayerEventListener;
import com.tencent.solromex.social.module.video.player.PlayerState;
import com.tencent.solromex.social.module.video.player.VideoPlayer;
import com.zennoren.lib.utils.network.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PortraitControlBar extends ControllerView implements View.OnClickListener, PlayerView.VideoGestureListener{

    private VideoPlayer player;

    private ImageView playButton;
    private TextView currentTimeText;
    private TextView durationText;
    private SeekBar progressBar;
    private TextView titleText;
    private TextView likeNumText;
    private TextView commentNumText;
    private ImageView likeButton;
    private ImageView commentButton;
    private ViewGroup commentContainer;
    private VideoViewManager.ArticleHolder extraData;
    private Drawable likeDrawable;
    private Drawable likedDrawable;

    private String tag = "UIPortraitVdo";
    /**
     * setPause stores its argument here, so this field is true while the pause state is shown, and
     * togglePlayback then calls playVideo.
     */
    private boolean isPlaying = true;
    private Timer progressTimer;
    private TimerTask progressTimerTask;
    private BarActionListener layoutListener = BarActionListener.EMPTY;
    /**
     * Total length in ms. stopProgressUpdates resets it to 0, and onProgressChanged and
     * updateProgress reload it from the player when they find 0.
     */
    private long duration;
    private boolean freeWifi = false;
    /**
     * True between the SeekBar's start and stop tracking callbacks. While it is set,
     * updateProgress does not overwrite the bar the user is moving.
     */
    boolean dragging = false;
    private VideoSource videoInfo;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This runs for user drags and for setProgress calls from updateProgress and onScroll
            // alike. For example, progress 500 of max 1000 with duration 200000 ms gives 100000
            // ms, shown as "01:40".
            double percent = (progress * 1.0) / seekBar.getMax();
            if (duration == 0) {
                duration = player.getDuration();
            }
            currentTimeText.setText(formatTime((long) (duration * percent)));
            durationText.setText(formatTime(duration));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dragging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The flag is cleared before the seek, so the next timer tick may redraw the bar from
            // the player's position.
            dragging = false;
            seekToProgress();
        }
    };
    long lastPosition = 0L;

    private PlaybackListener playbackListener = new PlaybackListener() {
        @Override
        public void onStart() {
            // Starting the timer also checks the play state. setPause(false) then makes the button
            // show the pause icon.
            startProgressUpdates();
            setPause(false);
        }

        @Override
        public void onResume() {
            startProgressUpdates();
        }

        @Override
        public void onStop() {
            stopProgressUpdates();
            resetPlayButton();
        }

        @Override
        public void onPause() {
            stopProgressUpdates();
            setPause(true);
        }

        @Override
        public void onComplete() {
            stopProgressUpdates();
            resetPlayButton();
        }
    };

    private PlayerEventListener playerEventListener = new PlayerEventListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompleted() {
            // The stop, button reset, final progress redraw and overlay toggle are posted through
            // handler rather than run inside this callback. updateProgress runs after
            // stopProgressUpdates has zeroed duration, so it reloads the total.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopProgressUpdates();
                    resetPlayButton();
                    updateProgress();
                    toggle();
                }
            });
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onQualitySwitched(String newQuality) {

        }

        @Override
        public void onPlaybackError(final int errorCode) {
            // these error codes leave the progress updates running
            if (errorCode == 111003) {
                return;
            }
            if (errorCode == 112003 && NetworkUtil.isNetworkAvailable()) {
                return;
            }
            // Any other error stops the timer and resets the button, posted through handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopProgressUpdates();
                    resetPlayButton();
                }
            });
        }

        @Override
        public void onDefinitionsUpdated() {

        }
    };

    /**
     * Bound to the main looper, so messages sent from the Timer's background thread run
     * updateProgress on the main thread.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateProgress();
        }
    };

    int savedProgress;
    boolean scrolling = false;
    /**
     * Width in pixels that a scroll must cover to move the bar across its whole range. It is the
     * product of VitualDom.getWidthDp(), getDensity() and 3.
     */
    int scrollScale = (int) (VitualDom.getWidthDp() * VitualDom.getDensity() * 3);

    public PortraitControlBar(Context context, VideoSource video, VideoPlayer player) {
        super(context);

        this.videoInfo = video;

        this.player = player;
        this.player.addPlaybackListener(playbackListener);
        this.player.addEventListener(playerEventListener);
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.portrait_video_bar_layout, this, true);
        titleText = (TextView) findViewById(R.id.video_simple_title);
        playButton = (ImageView) findViewById(R.id.cb_controller);
        durationText = (TextView) findViewById(R.id.tv_timer);
        progressBar = (SeekBar) findViewById(R.id.sb_progress);
        currentTimeText = (TextView) findViewById(R.id.timer_now);
        commentNumText = (TextView) findViewById(R.id.comment_num);
        likeNumText = (TextView) findViewById(R.id.like_num);
        commentButton = (ImageView) findViewById(R.id.comment);
        likeButton = (ImageView) findViewById(R.id.like);
        commentButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        commentContainer = (ViewGroup) findViewById(R.id.comment_container);
        likeDrawable = ResUtils.getDrawable(R.drawable.zixun_icon_dianzan_baise);
        likedDrawable = ResUtils.getDrawable(R.drawable.zixun_icon_dianzan_dianjitai);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.live_simple_full).setOnClickListener(this);
        findViewById(R.id.live_simple_top).setOnClickListener(this);
        findViewById(R.id.live_simple_bottom).setOnClickListener(this);
        playButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        // refresh starts the periodic updates. The direct updateProgress call fills the time
        // labels and bar at once instead of waiting for the first tick.
        refresh();
        updateProgress();
    }

    /**
     * Three layouts are possible. An article shows the like and comment counts only when they are
     * above 0 and picks the liked or unliked icon from isLike. A newsItem hides both counts and
     * shows the unliked icon. Anything else, including null, makes the container INVISIBLE, so it
     * keeps its layout space.
     */
    public void setExtraData(VideoViewManager.ArticleHolder extraData) {
        this.extraData = extraData;
        if (extraData != null && extraData.item != null) {
            if (extraData.item.article != null) {
                commentContainer.setVisibility(VISIBLE);
                if (extraData.item.article.likeNum > 0) {
                    likeNumText.setVisibility(VISIBLE);
                    likeNumText.setText(extraData.item.article.likeNum + "");
                } else {
                    likeNumText.setVisibility(GONE);
                }
                if (extraData.item.article.isLike) {
                    likeButton.setImageDrawable(likedDrawable);
                } else {
                    likeButton.setImageDrawable(likeDrawable);
                }
                if (extraData.item.article.commentNum > 0) {
                    commentNumText.setVisibility(VISIBLE);
                    commentNumText.setText(extraData.item.article.commentNum + "");
                } else {
                    commentNumText.setVisibility(GONE);
                }
            } else if (extraData.item.newsItem != null) {
                commentContainer.setVisibility(VISIBLE);
                commentNumText.setVisibility(GONE);
                likeNumText.setVisibility(GONE);
                likeButton.setImageDrawable(likeDrawable);
            } else {
                commentContainer.setVisibility(INVISIBLE);
            }
        } else {
            commentContainer.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setFrom(VideoViewManager.PlayFrom from) {

    }

    public void setOnLayoutListener(BarActionListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                playVideo();
                break;
            case R.id.like:
                if (extraData != null) {
                    ArticleNavigator.cacheArticle(extraData.item);
                }

                break;
            case R.id.comment:
                if (extraData != null) {
                    ArticleNavigator.openNewsItem(extraData.item);
                }
                break;
            case R.id.cb_controller:
                if (player != null) {
                    togglePlayback();
                }
                break;
            case R.id.back:
                // A free video's back only leaves portrait; otherwise back goes through onBack.
                if (videoInfo.isFree) {
                    layoutListener.onExitPortrait();
                } else {
                    layoutListener.onBack();
                }
                break;
            case R.id.live_simple_full:
                layoutListener.onEnterFullscreen(0);
                break;
        }
    }

    /**
     * Because isPlaying is true while paused, a paused state calls playVideo and shows the pause
     * icon, and a playing state calls pauseVideo and shows the play icon.
     */
    private void togglePlayback() {
        if (isPlaying) {
            playVideo();
            playButton.setImageResource(R.drawable.icon_zanting);
        } else {
            pauseVideo();
            playButton.setImageResource(R.drawable.icon_bofang_video);
        }
    }

    public void setToFreeWifi(boolean freeWifi) {
        this.freeWifi = freeWifi;
    }

    @Override
    protected void showControls() {
        int dis = getTranslateDistance();

        AnimatorSet set = new AnimatorSet();
        View top = findViewById(R.id.live_simple_top);
        View bottom = findViewById(R.id.live_simple_bottom);
        ObjectAnimator a0 = ObjectAnimator.ofFloat(top, "translationY", -dis, 0);
        ObjectAnimator a1 = ObjectAnimator.ofFloat(bottom, "translationY", dis, 0);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(a0, a1);
        set.setDuration(150).start();
    }

    @Override
    protected void hideControls() {
        // Hiding is skipped during a drag or a scroll gesture, so the bar stays visible while the
        // user is seeking.
        if (scrolling || dragging) {
            return;
        }
        int dis = getTranslateDistance();

        AnimatorSet set = new AnimatorSet();
        View top = findViewById(R.id.live_simple_top);
        View bottom = findViewById(R.id.live_simple_bottom);
        ObjectAnimator a0 = ObjectAnimator.ofFloat(top, "translationY", 0, -dis);
        ObjectAnimator a1 = ObjectAnimator.ofFloat(bottom, "translationY", 0, dis);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(a0, a1);
        set.setDuration(150).start();
    }

    @Override
    public void release() {
        stopProgressUpdates();
    }

    @Override
    public void refresh() {
        titleText.setText("" + videoInfo.title);
        startProgressUpdates();
    }

    /**
     * This is the bottom bar's height, used for both bars. It is 0 before layout.
     */
    private int getTranslateDistance() {
        View bottom = findViewById(R.id.live_simple_bottom);
        return bottom.getHeight();
    }

    private void seekToProgress() {
        if (player != null && progressBar != null) {
            // The target is percent × duration in ms. For example, progress 250 of max 1000 with
            // duration 120000 gives 30000. If duration is 0, the target is 0. The position is
            // saved in VideoViewManager first, so a later playVideo resumes from it.
            double percent = (progressBar.getProgress() * 1.0) / progressBar.getMax();
            VideoViewManager.getInstance().savePositionForCurrent((int) (percent * duration));
            if (player.isLive()) {
                player.seekTo((int) (percent * duration));
            } else if (player.isPlaying()) {
                player.seekTo((int) (percent * duration));
            } else {
                player.seekTo((int) (percent * duration));
            }
        }
    }

    private void startProgressUpdates() {
        // The old timer and task are cancelled first, so only one timer ever posts updates.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }
        progressTimer = new Timer();
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler2.sendEmptyMessage(0);
            }
        };
        progressTimer.schedule(progressTimerTask, 0, 500);

        PlayerState.PlayState newState = player.getPlayState();

        // Live streams and the START, RESUME and RESTART states show the pause icon. Any other
        // state only clears freeWifi.
        if (player.isLive() || newState == PlayerState.PlayState.START || newState == PlayerState.PlayState.RESUME
                || newState == PlayerState.PlayState.RESTART) {
            setPause(false);
        } else {
            if (freeWifi) {
                freeWifi = false;
            }
        }
    }

    private void stopProgressUpdates() {
        if (progressTimer != null)
            progressTimer.cancel();
        if (progressTimerTask != null)
            progressTimerTask.cancel();
        progressTimer = null;

        // Zeroing duration makes the next progress update or seek-bar change read the total again
        // from the player.
        duration = 0;

        // Live streams keep their button icon; only non-live playback is switched to the paused
        // look.
        if (!player.isLive()) {
            setPause(true);
            if (freeWifi) {

            }
        }
    }

    // update progress
    private void updateProgress() {
        synchronized (this) {
            long position = player.getCurrentPosition();
            int percent = player.getBufferPercent();
            if (!scrolling && !dragging) {
                // When VideoViewManager reports the transition ended, the total comes from the
                // manager and position is set equal to it, so the bar is drawn full.
                if (VideoViewManager.getInstance().isTransitionEnd()) {

                    duration = VideoViewManager.getInstance().getTotalVideoTime();
                    position = duration;
                } else {
                    if (duration == 0) {
                        duration = player.getDuration();
                    }
                }
                lastPosition = position;
                currentTimeText.setText(formatTime(position));
                durationText.setText(formatTime(duration));
                // Position is scaled to the bar's max. For example, 30000 of 120000 ms with max
                // 1000 gives 250. A duration of 0 draws 0 to avoid dividing by zero.
                progressBar.setProgress(duration > 0 ? (int) (position * 1.0 / duration * progressBar.getMax()) : 0);
            }
            // Secondary progress is set even during a drag or scroll. For example, a buffer
            // percent of 40 with max 1000 gives 400.
            progressBar.setSecondaryProgress((int) ((percent / 100.0f) * progressBar.getMax()));
        }
    }

    /**
     * Pauses if playing; otherwise plays from the position saved in VideoViewManager. Live streams
     * are started again through the same play call.
     */
    private void playVideo() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play(VideoViewManager.getInstance().getCurrentPosition());
        }
        // setPause(false) runs in both branches, so after a pause here the button shows the pause
        // icon unless a playback callback changes it.
        setPause(false);
        if (callback != null) {
            callback.onPlay();
        }
    }

    private void pauseVideo() {
        // This calls player.stop rather than pause, then shows the play icon and notifies
        // callback.
        player.stop();
        setPause(true);
        if (callback != null) {
            callback.onPause();
        }
    }

    private void setPause(boolean isPause) {
        Logger.i("UIPortrait", "setPause " + isPause);
        this.isPlaying = isPause;
        if (!isPause) {
            playButton.setImageResource(R.drawable.icon_zanting);
        } else {
            playButton.setImageResource(R.drawable.icon_bofang_video);
            playButton.invalidate();
        }
    }

    private void resetPlayButton() {
        setPause(true);
        playButton.setImageResource(R.drawable.icon_bofang_video);
    }

    /**
     * Values of 9 or less get a leading "0", so 5 becomes "05". Larger values are returned as they
     * are, so 123 stays "123".
     */
    public static String padTime(long time) {
        if (time > 9) {
            return "" + time;
        }
        return "0" + time;
    }

    /**
     * Takes ms and returns minutes:seconds. For example, 61000 gives s = 61 % 60 = 1 and minutes
     * 1, so "01:01". For 59600, the rounded seconds 60 % 60 give 0, so s falls back to the
     * truncated 59 and the result is "00:59". Zero or negative input gives "00:00".
     */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "00:00";
        }

        long s = Math.round(time / 1000f) % 60L;
        long m = (time / 1000L) % 60L;
        if (s == 0) {
            s = m;
        }

        return padTime(time / 60000L) + ":" + padTime(s);
    }

    @Override
    public void onScroll(MotionEvent start, MotionEvent end, float v, float v1) {
        // On the first scroll event of a gesture the overlay is shown if hidden, and the bar's
        // value is saved. Every later event measures from that saved value, not from the last one.
        if (!scrolling) {
            scrolling = true;
            if (!visible) {
                showControls();

            }
            savedProgress = progressBar.getProgress();
        }
        float dis = end.getX() - start.getX();
        int progress = savedProgress;
        if (dis > 0) {
            // The offset is dis / scrollScale of the full range, clamped to [0, max]. For example,
            // savedProgress 200, max 1000 and dis equal to a tenth of scrollScale give 300.
            progress = (int) (savedProgress + dis / scrollScale * progressBar.getMax());
            if (progress > progressBar.getMax()) {
                progress = progressBar.getMax();
            }
        } else {
            progress = (int) (savedProgress + dis / scrollScale * progressBar.getMax());
            if (progress < 0) {
                progress = 0;
            }
        }
        progressBar.setProgress(progress);
    }

    @Override
    public void onSingleTap(MotionEvent motionEvent) {
        toggle();
    }

    @Override
    public void onDoubleTap(MotionEvent motionEvent) {
        togglePlayback();
    }

    @Override
    public void onDown(MotionEvent motionEvent) {
        // Clearing the flag on each touch-down makes the next onScroll start a fresh gesture and
        // save the bar's value again.
        scrolling = false;
    }

    @Override
    public void onScrollEnd(MotionEvent motionEvent) {
        // Seeks to where the gesture left the bar. scrolling is cleared last, after
        // scheduleHide(5000), so updateProgress starts writing the bar again and hideControls no
        // longer returns early.
        seekToProgress();
        scheduleHide(5000);
        scrolling = false;
    }
}
