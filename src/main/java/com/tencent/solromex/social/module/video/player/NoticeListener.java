/*
 * Callbacks through which playback reports user-facing notices: a text message, buffering start
 * and end, an error with a code, and completion. NO_OP implements every method as empty, so
 * holders can start with it instead of null.
 */
package com.tencent.solromex.social.module.video.player;

public interface NoticeListener {

    NoticeListener NO_OP = new NoticeListener() {
        @Override
        public void showMessage(String message) {
        }

        @Override
        public void showBuffering() {

        }

        @Override
        public void hideBuffering() {

        }

        @Override
        public void showError(int errCode, String errorMsg) {

        }

        @Override
        public void showCompletion() {

        }
    };

    void showMessage(String message);

    void showBuffering();

    void hideBuffering();

    void showError(int errCode, String errorMsg);

    void showCompletion();
}
