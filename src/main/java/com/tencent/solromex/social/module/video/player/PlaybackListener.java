package com.tencent.solromex.social.module.video.player;

/**
 * Play state changes of a VideoPlayer, for the control bars: the commands given (start, pause,
 * resume, stop) and the end of the video.
 */
public interface PlaybackListener {
    PlaybackListener EMPTY = new PlaybackListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onComplete() {
        }
    };

    void onStart();

    void onPause();

    void onResume();

    /**
     * Stopped or released.
     */
    void onStop();

    void onComplete();
}
