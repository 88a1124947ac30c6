/*
 * Relays the result of the mic-up request made in onJoinMicClick to the web game's listener, which
 * may be null. A success becomes an empty string, and an error keeps its code and reason. With a
 * null listener both outcomes are dropped.
 */
package com.tencent.solromex.social.module.anchor;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;

class AnchorRoomFragment$8$5 implements IResultListener {
    final AnchorRoomFragment$8 this$1;
    final IResultListener val$listener;

    AnchorRoomFragment$8$5(AnchorRoomFragment$8 this$1, IResultListener val$listener) {
        this.this$1 = this$1;
        this.val$listener = val$listener;
    }

    @Override
    public void onSuccess(Object o) {
        onJoinMicSuccess((DoChatCmdRequestBase.ResponseInfo) o);
    }

    public void onJoinMicSuccess(DoChatCmdRequestBase.ResponseInfo response) {
        if (val$listener != null) {
            val$listener.onSuccess("");
        }
    }

    @Override
    public void onError(int code, String reason) {
        if (val$listener != null) {
            val$listener.onError(code, reason);
        }
    }
}
