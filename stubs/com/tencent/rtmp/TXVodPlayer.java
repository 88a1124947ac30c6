// Stands in for LiteAV's TXVodPlayer (the native video-on-demand player): a plain player that
// decodes nothing. startPlay reports PLAY_EVT_VOD_PLAY_PREPARED through the listener the app sets
// (and PLAY_EVT_PLAY_BEGIN when auto-play is on); resume reports PLAY_EVT_PLAY_BEGIN. It never
// reports an end, since nothing is played. startPlay starts at the time given to setStartTime, once.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private TXCloudVideoView playerView;
    private boolean autoPlay = true;
    private boolean mute;
    private int renderRotation;
    private int renderMode;
    private int serial;
    private boolean prepared;
    private boolean playing;
    private float position;
    private float startTime;
    private long playStartUptime;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        // Kept but never read, as are the view, rotation, render mode and mute set below: nothing
        // is cached, drawn or silenced, unlike the real player.
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Seconds; applies to the next startPlay only. */
    public void setStartTime(float pos) {
        startTime = pos;
    }

    /**
     * The url is never read and 0 always comes back, unlike the real player, which loads the url.
     */
    public int startPlay(String url) {
        final int current = ++serial;
        prepared = false;
        playing = false;
        position = startTime;
        startTime = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != serial) {
                    return;
                }
                prepared = true;
                event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
                if (autoPlay && current == serial) {
                    begin();
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        serial++;
        prepared = false;
        playing = false;
        position = 0;
        return 0;
    }

    public void pause() {
        if (playing) {
            position = getCurrentPlaybackTime();
            playing = false;
        }
    }

    public void resume() {
        if (prepared && !playing) {
            begin();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Seconds. */
    public float getCurrentPlaybackTime() {
        // Time comes from the uptime clock, not from any media.
        return playing ? position + (SystemClock.uptimeMillis() - playStartUptime) / 1000f : position;
    }

    private void begin() {
        playing = true;
        playStartUptime = SystemClock.uptimeMillis();
        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
    }

    private void event(int event) {
        if (listener != null) {
            listener.onPlayEvent(this, event, new Bundle());
        }
    }
}
