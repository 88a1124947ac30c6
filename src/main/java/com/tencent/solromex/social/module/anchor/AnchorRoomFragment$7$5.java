/*
 * Wraps the join-mic listener passed in by the game logic: success reports an empty string rather
 * than "success", and errors forward their code and message.
 */
package com.tencent.solromex.social.module.anchor;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;

class AnchorRoomFragment$7$5 implements IResultListener {
    final AnchorRoomFragment$7 this$1;
    final IResultListener val$listener;

    AnchorRoomFragment$7$5(AnchorRoomFragment$7 callback, IResultListener iResultListener) {
        this.this$1 = callback;
        this.val$listener = iResultListener;
    }

    @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
    public void onSuccess(Object obj) {
        handleResponse((DoChatCmdRequestBase.ResponseInfo) obj);
    }

    public void handleResponse(DoChatCmdRequestBase.ResponseInfo responseInfo) {
        // onJoinMicClick hands its listener to this wrapper without checking it, so both paths
        // skip the call when it is null rather than throw.
        if (this.val$listener != null) {
            this.val$listener.onSuccess("");
        }
    }

    @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
    public void onError(int i, String str) {
        if (this.val$listener != null) {
            this.val$listener.onError(i, str);
        }
    }
}
