/*
 * Relays the result of enabling all speaker mics, requested in onBatchEnableSpeakerMic, to an
 * optional listener. Here the success value arrives as a String, which is cast and then replaced
 * by "success". Errors pass through unchanged, and a null listener drops both outcomes.
 */
package com.tencent.solromex.social.module.anchor;

import com.tencent.solromex.social.core.protocol.request.IResultListener;

class AnchorRoomFragment$8$6 implements IResultListener {
    final AnchorRoomFragment$8 this$1;
    final IResultListener val$listener;

    AnchorRoomFragment$8$6(AnchorRoomFragment$8 this$1, IResultListener val$listener) {
        this.this$1 = this$1;
        this.val$listener = val$listener;
    }

    @Override
    public void onSuccess(Object o) {
        onBatchEnableSuccess((String) o);
    }

    public void onBatchEnableSuccess(String response) {
        if (val$listener != null) {
            val$listener.onSuccess("success");
        }
    }

    @Override
    public void onError(int code, String reason) {
        if (val$listener != null) {
            val$listener.onError(code, reason);
        }
    }
}
