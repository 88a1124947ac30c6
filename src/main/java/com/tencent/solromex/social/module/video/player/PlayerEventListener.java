/*
 * Defines the playback events the player side raises: preparing, errors, quality switches,
 * completion, finished seeks and a changed list of definitions. EMPTY ignores every event.
 */
package com.tencent.solromex.social.module.video.player;

public interface PlayerEventListener {
    PlayerEventListener EMPTY = new PlayerEventListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onPlaybackError(int errorCode) {

        }

        @Override
        public void onQualitySwitched(String newQuality) {

        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onDefinitionsUpdated() {

        }
    };

    /**
     * VideoPlayerHelper fires this when the SDK starts preparing the video, not when the video is
     * ready.
     */
    void onPrepared();

    void onPlaybackError(int errorCode);

    void onQualitySwitched(String newQuality);

    void onCompleted();

    void onSeekComplete();

    void onDefinitionsUpdated();

}
