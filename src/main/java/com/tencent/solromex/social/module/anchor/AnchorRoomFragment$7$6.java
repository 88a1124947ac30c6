/*
 * Wraps the start-game listener: a successful start request reports the string "success" to the
 * caller, and an error forwards the code and message unchanged. The reply body is never read.
 */
package com.tencent.solromex.social.module.anchor;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;

class AnchorRoomFragment$7$6 implements IResultListener {
    final AnchorRoomFragment$7 this$1;
    final IResultListener val$listener;

    AnchorRoomFragment$7$6(AnchorRoomFragment$7 callback, IResultListener iResultListener) {
        this.this$1 = callback;
        this.val$listener = iResultListener;
    }

    @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
    public void onSuccess(Object obj) {
        handleResponse((DoChatCmdRequestBase.ResponseInfo) obj);
    }

    /**
     * The listener is called without a null check, so the caller of onStartGame must supply one or
     * this throws NullPointerException.
     */
    public void handleResponse(DoChatCmdRequestBase.ResponseInfo responseInfo) {
        this.val$listener.onSuccess("success");
    }

    @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
    public void onError(int i, String str) {
        this.val$listener.onError(i, str);
    }
}
