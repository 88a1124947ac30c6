/*
 * Share callback, with a do-nothing NO_OP for players without a share handler.
 */
package com.tencent.solromex.social.module.video;

/**
 * The player's share button.
 */
public interface ShareListener {
    ShareListener NO_OP = new ShareListener() {
        @Override
        public void onShare() {
        }
    };

    void onShare();
}
