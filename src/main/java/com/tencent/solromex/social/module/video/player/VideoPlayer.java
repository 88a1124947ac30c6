package com.tencent.solromex.social.module.video.player;

import android.content.Context;
import android.view.View;

import com.tencent.solromex.social.module.video.VideoSource;

import java.util.List;

/**
 * Facade that keeps the listeners and forwards calls to a PlayerState. Only height 0 or 1 creates
 * one.
 */
public class VideoPlayer {

    private Context context;
    private VideoSource config;
    private PlayerState player;
    /**
     * No-op defaults. A listener reaches the player only through its setter, and stateListener
     * never does.
     */
    private VideoNoticeCallback uiCallback = VideoNoticeCallback.EMPTY;
    private PlaybackListener stateListener = PlaybackListener.EMPTY;
    private PlayerEventListener playbackCallback = PlayerEventListener.EMPTY;
    private VideoInfoListener eventListener = VideoInfoListener.EMPTY;

    public VideoPlayer(Context context, VideoSource sourceConfig) {
        this.context = context;
        this.config = sourceConfig;
        // Any other height leaves player null, so every forwarding call throws
        // NullPointerException.
        createPlayer(config.height);
    }

    public void setUiCallback(VideoNoticeCallback callback) {
        this.uiCallback = callback;
        player.setUiCallback(this.uiCallback);
    }

    public void setEventListener(VideoInfoListener listener) {
        this.eventListener = listener;
        player.setEventListener(listener);
    }


    private void createPlayer(int videoSource) {
        switch (videoSource) {
            case 0:
            case 1:
                player = new VideoPlayerHelper(context, config);
                break;
        }
    }

    public View createView() {
        return player.createView();
    }

    public void loadVideo() {
        player.prepareVideoInfo();
    }

    public void start() {
        // A saved updateTime is used once and then cleared, for example 5000 plays from 5000 and
        // the next start plays from 0.
        if (config.updateTime > 0) {
            play(config.updateTime);
        } else {
            player.start();
            stateListener.onStart();
        }
        config.updateTime = 0;
    }

    public void play(long playPosition) {
        // Only a request for position 0 picks up the saved updateTime. An explicit position wins
        // and leaves updateTime in place.
        if (config.updateTime > 0 && playPosition == 0) {
            player.play(config.updateTime);
            config.updateTime = 0;
        } else {
            player.play(playPosition);
        }
        stateListener.onStart();
    }

    public void stop() {
        player.stop();
        stateListener.onStop();
    }

    public void release() {
        player.release();

        stateListener.onRelease();
    }

    public void pause() {
        player.pause();

        stateListener.onPause();
    }

    public void resume() {
        player.resume();

        stateListener.onResume();
    }

    public List<Object> getQualityLabels(String sourceDefinition) {
        return player.getQualityLabels(sourceDefinition);
    }

    public void switchQuality(String definition) {
        player.switchQuality(definition);
    }

    public void switchDefinition(String definition) {
        player.switchDefinition(definition);
    }

    public void seekTo(long mills) {
        player.seekTo(mills);
    }

    public void setLoopback(boolean loopback) {
        player.setMute(loopback);
    }

    public void setMute(boolean mute) {
        player.setLoopback(mute);
    }

    public void setStateListener(PlaybackListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setPlaybackCallback(PlayerEventListener callback) {
        this.playbackCallback = callback;
        player.setPlaybackCallback(this.playbackCallback);
    }

    public void notifyError(int error) {
        playbackCallback.onPlaybackError(error);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getBufferPercent() {
        return player.getBufferPercent();
    }

    public boolean isActive() {
        return player.isActive();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPausing() {
        return player.isPausing();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void restoreSurface() {
        player.restoreSurface();
    }

    public void clear() {
        player.clear();
    }

    public void storeSurface() {
        player.storeSurface();
    }

    public boolean isPortrait() {
        int width = getVideoWidth();
        int height = getVideoHeight();
        // An unknown size (0) counts as not portrait. A square counts as portrait, for example
        // 720x720 -> true.
        if (width == 0 || height == 0) {
            return false;
        }
        return width <= height;
    }

    public PlayerState.PlayState getPlayState() {
        return player.getPlayState();
    }
}
