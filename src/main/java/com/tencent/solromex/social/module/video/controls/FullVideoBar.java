/*
 * Runs the fullscreen player overlay. It inflates a top bar and a bottom bar, passes back, exit
 * and share taps to a BarActionListener, and keeps a seek bar, two time labels and a play/pause
 * icon in step with a VideoPlayer. The player's PlaybackListener and PlayerEventListener callbacks
 * start or stop a Timer; its 500 ms ticks go to a main-looper Handler that runs refreshProgress.
 * Seeking comes from either the SeekBar or horizontal swipes, and both end in seekToProgress. The
 * shared touching and seeking flags keep progress updates and hiding away from an active drag.
 */
package com.tencent.solromex.social.module.video.controls;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.support.ScreenNotchUtil;
import com.tencent.solromex.social.module.video.PlayerView;
import com.tencent.solromex.social.module.video.VideoSource;
import com.tencent.solromex.social.module.video.player.PlaybackListener;
import com.tencent.solromex.social.module.video.player.PlayerEventListener;
import com.tencent.solromex.social.module.video.player.PlayerState;
import com.tencent.solromex.social.module.video.player.VideoPlayer;
import com.zennoren.lib.utils.network.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 全屏的直播控制器界面布局
 */
public class FullVideoBar extends ControllerView implements View.OnClickListener, PlayerView.VideoGestureListener {

    private TextView  titleView;
    private VideoSource videoInfo;             // 指定数据来源
    private VideoPlayer player;//视频管理器,主要是播放视频用

    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * True means paused, not playing: setPause stores its argument here, and onPlayButtonClick
     * starts playback when it is true and pauses otherwise.
     */
    private boolean playing = true;             //是否处于暂停状态，决定播放按钮封面显示以及播放与暂停的交换
    private ImageView playButton;             //播放与暂停按钮
    private TextView timerView;                //右侧计时器
    private SeekBar seekBar;                  //进度条
    private TextView timerNowView;               //左侧游标计时器
    private BarActionListener layoutListener = BarActionListener.EMPTY;
    private Context mContext;
    /**
     * Cached total length in milliseconds. Zero means not yet known; stopProgressTimer resets it
     * so that refreshProgress or the seek bar listener reads it from the player again.
     */
    private long duration;//视频总时长
    /**
     * Set while the user's finger is on the SeekBar. It stops refreshProgress from overwriting the
     * dragged position and stops hideControls from sliding the bars away.
     */
    boolean seeking = false;

    public FullVideoBar(Context context, VideoSource source, VideoPlayer player) {
        super(context);

        this.mContext = context;
        this.videoInfo = source;
        this.player = player;

        this.player.setPlaybackListener(viewListener);
        this.player.setPlayerEventListener(playerEventListener);

        LayoutInflater.from(context).inflate(R.layout.full_video_bar_layout, this, true);
        titleView = (TextView) findViewById(R.id.live_full_title);
        playButton = (ImageView) findViewById(R.id.cb_controller);
        timerView = (TextView) findViewById(R.id.tv_timer);
        seekBar = (SeekBar) findViewById(R.id.sb_progress);
        timerNowView = (TextView) findViewById(R.id.timer_now);

        findViewById(R.id.back).setOnClickListener(this);                   //返回按钮
        findViewById(R.id.live_full_share).setOnClickListener(this);        //分享按钮
        findViewById(R.id.live_full_top).setOnClickListener(this);          //顶部控制布局，用于拦截点击事件
        findViewById(R.id.live_full_bottom).setOnClickListener(this);       //底部控制布局，用于拦截点击事件
        findViewById(R.id.live_simple_full).setOnClickListener(this);

        //刘海屏兼容
        if (ScreenNotchUtil.isSamsungCutoutScreen()) {
            // On Samsung cutout screens, the top bar's left padding becomes the status bar height,
            // and the bottom bar gains that height on its left and right.
            View top = findViewById(R.id.live_full_top);
            top.setPadding(ScreenNotchUtil.getStatusBarHeight(), top.getPaddingTop(), top.getPaddingRight(), top.getPaddingBottom());
            View bottom = findViewById(R.id.live_full_bottom);
            bottom.setPadding(bottom.getPaddingLeft() + ScreenNotchUtil.getStatusBarHeight(), bottom.getPaddingTop(), bottom.getPaddingRight() + ScreenNotchUtil.getStatusBarHeight(), bottom.getPaddingRight());
        }
        playButton.setOnClickListener(this);                                //播放与暂停按钮
        seekBar.setOnSeekBarChangeListener(seekBarListener);                //进度条事件监听器

        // Both need the views found above. refresh starts or stops the timer from the player's
        // current state, and refreshProgress fills the labels and bar at once instead of waiting
        // for the first tick.
        refresh();
        refreshProgress();

        setQuality(this.videoInfo.resolution);
        // This runs after refresh, so the share button starts out gone even when
        // videoInfo.hasCover is true; a later refresh can show it again.
        findViewById(R.id.live_full_share).setVisibility(View.GONE);
    }

    public void setOnLayoutListener(BarActionListener listener) {
        this.layoutListener = listener;
    }

    /**
     * 直播界面控制器界面，布局的点击监听
     *
     * @param view 布局
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The top and bottom bars are clickable only so that taps on them are consumed here. Any
        // unlisted id falls through to showPanel, which clears the panel area unless the id is
        // live_full_source.
        switch (id) {
            case R.id.back:
                //显示收缩的布局
                if (videoInfo.isFree) {
                    // A free video only leaves fullscreen on back; any other video hands back to
                    // the listener's onBack.
                    layoutListener.onExitFullscreen();
                } else {
                    layoutListener.onBack();
                }
                break;
            case R.id.live_full_share:
                toggle();
                //显示分享对话框
                layoutListener.onShare();
                break;
            case R.id.live_full_top:
            case R.id.live_full_bottom:
                break;
            case R.id.live_simple_full:
                //显示收缩的布局
                layoutListener.onExitFullscreen();
                break;
            case R.id.cb_controller:
                //暂停或者继续播放按钮
                onPlayButtonClick();
                break;
            case R.id.iv_play:
                togglePlayback();
                break;
            default:
                showPanel(id);  // 分辨率选择弹框
        }
    }

    @Override
    public void refresh() {
        //更新直播标题
        titleView.setText("" + videoInfo.title);

        // The timer runs only while the player is playing. Stopping it also resets duration and
        // may switch the icon to play.
        if (player.isPlaying()) {
            startProgressTimer();
        } else {
            stopProgressTimer();
        }
        if (videoInfo.hasCover) {
            findViewById(R.id.live_full_share).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.live_full_share).setVisibility(GONE);
        }
    }

    /**
     * 显示弹框显示
     *
     * @param viewId 所点击的控件id
     */
    private void showPanel(int viewId) {
        // No panel is swapped while the bars are still animating.
        if (animating) {
            return;
        }

        SourceSelectorView panel = null;

        // 根据点击的控件,设定不同的弹出框
        switch (viewId) {
            case R.id.live_full_source:
                //分辨率弹框
                panel = new SourceSelectorView(mContext, this, this.getTranslateDistance(), videoInfo, player);
                break;
            default:
                break;
        }

        //需要隐藏并初始化弹出框
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        // content_layout holds at most one panel. It is emptied first, so ids other than
        // live_full_source simply close whatever panel was open.
        contentLayout.removeAllViews();

        if (panel != null) {
            // 显示
            contentLayout.addView(panel);
        }
    }

    /**
     * 显示控制布局
     */
    @Override
    protected void showControls() {
        // Both bars slide in over 150 ms from one top-bar height off screen, the top bar from
        // above and the bottom bar from below.
        int distance = getTranslateDistance();
        AnimatorSet set = new AnimatorSet();
        View topBar = findViewById(R.id.live_full_top);
        View bottomBar = findViewById(R.id.live_full_bottom);
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topBar, "translationY", new float[]{-distance, 0});
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomBar, "translationY", new float[]{distance, 0});
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(new Animator[]{topAnim, bottomAnim});
        set.setDuration(150).start();
    }

    /**
     * 隐藏控制布局
     */
    @Override
    protected void hideControls() {
        // Hiding is refused while a swipe or a SeekBar drag is active, so the bar being dragged
        // stays on screen.
        if (touching || seeking) {
            return;
        }

        int distance = getTranslateDistance();
        AnimatorSet set = new AnimatorSet();
        View topBar = findViewById(R.id.live_full_top);
        View bottomBar = findViewById(R.id.live_full_bottom);
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topBar, "translationY", new float[]{0, -distance});
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomBar, "translationY", new float[]{0, distance});
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(new Animator[]{topAnim, bottomAnim});
        set.setDuration(150).start();
    }

    /**
     * 停止进度更新
     */
    @Override
    public void release() {
        stopProgressTimer();
    }

    @Override
    protected void onAutoHide() {
        super.onAutoHide();
        // Auto-hide also removes any open source panel.
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
    }

    private int getTranslateDistance() {
        // The top bar's measured height, used for both bars. It is 0 before layout, and then the
        // show and hide animations move nothing.
        return findViewById(R.id.live_full_top).getHeight();
    }

    //用于进度条显示时间格式化
    public static String formatTime(long millisec) {
        // Zero and negative times both read 00:00.
        if (millisec <= 0) {
            return "00:00";
        }

        // Seconds are rounded but minutes are truncated. For example, 125400 ms gives round(125.4)
        // % 60 = 5 seconds and 125 / 60 = 2 minutes, so 02:05. When rounding wraps to 0, the
        // truncated seconds are used instead: 59600 ms rounds to 60 % 60 = 0, falls back to 59,
        // and shows 00:59.
        long second = Math.round(millisec / 1000.0f) % 60;
        millisec = millisec / 1000;
        long minute = (millisec % 60);
        if (second == 0) {
            second = minute;
        }
        minute = millisec / 60;

        return padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    public static String padTwoDigits(long number) {
        // Numbers below 10 get one leading zero: 5 becomes 05, while 12 stays 12.
        return number > 9 ? (number + "") : ("0" + number);
    }

    //启动进度更新定时器
    private void startProgressTimer() {
        // Any earlier timer and task are cancelled first, so repeated calls from refresh and the
        // listener callbacks leave only one ticker.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        progressTimer = new Timer();
        // The TimerTask runs on the timer's own thread, so it only posts a message;
        // progressHandler then runs refreshProgress on the main thread. Ticks start at once and
        // repeat every 500 ms.
        progressTask = new TimerTask() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(0);
            }
        };
        progressTimer.schedule(progressTask, 0, 500);

        //正在播放时显示暂停按钮
        PlayerState.PlayState playState = player.getPlayState();
        // The play state is checked as well as isPlaying, so the pause icon shows as soon as the
        // player reports START, RESUME or RESTART.
        if (player.isPlaying() || playState == PlayerState.PlayState.START || playState == PlayerState.PlayState.RESUME || playState == PlayerState.PlayState.RESTART) {
            setPause(false);
        }
    }

    //停止进度定时器
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        progressTimer = null;
        // Clearing duration makes the next refreshProgress or seek bar change read it from the
        // player again.
        duration = 0L;
        // While the player still reports playing, the current icon is kept.
        if (!player.isPlaying()) {
            setPause(true);
        }
    }

    // 更新播放进度: 1.普通计时 2.左侧计时   ，此方法，需要在主线程中调用
    private synchronized void refreshProgress() {
        // During a swipe or SeekBar drag, the time labels and main progress are skipped so the
        // user's target is not overwritten; the buffer progress is updated either way.
        long curPosition = player.getCurrentPosition();
        int bufferPercentage = player.getBufferPercent();

        // 视频进度
        if (!touching && !seeking) {//不是手动拖动的时候才要更新进度
            // Once VideoViewManager reports the transition ended, position and duration both
            // become the total video time, so the bar reads full and both labels match.
            if (VideoViewManager.getInstance().isTransitionEnd()) {
                curPosition = VideoViewManager.getInstance().getTotalVideoTime();
                duration = curPosition;
            } else {
                if (duration == 0) {
                    duration = player.getDuration();
                }
            }

            //更新播放进度左标
            timerNowView.setText(formatTime(curPosition));
            //更新播放总时间
            timerView.setText(formatTime(duration));

            int pos = 0;
            if (duration > 0) {
                // For example, 30000 ms of 120000 ms with a bar max of 1000 gives 250. With no
                // known duration, the bar stays at 0.
                pos = (int) (1.0f * curPosition / duration * seekBar.getMax());
            }
            seekBar.setProgress(pos);
        }

        //缓冲进度，这里需要显示
        int buffPercent = (int) (bufferPercentage / 100.0f * seekBar.getMax());
        seekBar.setSecondaryProgress(buffPercent);
    }

    //开始与继续
    private void togglePlayback() {
        // A paused player resumes. A player that is neither paused nor playing starts from the
        // position VideoViewManager saved for the current video. A playing player is left alone.
        // The flag and icon switch to the playing state in every case, and the callback, when set,
        // hears onPlay.
        if (player.isPausing()) {
            player.resume();
        } else if (!player.isPlaying()) {
            player.play(VideoViewManager.getInstance().getCurrentPosition());
        }
        setPause(false);
        if (callback != null) {
            callback.onPlay();
        }
    }

    private void pausePlayback() {
        // Only the player and the callback are told. The icon is set by onPlayButtonClick, and the
        // flag by stopProgressTimer once the player's onPause listener callback stops the timer.
        player.pause();
        if (callback != null) {
            callback.onPause();
        }
    }

    private void setPause(boolean pause) {
        // Stores the paused flag, showing the pause icon while playing and the play icon while
        // paused.
        playing = pause;

        if (!pause) {
            playButton.setImageResource(R.drawable.icon_zanting);//暂停
        } else {
            playButton.setImageResource(R.drawable.icon_bofang_video);//播放
        }
    }

    private void setQuality(String quality) {
    }

    /**
     * Start and resume restart the timer, while pause, stop and completion stop it; stop and
     * completion also force the play icon.
     */
    private PlaybackListener viewListener = new PlaybackListener() {

        @Override
        public void onStart() {            //开始播放
            startProgressTimer();
            setPause(false);
        }

        @Override
        public void onStop() {
            stopProgressTimer();
            showPausedState();
        }

        @Override
        public void onPause() {
            stopProgressTimer();
        }

        @Override
        public void onResume() {
            startProgressTimer();
        }

        /**
         * @brief 播放结束
         */
        @Override
        public void onComplete() {
            stopProgressTimer();
            showPausedState();
        }
    };

    //PlayerEventListener的回调切到主线程里去做UI更新
    private PlayerEventListener playerEventListener = new PlayerEventListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onCompleted() {
            // On completion, a last refreshProgress draws the final position after the timer
            // stops, and then toggle runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopProgressTimer();
                    showPausedState();
                    refreshProgress();
                    toggle();
                }
            });
        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onQualitySwitched(String newQuality) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setQuality(videoInfo.resolution);
                }
            });
        }

        @Override
        public void onPlaybackError(final int retCode) {
            // retCode 111003, and 112003 while NetworkUtil reports a connection, leave the bar as
            // it is. Any other code stops the timer and shows the play icon on the main thread.
            if (retCode != 111003 && !(retCode == 112003 && NetworkUtil.isNetworkAvailable())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressTimer();
                        showPausedState();
                    }
                });
            }
        }

        @Override
        public void onDefinitionsUpdated() {
        }

        public void onVideoStart(String msg) {
            // A video start only switches to the pause icon; the timer itself is started by the
            // playback listener's onStart.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setPause(false);
                }
            });
        }
    };

    /**
     * Bound to the main looper, so refreshProgress runs on the UI thread whichever thread sent the
     * message.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshProgress();
        }
    };

    private void showPausedState() {
        setPause(true);
        playButton.setImageResource(R.drawable.icon_bofang_video);
    }

    @Override
    public void setFrom(VideoViewManager.PlayFrom from) {

    }

    // ------- 以下是拖动相关 --------

    boolean touching = false;
    int savedProgress;
    /**
     * The swipe distance in pixels that spans the whole bar: three times VitualDom's width in dp
     * multiplied by its density. At 360 dp and density 3 that is 3240, so a 324 px drag moves a
     * 1000-step bar by 100.
     */
    int swipeRange = (int) (VitualDom.getWidthDp() * VitualDom.getDensity() * 3);

    /**
     * 拖动回调
     */
    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The first scroll event of a gesture marks touching, reveals hidden controls and stores
        // the starting progress. Later events add the finger's total offset from the gesture's
        // first event, not the per-event distanceX, to that stored start.
        if (!touching) {
            touching = true;
            if (!visible) {
                showControls();
            }
            savedProgress = seekBar.getProgress();
        }

        float newPos = e2.getX() - e1.getX();
        int pos = savedProgress;
        // The result is clamped to 0..max. setProgress then reaches the seek bar listener, which
        // updates the current-time label while refreshProgress is held off.
        if (newPos > 0) {
            pos = (int) (savedProgress + newPos / swipeRange * seekBar.getMax());
            if (pos > seekBar.getMax()) {
                pos = seekBar.getMax();
            }
        } else {
            pos = (int) (savedProgress + newPos / swipeRange * seekBar.getMax());
            if (pos < 0) {
                pos = 0;
            }
        }
        seekBar.setProgress(pos);
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        toggle();
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        onPlayButtonClick();
    }

    @Override
    public void onDown(MotionEvent e) {
        // Each new gesture clears touching, so the next onScroll stores a fresh starting progress.
        touching = false;
    }

    @Override
    public void onScrollEnd(MotionEvent e) {
        // The swipe target is applied, hiding is scheduled for 5000 ms later, and touching is
        // cleared last.
        seekToProgress();
        scheduleHide(5000);
        touching = false;
    }

    private void seekToProgress() {
        if (player == null || seekBar == null) {
            return;
        }

        // For example, progress 500 of max 1000 with a duration of 120000 ms gives 60000 ms. The
        // target is saved in VideoViewManager before seeking, and a paused player is also resumed.
        // With duration 0, the target is 0.
        double percent = seekBar.getProgress() * 1.0 / seekBar.getMax();
        VideoViewManager.getInstance().savePositionForCurrent((long) ((int) (duration * percent)));
        if (player.isPlaying()) {
            player.seekTo((int) (duration * percent));
        } else if (player.isPausing()) {
            player.seekTo((int) (duration * percent));
            player.resume();
        } else {
            player.seekTo((int) (duration * percent));
        }
    }

    //进度条监听器
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This runs for programmatic updates as well as drags, so the current-time label
            // follows the bar. Duration is reloaded here if a stop cleared it.
            double percent = progress * 1.0 / seekBar.getMax();
            if (duration == 0) {
                duration = player.getDuration();
            }
            timerNowView.setText(formatTime((long) (percent * duration)));
            timerView.setText(formatTime(duration));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // seeking holds off refreshProgress and hideControls for the length of the drag.
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Releasing the thumb clears the flag and seeks to the chosen position.
            seeking = false;
            seekToProgress();
        }
    };

    /*播放按钮的监听*/
    private void onPlayButtonClick() {
        // playing true means paused, so this branch starts playback and the other pauses. The icon
        // is set here because pausePlayback does not change it.
        if (playing) {
            //开始播放
            togglePlayback();
            playButton.setImageResource(R.drawable.icon_zanting);
        } else {
            //暂停播放
            pausePlayback();
            playButton.setImageResource(R.drawable.icon_bofang_video);
        }
    }
}
