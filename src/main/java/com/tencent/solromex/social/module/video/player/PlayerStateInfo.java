/*
 * Defines the abstract contract a concrete player implements for PlayerManager: view creation,
 * preparation, playback control, definition and line switching, and size and position queries. The
 * three listener fields start as the no-op or EMPTY objects, so an implementation can call them
 * before any setter runs.
 */
package com.tencent.solromex.social.module.video.player;

import android.view.View;

import com.tencent.solromex.social.module.video.VideoInfo;

import java.util.List;

public abstract class PlayerStateInfo {

    /**
     * States an implementation records for its last requested action; QualityLevels sets them in
     * its control methods and checks for PAUSE when preparation finishes, instead of querying the
     * underlying player.
     */
    public enum PlayState {
        NONE, START, PAUSE, RESUME, RESTART, STOP, RELEASE
    }

    protected NoticeListener uiListener = NoticeListener.NO_OP;
    protected VideoInfoListener playerCallback = VideoInfoListener.EMPTY;
    protected PlayerEventListener playerStateListener = PlayerEventListener.EMPTY;

    public abstract void setUiListener(NoticeListener uiListener);

    public abstract void setPlayerCallback(VideoInfoListener callback);

    public abstract View createView(); // 创建View

    public abstract void prepareVideoInfo(); // 准备上下文

    public abstract void play(); // 点播或直播

    public abstract void startPlayback(long positionMs); // 开始回放

    public abstract void pause(); // 暂停播放

    public abstract void resume(); // 恢复播放

    public abstract void updateConfig(VideoInfo config);

    public abstract void stop(); //停止播放

    public abstract void release(); //释放播放器

    public abstract List<Object> getDefinitionInfo(String newDefinition); //得到清晰度信息

    public abstract void switchDefinition(String newDefinition); //切换清晰度

    public abstract void switchLine(String newDefinition); //切换线路

    public abstract void seekTo(long position); //拖动到选中位置，毫秒

    public abstract void setMute(boolean isMute); //设置静音

    public abstract void setLoopback(boolean isLoopback); //设置循环

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract boolean isPlaying();

    public abstract boolean isPausing();

    public abstract void setPlayerStateListener(PlayerEventListener listener);

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract PlayState getState();
}
