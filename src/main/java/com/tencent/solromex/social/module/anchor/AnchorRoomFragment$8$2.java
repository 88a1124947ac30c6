/*
 * Runnable that onShareClick posts to the UI thread to show the fragment's full-screen loading.
 */
package com.tencent.solromex.social.module.anchor;

class AnchorRoomFragment$8$2 implements Runnable {
    final AnchorRoomFragment$8 this$1;

    AnchorRoomFragment$8$2(AnchorRoomFragment$8 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this$1.this$0.showFullScreenLoading();
    }
}
