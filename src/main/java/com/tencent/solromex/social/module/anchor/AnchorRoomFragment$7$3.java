/*
 * Listens for the outcome of showing the share image and logs two elapsed times in milliseconds
 * from the uptime clock. It hides the full-screen loading shown at the share click on both success
 * and error.
 */
package com.tencent.solromex.social.module.anchor;

import android.os.SystemClock;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.log.Logger;

class AnchorRoomFragment$7$3 implements IResultListener {
    final AnchorRoomFragment$7 this$1;
    final long val$startTime;

    AnchorRoomFragment$7$3(AnchorRoomFragment$7 callback, long startTime) {
        this.this$1 = callback;
        this.val$startTime = startTime;
    }

    @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
    public void onSuccess(Object obj) {
        // Client cost counts from when onShareResult built this listener, and total cost counts
        // from shareStartTime. For example, a click at 1000, a result at 1300 and success at 1500
        // log 200 and 500.
        Logger.i("CommonWebApi", "onShareResult client cost " + (SystemClock.uptimeMillis() - this.val$startTime));
        Logger.i("CommonWebApi", "onShareResult total cost " + (SystemClock.uptimeMillis() - this.this$1.shareStartTime));
        this.this$1.this$0.hideFullScreenLoading();
    }

    @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
    public void onError(int i, String str) {
        this.this$1.this$0.hideFullScreenLoading();
    }
}
