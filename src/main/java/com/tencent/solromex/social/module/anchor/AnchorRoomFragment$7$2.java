/*
 * Runs on the UI thread after a share click and shows the fragment's full-screen loading, which
 * the share-result listener later hides.
 */
package com.tencent.solromex.social.module.anchor;

class AnchorRoomFragment$7$2 implements Runnable {
    final AnchorRoomFragment$7 this$1;

    AnchorRoomFragment$7$2(AnchorRoomFragment$7 callback) {
        this.this$1 = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.this$1.this$0.showFullScreenLoading();
    }
}
