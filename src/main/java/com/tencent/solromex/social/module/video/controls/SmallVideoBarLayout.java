/*
 * Drives the small inline video bar: the play/pause button, a seek bar with elapsed and total
 * time, and like, comment and share icons tied to an article holder. It registers playback and
 * event listeners on the VideoPlayer supplied by VideoViewManager. Those callbacks start or stop a
 * Timer that sends a message to a main-looper Handler every 500 ms, and the Handler refreshes
 * progress through updateProgressUi. Seeks come either from the SeekBar or from horizontal scroll
 * gestures, and both end in applySeek; while either is active, isDragging and isSeeking freeze the
 * progress refresh and block hiding. release stops the timer and removes both listeners.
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
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.moments.article.ArticleNavigator;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.news.PlaceholderHolder;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.video.PlayerView;
import com.tencent.solromex.social.module.video.player.PlaybackListener;
import com.tencent.solromex.social.module.video.player.PlayerEventListener;
import com.tencent.solromex.social.module.video.player.VideoPlayer;
import com.zennoren.lib.utils.ViewUtils;
import com.zennoren.lib.utils.network.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class SmallVideoBarLayout extends ControllerView implements View.OnClickListener, PlayerView.VideoGestureListener {
    private TextView titleText;
    private ImageView pauseButton;
    private TextView nowTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;
    private VideoPlayer videoProxy;
    private String logTag = "UIFullListVdoLayout";
    private ImageView helloIcon;
    private TextView commentNumText;
    private TextView likeNumText;
    private ImageView commentButton;
    private ImageView likeButton;
    private ImageView shareIcon;
    private ViewGroup commentContainer;
    private Drawable likeIcon;
    private Drawable likedIcon;
    private VideoViewManager.ArticleHolder momentData;

    /**
     * Holds the argument of the last setPause call, so it is true while the bar shows the paused
     * state; togglePlay plays when it is true and pauses otherwise.
     */
    private boolean isPlaying = true;
    private BarActionListener layoutListener = BarActionListener.EMPTY;
    private boolean isFreeWifi = false;

    /**
     * A null player is ignored, so the previous player and its listeners stay as they were.
     */
    public void setVideoProxy(VideoPlayer videoProxy) {
        if (videoProxy != null) {
            this.videoProxy = videoProxy;
            this.videoProxy.addPlaybackListener(videoStateListener);
            this.videoProxy.addEventListener(videoEventListener);
        }
    }

    public SmallVideoBarLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * refresh and updateProgressUi at the end call videoProxy directly, so they need the manager
     * to have supplied a non-null player to setVideoProxy just above.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.small_video_bar_layout, this, true);
        setVideoProxy(VideoViewManager.getInstance().getVideoProxy());
        titleText = (TextView) findViewById(R.id.video_simple_title);
        pauseButton = (ImageView) findViewById(R.id.cb_controller);
        totalTimeText = (TextView) findViewById(R.id.tv_timer);
        progressBar = (SeekBar) findViewById(R.id.sb_progress);
        nowTimeText = (TextView) findViewById(R.id.timer_now);
        helloIcon = (ImageView) findViewById(R.id.hello_icon);
        helloIcon.setOnClickListener(this);
        commentNumText = (TextView) findViewById(R.id.comment_num);
        likeNumText = (TextView) findViewById(R.id.like_num);
        commentButton = (ImageView) findViewById(R.id.comment);
        likeButton = (ImageView) findViewById(R.id.like);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        shareIcon.setOnClickListener(this);
        shareIcon.setVisibility(View.VISIBLE);
        commentButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);

        commentContainer = (ViewGroup) findViewById(R.id.comment_container);
        likeIcon = ResUtils.getDrawable(R.drawable.icon_dianzhan);
        likedIcon = ResUtils.getDrawable(R.drawable.faxian_icon_dianzhanhou);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.live_simple_full).setOnClickListener(this);
        findViewById(R.id.live_simple_top).setOnClickListener(this);
        findViewById(R.id.live_simple_bottom).setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        refresh();
        updateProgressUi();
    }

    public void setExtraData(VideoViewManager.ArticleHolder holder) {
        momentData = holder;
        // In the detail scene, meaning sourceType equals the ordinal of FeedScene.detail, the
        // hello icon and the comment container are hidden and nothing else is set; setFrom(int)
        // has to run before this call for the check to match.
        if (sourceType == MomentDisplayPage.FeedScene.detail.ordinal()) {
            helloIcon.setVisibility(View.INVISIBLE);
            commentContainer.setVisibility(View.INVISIBLE);
            return;
        }
        if (holder != null) {
            if (holder.item != null) {
                if (holder.item.article != null) {
                    // The hello icon is hidden only when the article's author uid equals the
                    // current user's id.
                    if (holder.item.article.authorUid == AccountManager.getInstance().getUserId2()) {
                        helloIcon.setVisibility(View.INVISIBLE);
                    } else {
                        helloIcon.setVisibility(View.VISIBLE);
                    }
                    commentContainer.setVisibility(View.VISIBLE);
                    // A count of zero hides its label rather than showing 0; 12 likes shows "12".
                    if (holder.item.article.likeNum > 0) {
                        likeNumText.setVisibility(View.VISIBLE);
                        likeNumText.setText("" + holder.item.article.likeNum);
                    } else {
                        likeNumText.setVisibility(View.GONE);
                    }
                    if (holder.item.article.isLike) {
                        likeButton.setImageDrawable(likedIcon);
                    } else {
                        likeButton.setImageDrawable(likeIcon);
                    }
                    if (holder.item.article.commentNum > 0) {
                        commentNumText.setVisibility(View.VISIBLE);
                        commentNumText.setText("" + holder.item.article.commentNum);
                    } else {
                        commentNumText.setVisibility(View.GONE);
                    }
                } else if (holder.item.newsItem != null) {
                    commentContainer.setVisibility(View.VISIBLE);
                    commentNumText.setVisibility(View.GONE);
                    likeNumText.setVisibility(View.GONE);

                    likeButton.setImageDrawable(likeIcon);
                } else {
                    commentContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                commentContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            commentContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnLayoutListener(BarActionListener l) {
        layoutListener = l;
    }

    /**
     * Returns true for article state 4, which also shows a toast, and for states 2 or 3, which
     * only log; returning true makes onClick drop the tap. A missing holder, item or article
     * counts as available.
     */
    public boolean isMomentUnavailable() {
        if (momentData != null && momentData.item != null && momentData.item.article != null) {
            if (momentData.item.article.state == 4) {
                CustomToastView.showToastView("视频已删除");
                return true;
            } else if (momentData.item.article.state == 2 || momentData.item.article.state == 3) {
                Logger.i(logTag, "moment not publish");
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Back runs before the availability check and in every case, and the switch has no back
        // case, so back ends after onBack; any other id is dropped when isMomentUnavailable
        // returns true.
        if (v.getId() == R.id.back) {
            EventBus.getDefault().post(new PlaceholderHolder());
            layoutListener.onBack();
        } else if (isMomentUnavailable()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_play:
                play();
                break;
            case R.id.cb_controller:
                if (videoProxy != null) {
                    togglePlay();
                }
                break;
            case R.id.live_simple_full:
                // Full screen opens only once a positive duration is known; if totalTime is still
                // 0, it is fetched from the player first.
                if (totalTime == 0 && videoProxy != null) {
                    totalTime = videoProxy.getDuration();
                }
                Logger.i(logTag, "full screen click current total time " + totalTime);
                if (totalTime > 0) {
                    layoutListener.onEnterFullscreen(0);
                }
                break;
            case R.id.hello_icon:
                // The article actions below each return without effect when no holder has been
                // set.
                if (momentData == null) {
                    return;
                }
                ArticleNavigator.openArticleDetail(momentData.item);
                break;
            case R.id.comment:
                if (momentData == null) {
                    return;
                }
                // The activity's full-screen flag is cleared before the comment page is opened.
                PlayerView.clearFullScreenFlag(ViewUtils.getActivityFromView(this));
                ArticleNavigator.openNewsItem(momentData.item);
                break;
            case R.id.like:
                if (momentData == null) {
                    return;
                }
                ArticleNavigator.cacheArticle(momentData.item);
                break;
            case R.id.share_icon:
                if (momentData == null) {
                    return;
                }
                ArticleNavigator.openArticle(momentData.item);
                break;
        }
    }

    /**
     * Because isPlaying is true while paused, true leads to play and false leads to pause; play
     * and pause then set the flag and icon again through setPause.
     */
    private void togglePlay() {
        if (isPlaying) {
            play();
            pauseButton.setImageResource(R.drawable.icon_zanting);
        } else {
            pause();
            pauseButton.setImageResource(R.drawable.icon_bofang_video);
        }
    }

    public void setToFreeWifi(boolean b) {
        isFreeWifi = b;
    }

    @Override
    protected void scheduleHide(int delayed) {
    }

    @Override
    public void setFrom(VideoViewManager.PlayFrom from) {
    }

    @Override
    protected void showControls() {
        // Returns at once when visible is already true, so controls that are already shown are not
        // animated again.
        if (visible) {
            return;
        }
        // Both bars move by the bottom bar's height here, unlike the full-screen layout, which
        // uses the top bar's height.
        int distance = getTranslateDistance();
        AnimatorSet set = new AnimatorSet();
        View topView = findViewById(R.id.live_simple_top);
        View bottomView = findViewById(R.id.live_simple_bottom);
        ObjectAnimator animatorTop = ObjectAnimator.ofFloat(topView, "translationY", -distance, 0);
        ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(bottomView, "translationY", distance, 0);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(animatorTop, animatorBottom);
        set.setDuration(150).start();
    }

    @Override
    protected void hideControls() {
        // Hiding is refused while a scroll drag or a SeekBar touch is in progress, or when visible
        // is already false.
        if (isDragging || isSeeking || !visible) {
            return;
        }
        int distance = getTranslateDistance();
        AnimatorSet set = new AnimatorSet();
        View topView = findViewById(R.id.live_simple_top);
        View bottomView = findViewById(R.id.live_simple_bottom);
        ObjectAnimator animatorTop = ObjectAnimator.ofFloat(topView, "translationY", 0, -distance);
        ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(bottomView, "translationY", 0, distance);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(animatorTop, animatorBottom);
        set.setDuration(150).start();
    }

    @Override
    public void release() {
        stopTimer();
        if (videoProxy != null) {
            videoProxy.removePlaybackListener(videoStateListener);
            videoProxy.removeEventListener(videoEventListener);
        }
    }

    /**
     * Clears the title and matches the timer to the player: a playing player restarts the 500 ms
     * updates, and any other state stops them, which also shows the paused state and the controls.
     */
    @Override
    public void refresh() {
        titleText.setText("");
        if (videoProxy.isPlaying()) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * An overload separate from the empty setFrom(PlayFrom); only this one stores the value that
     * setExtraData checks.
     */
    public void setFrom(int sourceType) {
        this.sourceType = sourceType;
    }

    int sourceType;

    private int getTranslateDistance() {
        View bottomView = findViewById(R.id.live_simple_bottom);
        return bottomView.getHeight();
    }

    boolean isSeeking = false;
    /**
     * While the thumb moves, only the time labels change; the player seeks once, on release,
     * through applySeek.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            // Maps progress to time: progress 250 of a max of 1000 with a 60000 ms duration shows
            // 00:15.
            double per = progress * 1.0 / seekBar.getMax();
            if (totalTime == 0) {
                totalTime = videoProxy.getDuration();
            }
            nowTimeText.setText(formatTime((long) (totalTime * per)));
            totalTimeText.setText(formatTime(totalTime));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
            applySeek();
        }
    };

    /**
     * Turns the bar's fraction into milliseconds of totalTime: progress 500 of 1000 with totalTime
     * 120000 seeks to 60000, and a totalTime of 0 seeks to 0. The position is first saved in
     * VideoViewManager, where play reads it when starting an idle player. Each of the three
     * branches makes the same seekTo call.
     */
    private void applySeek() {
        if (videoProxy == null || progressBar == null) {
            return;
        }
        double percent = progressBar.getProgress() * 1.0 / progressBar.getMax();
        VideoViewManager.getInstance().savePositionForCurrent((long) (int) (totalTime * percent));
        if (videoProxy.isPlaying()) {
            videoProxy.seekTo((int) (totalTime * percent));
        } else if (videoProxy.isPausing()) {
            videoProxy.seekTo((int) (totalTime * percent));
        } else {
            videoProxy.seekTo((int) (totalTime * percent));
        }
    }

    private Timer progressTimer;
    private TimerTask progressTimerTask;
    private long totalTime;

    /**
     * Cancels any earlier timer and task so that only one schedule runs, then sends message 0 to
     * uiHandler at once and every 500 ms after. totalTime is reset so that the next update fetches
     * the duration again.
     */
    private void startTimer() {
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
                uiHandler.sendEmptyMessage(0);
            }
        };
        totalTime = 0;
        progressTimer.schedule(progressTimerTask, 0, 500);
        setPause(false);
    }

    /**
     * Besides stopping updates, this resets totalTime, shows the paused state and calls
     * showControls, so a stop always brings the bars back unless they are already visible.
     */
    private void stopTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
        }
        progressTimer = null;
        totalTime = 0;
        setPause(true);
        showControls();
    }

    private void updateProgressUi() {
        // The thumb and time labels change only while no drag or seek is active, but the buffer
        // bar is updated on every call.
        synchronized (this) {
            long currentPosition = videoProxy.getCurrentPosition();
            int percent = videoProxy.getBufferPercent();

            if (!isDragging && !isSeeking) {
                // Until the manager reports that the transition has ended, the duration is fetched
                // once and cached; after that, the manager's total time is used and the position
                // is set equal to it, so the bar shows as full.
                if (!VideoViewManager.getInstance().isTransitionEnd()) {
                    if (totalTime == 0) {
                        totalTime = videoProxy.getDuration();
                    }
                } else {
                    totalTime = VideoViewManager.getInstance().getTotalVideoTime();
                    currentPosition = totalTime;
                }
                playPosition = currentPosition;
                nowTimeText.setText(formatTime(currentPosition));
                totalTimeText.setText(formatTime(totalTime));
                // A zero duration gives progress 0 and avoids dividing by it; 30000 ms of 120000
                // with a max of 1000 gives 250.
                int total = totalTime > 0 ? (int) (currentPosition * 1.0 / totalTime * progressBar.getMax()) : 0;
                progressBar.setProgress(total);
            }
            // The buffer value is treated as a percentage of the bar's max: 40 with a max of 1000
            // gives 400.
            progressBar.setSecondaryProgress((int) (percent / 100.0f * progressBar.getMax()));
        }
    }

    /**
     * Stops updates without calling stopTimer, so the controls are not shown again.
     * updateProgressUi runs before the bar is zeroed, so the bar ends at 0 for both progress and
     * buffer.
     */
    public void resetPlayer() {
        totalTime = 0;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }
        setPause(true);
        updateProgressUi();
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
    }

    /**
     * A paused player resumes, an idle one starts at the position saved in VideoViewManager, and a
     * playing one is left alone; the icon and callback update in every case.
     */
    private void play() {
        if (videoProxy.isPausing()) {
            videoProxy.resume();
        } else if (!videoProxy.isPlaying()) {
            long position = VideoViewManager.getInstance().getCurrentPosition();
            videoProxy.play(position);
        }
        setPause(false);
        if (callback != null) {
            callback.onPlay();
        }
    }

    private void pause() {
        if (videoProxy != null) {
            videoProxy.pause();
        }
        setPause(true);
        if (callback != null) {
            callback.onPause();
        }
    }

    private void setPause(boolean isPause) {
        Logger.i("UIPortrait", "setPause " + isPause);
        // Stores the argument as given, so isPlaying ends up true for a pause; only the paused
        // branch invalidates the button.
        isPlaying = isPause;
        if (!isPause) {
            pauseButton.setImageResource(R.drawable.icon_zanting);
        } else {
            pauseButton.setImageResource(R.drawable.icon_bofang_video);
            pauseButton.invalidate();
        }
    }

    /**
     * Playback state drives the timer: start and resume restart it, while pause, complete and stop
     * halt it.
     */
    private PlaybackListener videoStateListener = new PlaybackListener() {
        @Override
        public void onStart() {
            startTimer();
            setPause(false);
        }

        @Override
        public void onComplete() {
            stopTimer();
            showPausedState();
        }

        @Override
        public void onPause() {
            stopTimer();
            setPause(true);
        }

        @Override
        public void onResume() {
            // startTimer calls setPause(false) itself, so the icon changes here without a separate
            // call.
            startTimer();
        }

        @Override
        public void onStop() {
            stopTimer();
            showPausedState();
        }
    };

    long playPosition = 0;

    private void showPausedState() {
        setPause(true);
        pauseButton.setImageResource(R.drawable.icon_bofang_video);
    }

    private PlayerEventListener videoEventListener = new PlayerEventListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onCompleted() {
            // On completion, the work is posted to handler. updateProgressUi runs after stopTimer
            // has reset totalTime, so the duration is fetched again, and toggle then changes
            // whether the controls are shown.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopTimer();
                    showPausedState();
                    updateProgressUi();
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
        public void onPlaybackError(int playType) {
            // 111003, and 112003 while the network is available, leave the controls as they are
            if (playType != 111003 && (playType != 112003 || !NetworkUtil.isNetworkAvailable())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopTimer();
                        showPausedState();
                    }
                });
            }
        }

        @Override
        public void onDefinitionsUpdated() {

        }
    };

    /**
     * Bound to the main looper, so the ticks sent from the Timer's thread refresh views on the
     * main thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateProgressUi();
        }
    };

    /**
     * Pads to two digits: 7 gives "07", 12 stays "12", and values over 99 keep all their digits.
     */
    public static String padTwoDigits(long digit) {
        return digit > 9 ? (digit + "") : ("0" + digit);
    }

    /**
     * Times of zero or less show 00:00. Seconds are rounded, but a rounded value of 0 falls back
     * to the truncated seconds: 59600 ms rounds to 60 % 60 = 0, so the truncated 59 is used and
     * the result is 00:59; 61500 ms gives 01:02.
     */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "00:00";
        }
        long second = Math.round(time / 1000.0f) % 60;
        long originalSecond = time / 1000 % 60;
        return padTwoDigits(time / 1000 / 60) + ":"
                + padTwoDigits(second == 0 ? originalSecond : second);
    }

    boolean isDragging = false;
    /**
     * A drag across three screen widths covers the whole bar; with a 1080-pixel width that is 3240
     * pixels from 0 to max.
     */
    int dragScale = (int) (VitualDom.getWidthDp() * VitualDom.getDensity() * 3);
    int dragStartProgress;

    @Override
    public void onScroll(MotionEvent start, MotionEvent current, float dx, float dy) {
        if (!isDragging) {
            isDragging = true;
            if (!visible) {
                showControls();
            }
            dragStartProgress = progressBar.getProgress();
        }

        float displacement = current.getX() - start.getX();
        int seekProgress = dragStartProgress;

        if (displacement > 0) {
            seekProgress = (int) (dragStartProgress + displacement / dragScale * progressBar.getMax());
            if (seekProgress > progressBar.getMax()) {
                seekProgress = progressBar.getMax();
            }
        } else {
            seekProgress = (int) (dragStartProgress + displacement / dragScale * progressBar.getMax());
            if (seekProgress < 0) {
                seekProgress = 0;
            }
        }

        progressBar.setProgress(seekProgress);
    }

    @Override
    public void onSingleTap(MotionEvent event) {
        toggle();
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
        togglePlay();
    }

    @Override
    public void onDown(MotionEvent event) {
        // Each new touch clears isDragging, so the next scroll records a fresh starting progress.
        isDragging = false;
    }

    @Override
    public void onScrollEnd(MotionEvent event) {
        // The seek is applied before isDragging is cleared.
        applySeek();
        scheduleHide(5000);
        isDragging = false;
    }

}
