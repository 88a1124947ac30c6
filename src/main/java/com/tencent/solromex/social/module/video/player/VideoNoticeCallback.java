/*
 * Defines the notices the view shows over the video: buffering, messages, an end message and
 * completion. EMPTY lets holders start without a null check.
 */
package com.tencent.solromex.social.module.video.player;

public interface VideoNoticeCallback {
    VideoNoticeCallback EMPTY = new VideoNoticeCallback() {
        @Override
        public void onBufferingStart() {

        }

        @Override
        public void showMessage(int type, String message) {

        }

        @Override
        public void showEndMessage(String message) {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void onPlayCompleted() {

        }


    };

    void onBufferingStart();

    /**
     * VideoPlayerHelper passes level 2 with each error message and level 5 when preparing begins.
     */
    void showMessage(int level, String message);

    void showEndMessage(String message);

    void onBufferingEnd();

    void onPlayCompleted();

}
