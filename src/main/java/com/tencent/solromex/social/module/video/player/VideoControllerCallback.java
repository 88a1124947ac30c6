package com.tencent.solromex.social.module.video.player;

/**
 * What the page hears from the control bars: the user's play and pause taps.
 */
public interface VideoControllerCallback {

    void onPlay();

    void onPause();

}
