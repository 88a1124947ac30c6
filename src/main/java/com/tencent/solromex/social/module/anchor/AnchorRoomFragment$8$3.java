/*
 * Completion listener for showShareImage, started in onShareResult. On success it logs two
 * durations in milliseconds and hides the full-screen loading; on error it only hides the loading.
 */
package com.tencent.solromex.social.module.anchor;

import android.os.SystemClock;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

class AnchorRoomFragment$8$3 implements IResultListener {
    final AnchorRoomFragment$8 this$1;
    final long val$startTime;

    AnchorRoomFragment$8$3(AnchorRoomFragment$8 this$1, long startTime) {
        this.this$1 = this$1;
        this.val$startTime = startTime;
    }

    @Override
    public void onSuccess(Object o) {
        // Client cost counts from onShareResult (val$startTime) and total cost from onShareClick
        // (shareStartTime), both on the uptime clock. For example, a click at 1000, a result at
        // 1600 and completion at 1900 log 300 and 900.
        Logger.i("CommonWebApi", "onShareResult client cost " + (SystemClock.uptimeMillis() - val$startTime));
        Logger.i("CommonWebApi", "onShareResult total cost " + (SystemClock.uptimeMillis() - this$1.shareStartTime));
        this$1.this$0.hideFullScreenLoading();
    }

    @Override
    public void onError(int code, String reason) {
        this$1.this$0.hideFullScreenLoading();
    }
}
