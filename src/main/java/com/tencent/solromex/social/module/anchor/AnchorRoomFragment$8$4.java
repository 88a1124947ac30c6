/*
 * Runnable posted to the UI thread once the web game reports its initialization complete. It marks
 * the shared game web view as reusable, but only when the room is currently in a room game.
 */
package com.tencent.solromex.social.module.anchor;

import com.tencent.solromex.social.core.web.GameWebViewManager;

class AnchorRoomFragment$8$4 implements Runnable {
    final AnchorRoomFragment$8 this$1;

    AnchorRoomFragment$8$4(AnchorRoomFragment$8 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (AnchorRoomManager.getInstance().isRoomGame()) {
            GameWebViewManager.getInstance().setCanReuse();
        }
    }
}
