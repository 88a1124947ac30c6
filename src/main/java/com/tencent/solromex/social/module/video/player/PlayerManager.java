/*
 * Wraps one PlayerStateInfo, chosen by the config's errorCode, and forwards control and query
 * calls to it. Start, stop, pause and resume calls are also reported to a PlaybackListener, and
 * listener setters keep their own copy while handing the same object to the player. A positive
 * updateTime in the config is a saved position that the next play or startPlayback resumes from
 * once. Only errorCode 0 or 1 creates a player, so the forwarding methods assume one of those two
 * values.
 */
package com.tencent.solromex.social.module.video.player;

import android.content.Context;
import android.view.View;

import com.tencent.solromex.social.module.video.VideoInfo;

import java.util.List;

public class PlayerManager {
    private Context context;
    private VideoInfo config;

    private NoticeListener uiListener = NoticeListener.NO_OP;
    private PlayerStateInfo player;
    private PlaybackListener playState = PlaybackListener.EMPTY;
    private PlayerEventListener playerStateListener = PlayerEventListener.EMPTY;

    private VideoInfoListener playerCallback = VideoInfoListener.EMPTY;

    public PlayerManager(Context context, VideoInfo config) {
        this.context = context;
        this.config = config;
        createPlayer(config.errorCode);
    }

    public void setUiListener(NoticeListener listener) {
        uiListener = listener;
        player.setUiListener(listener);
    }

    public void setPlayerCallback(VideoInfoListener callback) {
        playerCallback = callback;
        player.setPlayerCallback(callback);
    }

    /**
     * Both 0 and 1 map to QualityLevels, which itself branches on errorCode to open by vid or by
     * URL.
     */
    private void createPlayer(int playType) {
        switch (playType) {
            case 0:
            case 1:
                player = new QualityLevels(context, config);
                break;

            default:
                break;
        }
    }

    public View createView() {
        return player.createView();
    }

    public void prepareVideoInfo() {
        player.prepareVideoInfo();
    }

    /**
     * With a saved position, e.g. updateTime 5000, this calls startPlayback(5000), which takes its
     * explicit-position branch and fires onStart itself; otherwise onStart fires here, so either
     * path reports exactly one start.
     */
    public void play() {
        if (config.updateTime > 0) {
            startPlayback(config.updateTime);
        } else {
            player.play();
            playState.onStart();
        }
        // Clearing the saved position makes it apply to a single play.
        config.updateTime = 0;
    }

    /**
     * A zero position means none was given: with updateTime 8000 it starts at 8000 and clears the
     * saved value, while a nonzero position is used as given and leaves updateTime untouched.
     */
    public void startPlayback(long positionMs) { // 播放
        // 未指定位置时从保存的进度开始
        if (config.updateTime > 0 && positionMs == 0) {
            player.startPlayback(config.updateTime);
            config.updateTime = 0;
        } else {
            player.startPlayback(positionMs);
        }
        playState.onStart();
    }

    public void updateConfig(VideoInfo newConfig) {
        config = newConfig;
        player.updateConfig(newConfig);
        // Replacing the config reopens playback in the player, so it is reported as a start.
        playState.onStart();
    }

    public void stop() {
        player.stop();
        playState.onStop();
    }

    public void release() {
        player.release();
        playState.onStop();
    }

    public void pause() {
        player.pause();
        playState.onPause();
    }

    public void resume() {
        player.resume();
        playState.onResume();
    }

    public List<Object> getDefinitionInfo(String newDefinition) { // 得到清晰度信息
        return player.getDefinitionInfo(newDefinition);
    }

    /** 切清晰度 **/
    public void switchDefinition(String newDefinition) {
        player.switchDefinition(newDefinition);
    }

    /** 切线路 **/
    public void switchLine(String route) {
        player.switchLine(route);
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public void setMute(boolean isMuted) {
        player.setMute(isMuted);
    }

    public void setLoopback(boolean isLoopback) {
        player.setLoopback(isLoopback);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public boolean isPlaying() {         //是否播放中
        return player.isPlaying();
    }

    public boolean isPausing() {
        return player.isPausing();
    }

    public void setPlayerStateListener(PlayerEventListener listener) {
        playerStateListener = listener;
        player.setPlayerStateListener(listener);
    }

    /**
     * Any state value goes to onPlaybackError, without passing through the player.
     */
    public void notifyStateEvent(int state) {
        playerStateListener.onPlaybackError(state);
    }

    /**
     * Unlike the other listener setters, this one is not passed on to the player.
     */
    public void setPlayState(PlaybackListener state) {
        playState = state;
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public boolean isVideoSizeValid() {
        int width = getVideoWidth();
        int height = getVideoHeight();

        // Valid means non-zero and portrait or square: 720x1280 and 720x720 pass, 1280x720 fails.
        if (width == 0 || height == 0 || width > height) {
            return false;
        }
        return true;
    }

    public PlayerStateInfo.PlayState getState() {
        return player.getState();
    }
}
