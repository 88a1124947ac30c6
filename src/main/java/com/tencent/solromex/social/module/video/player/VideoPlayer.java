/*
 * Wraps a single player back end and fans its events out to listeners. Construction picks the back
 * end and installs playbackCallback. That callback passes each player event to every
 * PlayerEventListener and also sends completion to the PlaybackListeners. Public control calls
 * forward to the back end; start, play, pause, resume, stop and release then report a state to the
 * PlaybackListeners through notifyState. The expected order is: construct, createView, loadVideo,
 * then start or play. The back end ignores play until its view and media player exist.
 */
package com.tencent.solromex.social.module.video.player;

import android.content.Context;
import android.view.View;

import com.tencent.solromex.social.module.video.VideoSource;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer {

    private Context context;
    private VideoSource config;
    /**
     * Set once by createPlayer from config.height. Every public method forwards to it.
     */
    private PlayerState player;
    /**
     * uiCallback is a no-op until set; the control bars' state and event listeners are kept
     * here and hear the player through playbackCallback.
     */
    private VideoNoticeCallback uiCallback = VideoNoticeCallback.EMPTY;
    /**
     * Kept in adding order and without duplicates. Notified in that order for each state change
     * and on completion.
     */
    private final List<PlaybackListener> stateListeners = new ArrayList<>();
    /**
     * True from the end of the video until the next start.
     */
    private boolean completed = false;
    /**
     * The notice the view shows over the player (1 non-Wi-Fi warning, 2 load error, 3 network
     * error), 0 for none.
     */
    private int noticeType = 0;
    /**
     * Filled through the set, add and remove methods below. Each playback event reaches these in
     * adding order.
     */
    private final List<PlayerEventListener> eventListeners = new ArrayList<>();
    /**
     * What the player reports goes to every event listener; the end of the video also reaches
     * the state listeners.
     */
    private final PlayerEventListener playbackCallback = new PlayerEventListener() {
        @Override
        public void onPrepared() {
            // Iterates over a copy, so a listener can add or remove listeners while it is being
            // notified without a ConcurrentModificationException. The other loops copy for the
            // same reason.
            for (PlayerEventListener l : new ArrayList<>(eventListeners)) {
                l.onPrepared();
            }
        }

        @Override
        public void onPlaybackError(int errorCode) {
            for (PlayerEventListener l : new ArrayList<>(eventListeners)) {
                l.onPlaybackError(errorCode);
            }
        }

        @Override
        public void onQualitySwitched(String newQuality) {
            for (PlayerEventListener l : new ArrayList<>(eventListeners)) {
                l.onQualitySwitched(newQuality);
            }
        }

        @Override
        public void onCompleted() {
            // Set before any listener runs, so listeners that read isCompleted() during the
            // callback already see true.
            completed = true;
            for (PlayerEventListener l : new ArrayList<>(eventListeners)) {
                l.onCompleted();
            }
            // State listeners hear the end after every event listener has.
            for (PlaybackListener l : new ArrayList<>(stateListeners)) {
                l.onComplete();
            }
        }

        @Override
        public void onSeekComplete() {
            for (PlayerEventListener l : new ArrayList<>(eventListeners)) {
                l.onSeekComplete();
            }
        }

        @Override
        public void onDefinitionsUpdated() {
            for (PlayerEventListener l : new ArrayList<>(eventListeners)) {
                l.onDefinitionsUpdated();
            }
        }
    };
    private VideoInfoListener eventListener = VideoInfoListener.EMPTY;

    /**
     * createPlayer must run before setPlaybackCallback, because it assigns player. Installing the
     * callback here means no player event is lost before listeners are added.
     */
    public VideoPlayer(Context context, VideoSource sourceConfig) {
        this.context = context;
        this.config = sourceConfig;
        createPlayer(config.height);
        player.setPlaybackCallback(playbackCallback);
    }

    public void setUiCallback(VideoNoticeCallback callback) {
        this.uiCallback = callback;
        player.setUiCallback(this.uiCallback);
    }

    public void setEventListener(VideoInfoListener listener) {
        this.eventListener = listener;
        player.setEventListener(listener);
    }


    /**
     * Source kinds 0 and 1 both get a VideoPlayerHelper, which branches on the same config.height
     * itself.
     */
    private void createPlayer(int videoSource) {
        switch (videoSource) {
            case 0:
            case 1:
                player = new VideoPlayerHelper(context, config);
                break;
        }
    }

    /**
     * Must be called before start or play, because the back end creates its media player here.
     */
    public View createView() {
        return player.createView();
    }

    /**
     * Builds the user and video info that the next play opens with. Call it before start.
     */
    public void loadVideo() {
        player.prepareVideoInfo();
    }

    /**
     * A saved position wins. For example, with updateTime 5000, play(5000) opens at 5000 ms and
     * notifies onStart, then updateTime drops to 0, so a later start begins from the top.
     */
    public void start() {
        if (config.updateTime > 0) {
            play(config.updateTime);
        } else {
            player.start();
            notifyState(0);
        }
        config.updateTime = 0;
    }

    public void play(long playPosition) {
        // Only a request for position 0 takes the saved updateTime and clears it. With updateTime
        // 5000, play(3000) opens at 3000 and keeps 5000 for later.
        if (config.updateTime > 0 && playPosition == 0) {
            player.play(config.updateTime);
            config.updateTime = 0;
        } else {
            player.play(playPosition);
        }
        notifyState(0);
    }

    public void stop() {
        player.stop();
        notifyState(3);
    }

    public void release() {
        player.release();

        // State 4 falls to the default branch of notifyState, so listeners hear onStop.
        notifyState(4);
    }

    public void pause() {
        player.pause();

        notifyState(1);
    }

    public void resume() {
        player.resume();

        notifyState(2);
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
        player.setLoopback(loopback);
    }

    public void setMute(boolean mute) {
        player.setMute(mute);
    }

    /**
     * The control bar's state listener in place of those set before.
     */
    public void setPlaybackListener(PlaybackListener listener) {
        // Clearing first makes this a replacement. A null listener leaves the list empty, because
        // addPlaybackListener drops null.
        stateListeners.clear();
        addPlaybackListener(listener);
    }

    public void addPlaybackListener(PlaybackListener listener) {
        // contains compares with equals, so adding the same listener twice has no effect.
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removePlaybackListener(PlaybackListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * The control bar's event listener in place of those set before.
     */
    public void setPlayerEventListener(PlayerEventListener listener) {
        eventListeners.clear();
        addEventListener(listener);
    }

    public void addEventListener(PlayerEventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void removeEventListener(PlayerEventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Stops what plays and reads the source config again, before a new video or a reload.
     */
    public void resetPlayer() {
        // Stops and prepares the video info again, but does not start playback and does not notify
        // state listeners.
        player.stop();
        completed = false;
        noticeType = 0;
        player.prepareVideoInfo();
    }

    /**
     * A live source (source kinds 1 and 2, the ones PlayerView calls live): no restart from a
     * saved position.
     */
    public boolean isLive() {
        return config.width == 1 || config.width == 2;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setNoticeType(int type) {
        noticeType = type;
    }

    /**
     * The view left the window: the surface texture is kept for when it comes back.
     */
    public void onDetached() {
        player.storeSurface();
    }

    public void onAttached() {
        player.restoreSurface();
    }

    /**
     * 0 start, 1 pause, 2 resume, 3 stop, 4 release (heard as a stop).
     */
    private void notifyState(int state) {
        // Only a start clears the completed flag. Pause, resume and stop keep it.
        if (state == 0) {
            completed = false;
        }
        for (PlaybackListener l : new ArrayList<>(stateListeners)) {
            switch (state) {
                case 0:
                    l.onStart();
                    break;
                case 1:
                    l.onPause();
                    break;
                case 2:
                    l.onResume();
                    break;
                // Covers both stop (3) and release (4).
                default:
                    l.onStop();
                    break;
            }
        }
    }

    public void notifyError(int error) {
        // Goes through the same fan-out as player errors. Only event listeners hear it; state
        // listeners and the completed flag are untouched.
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

    /**
     * A zero size counts as not portrait. A square counts as portrait. For example, 720x1280 gives
     * true, 1280x720 gives false, and 0x1280 gives false.
     */
    public boolean isPortrait() {
        int width = getVideoWidth();
        int height = getVideoHeight();
        if (width == 0 || height == 0) {
            return false;
        }
        return width <= height;
    }

    /**
     * The state the back end last recorded for a request, not one reported by the SDK.
     */
    public PlayerState.PlayState getPlayState() {
        return player.getPlayState();
    }
}
