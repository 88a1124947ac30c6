/*
 * Adapts the response of the game-ready request sent in onReadyClick to the web game's listener. A
 * success is cast to DoChatCmdRequestBase.ResponseInfo and reported as the string "success", and
 * an error's code and reason pass through unchanged.
 */
package com.tencent.solromex.social.module.anchor;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;

class AnchorRoomFragment$8$1 implements IResultListener {
    final AnchorRoomFragment$8 this$1;
    final IResultListener val$listener;

    AnchorRoomFragment$8$1(AnchorRoomFragment$8 this$1, IResultListener val$listener) {
        this.this$1 = this$1;
        this.val$listener = val$listener;
    }

    @Override
    public void onSuccess(Object o) {
        onGameReadySuccess((DoChatCmdRequestBase.ResponseInfo) o);
    }

    /**
     * The response content is not forwarded; only the fact of success is.
     */
    public void onGameReadySuccess(DoChatCmdRequestBase.ResponseInfo response) {
        val$listener.onSuccess("success");
    }

    @Override
    public void onError(int code, String reason) {
        val$listener.onError(code, reason);
    }
}
