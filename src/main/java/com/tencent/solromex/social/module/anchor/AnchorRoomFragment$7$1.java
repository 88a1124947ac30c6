/*
 * Adapts the server reply to a game-ready request into the string listener the caller supplied: on
 * success the reply body is ignored and "success" is forwarded, and errors pass through with their
 * code and message unchanged.
 */
package com.tencent.solromex.social.module.anchor;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;

class AnchorRoomFragment$7$1 implements IResultListener {
    final AnchorRoomFragment$7 this$1;
    final IResultListener val$listener;

    AnchorRoomFragment$7$1(AnchorRoomFragment$7 callback, IResultListener iResultListener) {
        this.this$1 = callback;
        this.val$listener = iResultListener;
    }

    @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
    public void onSuccess(Object obj) {
        handleResponse((DoChatCmdRequestBase.ResponseInfo) obj);
    }

    /**
     * onSuccess casts first, so a result of any other type throws ClassCastException before this
     * method runs.
     */
    public void handleResponse(DoChatCmdRequestBase.ResponseInfo responseInfo) {
        this.val$listener.onSuccess("success");
    }

    @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
    public void onError(int i, String str) {
        this.val$listener.onError(i, str);
    }
}
