/*
 * An abstract contract for a player: subclasses build the video view, carry out play commands,
 * switch quality and definition, seek, and report duration, position, buffer percent and video
 * size.
 */
package com.tencent.solromex.social.module.video.player;

import android.view.View;

import java.util.List;

/**
 * Base of the players VideoPlayer drives (VideoPlayerHelper over the TVK player). It keeps the
 * three listeners and names the commands; getPlayState is the last command given.
 */
public abstract class PlayerState {

    /**
     * The last command issued, not the SDK's own state.
     */
    public enum PlayState {
        /**
         * NONE holds until the first command. Each later value records the command last issued,
         * even if the player has not yet reached that state.
         */
        NONE, START, PAUSE, RESUME, RESTART, STOP, RELEASE
    }

    /**
     * Each listener starts as a do-nothing EMPTY object, so a subclass can call it before any
     * setter runs without a null check.
     */
    protected VideoNoticeCallback uiCallback = VideoNoticeCallback.EMPTY;
    protected VideoInfoListener eventListener = VideoInfoListener.EMPTY;
    protected PlayerEventListener playbackCallback = PlayerEventListener.EMPTY;

    /**
     * The setters are abstract, so each subclass decides whether to store the callback in these
     * fields.
     */
    public abstract void setUiCallback(VideoNoticeCallback callback);

    public abstract void setEventListener(VideoInfoListener eventListener);

    public abstract void setPlaybackCallback(PlayerEventListener callback);

    public abstract View createView();

    public abstract void prepareVideoInfo();

    public abstract void start();

    public abstract void play(long position);

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void release();

    public abstract List<Object> getQualityLabels(String sourceDefinition);

    public abstract void switchQuality(String definition);

    public abstract void switchDefinition(String definition);

    public abstract void seekTo(long mills);

    public abstract void setMute(boolean mute);

    public abstract void setLoopback(boolean loopback);

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract int getBufferPercent();

    /**
     * Active, playing and pausing are separate queries, and how they relate is left to the
     * subclass.
     */
    public abstract boolean isActive();

    public abstract boolean isPlaying();

    public abstract boolean isPausing();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void restoreSurface();

    public abstract void storeSurface();

    public abstract void clear();

    public abstract PlayState getPlayState();
}
