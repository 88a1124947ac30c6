/*
 * Runs the controls of a video played inside a list: a progress bar that follows the VideoPlayer,
 * a label showing the remaining time, and a mute button whose state is kept in VideoViewManager.
 * Player callbacks start or stop a Timer, and its 500 ms ticks are posted to a main-looper Handler
 * that runs refreshProgress. Setting the bar's progress there reaches the SeekBar listener, which
 * writes the remaining time. setFrom decides whether the mute button shows, and volume keys update
 * it in list mode.
 */
package com.tencent.solromex.social.module.video.controls;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.video.VideoSource;
import com.tencent.solromex.social.module.video.player.PlaybackListener;
import com.tencent.solromex.social.module.video.player.PlayerEventListener;
import com.tencent.solromex.social.module.video.player.PlayerState;
import com.tencent.solromex.social.module.video.player.VideoPlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 列表中播放器的控制界面
 */
public class ListVideoBar extends ControllerView implements View.OnClickListener {

    private VideoSource videoInfo;                      // 指定数据来源
    private VideoViewManager.PlayFrom viewMode;
    private VideoPlayer player;                         //视频管理器,主要是播放视频用

    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * True means paused: setPause stores its argument here, and the play-button branch of onClick
     * starts playback when it is true.
     */
    private boolean playing = true;             //是否处于暂停状态，决定播放与暂停的交换
    private SeekBar seekBar;                  //进度条
    private TextView leftTimeView;               //左侧游标计时器
    private BarActionListener layoutListener = BarActionListener.EMPTY;
    /**
     * Cached total length in milliseconds. 0 means not yet known; stopProgressTimer resets it so
     * that it is read from the player again.
     */
    private long duration;//视频总时长

    private final ImageView muteButton;

    public ListVideoBar(Context context, VideoSource source, VideoPlayer player) {
        super(context);

        this.videoInfo = source;
        this.player = player;

        this.player.setPlaybackListener(playerListener);
        this.player.setPlayerEventListener(playerEventListener);

        LayoutInflater.from(context).inflate(R.layout.list_video_bar_layout, this, true);
        leftTimeView = (TextView) findViewById(R.id.left_time);
        seekBar = (SeekBar) findViewById(R.id.sb_progress);
        seekBar.setOnSeekBarChangeListener(seekBarListener);                //进度条事件监听器
        muteButton = (ImageView) findViewById(R.id.mute_play);
        // The icon starts from the auto-mute setting held in VideoViewManager, not from the device
        // volume.
        muteButton.setImageResource(VideoViewManager.getInstance().isAutoMuteEnabled() ? R.drawable.kaihei_yulepindao_button_tingtong_jingyin : R.drawable.kaihei_yulepindao_button_tingtong);
        muteButton.setOnClickListener(this);

        // Both need the views found above. refresh sets the timer from the player's state, and
        // refreshProgress draws the bar once without waiting for a tick.
        refresh();
        refreshProgress();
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
        switch (view.getId()) {
            case R.id.back:
                layoutListener.onBack();
                break;
            case R.id.live_simple_full:
                layoutListener.onEnterFullscreen(0);
                break;
            case R.id.cb_controller:
                //暂停或者继续播放按钮
                if (player != null) {
                    // playing true means paused, so this branch resumes or starts; a null player
                    // ignores the tap.
                    if (playing) {
                        togglePlayback();
                    } else {
                        pausePlayback();
                    }
                }
                break;
            case R.id.iv_play:
                togglePlayback();
                break;
            case R.id.mute_play:
                // Mute flips relative to the auto-mute setting. setStartMuted and
                // setAutoMuteEnabled both receive the new value, and the icon follows it.
                boolean nowMute = !VideoViewManager.getInstance().isAutoMuteEnabled();
                VideoViewManager.getInstance().setStartMuted(nowMute);
                muteButton.setImageResource(nowMute ? R.drawable.kaihei_yulepindao_button_tingtong_jingyin : R.drawable.kaihei_yulepindao_button_tingtong);
                VideoViewManager.getInstance().setAutoMuteEnabled(nowMute);
                break;
        }
    }

    @Override
    public void release() {
        stopProgressTimer();
    }

    @Override
    public void refresh() {
        if (player.isPlaying()) {
            startProgressTimer();
        } else {
            stopProgressTimer();
        }
    }

    @Override
    public void setFrom(VideoViewManager.PlayFrom from) {
        this.viewMode = from;
        // Only LIST mode shows the mute button. A null mode is still stored but leaves the
        // button's visibility as it was.
        if (this.viewMode != null) {
            switch (from) {
                case LIST:
                    muteButton.setVisibility(VISIBLE);
                    break;
                default:
                    muteButton.setVisibility(GONE);
                    break;
            }
        }
    }

    //用于进度条显示时间格式化
    public static String padTwoDigits(long number) {
        return number > 9 ? (number + "") : ("0" + number);
    }

    public static String formatTime(long millisec) {
        if (millisec <= 0) {
            return "00:00";
        }

        // The formatting matches the fullscreen bar. For example, 90000 ms gives 90 % 60 = 30
        // seconds and 1 minute, so 01:30. When rounding wraps seconds to 0, the truncated seconds
        // are used, so 59600 ms shows 00:59.
        long second = Math.round(millisec / 1000.0f) % 60;
        millisec = millisec / 1000;
        long minute = (millisec % 60);
        if (second == 0) {
            second = minute;
        }
        minute = millisec / 60;

        return padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    @Override
    protected void showControls() {
    }

    @Override
    protected void hideControls() {
    }

    private int getTranslateDistance() {
        return 0;
    }

    //启动进度更新定时器
    private void startProgressTimer() {
        // Cancelling the previous timer and task first keeps a single 500 ms ticker even when this
        // is called repeatedly. The task posts to progressHandler because it runs off the main
        // thread.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(0);
            }
        };
        progressTimer.schedule(progressTask, 0, 500);

        //正在播放时标记为非暂停
        PlayerState.PlayState playState = player.getPlayState();
        // START, RESUME and RESTART mark the bar as not paused, even before isPlaying turns true.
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
        // Resetting duration makes the next refresh read it from the player again. The paused flag
        // is set only when the player is not playing.
        duration = 0L;
        if (!player.isPlaying()) {
            setPause(true);
        }
    }

    // 更新播放进度: 1.普通计时 2.左侧计时   ，此方法，需要在主线程中调用
    private synchronized void refreshProgress() {
        long curPosition = player.getCurrentPosition();
        int bufferPercentage = player.getBufferPercent();

        // Duration is fetched lazily. While it is still 0, the remaining-time label is blanked and
        // the bar stays at 0.
        if (duration == 0L) {
            duration = player.getDuration();
        }

        if (duration == 0) {
            leftTimeView.setText("");
        }
        int pos = 0;
        if (duration > 0) {
            // For example, 30000 ms of 120000 ms with a max of 1000 gives 250. When this changes
            // the progress, the seek bar listener rewrites the remaining time.
            pos = (int) (curPosition * 1.0 / duration * seekBar.getMax());
        }
        seekBar.setProgress(pos);
        //缓冲进度，这里需要显示
        int bufPos = (int) (bufferPercentage / 100.0f * seekBar.getMax());
        seekBar.setSecondaryProgress(bufPos);
    }

    //开始与继续
    private void togglePlayback() {
        // A paused player resumes, and one that is neither paused nor playing starts. The flag
        // becomes not paused in every case, and the callback, when set, hears onPlay.
        if (player.isPausing()) {
            player.resume();
        } else if (!player.isPlaying()) {
            player.start();
        }
        setPause(false);
        if (callback != null) {
            callback.onPlay();
        }
    }

    private void pausePlayback() {
        // The paused flag is set here directly, so the next button tap starts playback without
        // waiting for the player's onPause callback.
        player.pause();
        setPause(true);
        if (callback != null) {
            callback.onPause();
        }
    }

    private void setPause(boolean pause) {
        this.playing = pause;
    }

    private void showPausedState() {
        setPause(true);
    }

    /**
     * Start and resume restart the timer; pause, stop and completion stop it and mark the bar
     * paused.
     */
    private PlaybackListener playerListener = new PlaybackListener() {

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
            setPause(true);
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
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopProgressTimer();
                    showPausedState();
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
        public void onPlaybackError(final int retCode) {
            // Any error code stops the timer and marks the bar paused, on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopProgressTimer();
                    showPausedState();
                }
            });
        }

        @Override
        public void onDefinitionsUpdated() {

        }
    };

    /**
     * Main-looper handler, so each timer tick runs refreshProgress on the UI thread.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshProgress();
        }
    };

    //进度条监听器
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        /**
         * @param seekBar       滑动条
         * @param progress      进度值
         * @param fromUser      是否来自用户动作
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (player != null) {
                // The label shows remaining time, not elapsed time. For example, progress 250 of
                // 1000 with a duration of 120000 ms leaves 0.75 of it, 90000 ms, shown as 01:30.
                // At the end the remainder is 0 and the label is cleared.
                double percent = 1.0 - progress * 1.0 / seekBar.getMax();
                if (duration == 0L) {
                    duration = player.getDuration();
                }
                double leftTime = duration * percent;
                if (leftTime != 0) {
                    leftTimeView.setText(formatTime((long) (duration * percent)));
                } else {
                    leftTimeView.setText("");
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

    //音量键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Only in LIST mode do volume keys update the mute state. The music stream volume
                // is read in a runnable posted to the handler, after this key event has been
                // handled, and a volume of 0 counts as muted.
                if (VideoViewManager.PlayFrom.LIST == viewMode) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                    AudioManager audioManager = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE));
                    int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    boolean nowMute = current == 0;
                    VideoViewManager.getInstance().setStartMuted(nowMute);
                    muteButton.setImageResource(nowMute ? R.drawable.kaihei_yulepindao_button_tingtong_jingyin : R.drawable.kaihei_yulepindao_button_tingtong);
                    VideoViewManager.getInstance().setAutoMuteEnabled(nowMute);
                        }
                    });
                }
                break;
        }
        // Every key goes on to super.onKeyDown, so volume keys are not consumed here.
        return super.onKeyDown(keyCode, event);
    }
}
