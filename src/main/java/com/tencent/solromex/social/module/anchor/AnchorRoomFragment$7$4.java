/*
 * Runs on the UI thread once the game web view finishes initializing. If a game is active, it
 * marks the shared game web view reusable and passes 8 to setVisibility on topArea and
 * recyclerView, skipping either one if it is null.
 */
package com.tencent.solromex.social.module.anchor;

import com.tencent.solromex.social.core.web.draw.GameWebViewManager;

class AnchorRoomFragment$7$4 implements Runnable {
    final AnchorRoomFragment$7 this$1;

    AnchorRoomFragment$7$4(AnchorRoomFragment$7 callback) {
        this.this$1 = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Nothing changes when no game is active, so the room layout is left as it is.
        if (AnchorRoomManager.getInstance().isGameActive()) {
            GameWebViewManager.getInstance().setCanReuse();
            if (this.this$1.this$0.topArea != null) {
                this.this$1.this$0.topArea.setVisibility(8);
            }
            if (this.this$1.this$0.recyclerView != null) {
                this.this$1.this$0.recyclerView.setVisibility(8);
            }
        }
    }
}
