package com.tencent.solromex.social.module.video.player;

/**
 * Hooks run when a controller attaches to or detaches from the player.
 */
public interface VideoControllerCallback {

    void onAttach();

    void onDetach();

}
