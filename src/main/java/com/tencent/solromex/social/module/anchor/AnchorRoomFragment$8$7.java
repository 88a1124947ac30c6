/*
 * Relays the result of the start-game request sent by onStartGame to the web game's listener. The
 * ResponseInfo is dropped and "success" is reported instead, while an error's code and reason pass
 * through. The listener is called without a null check, so callers must supply one.
 */
package com.tencent.solromex.social.module.anchor;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;

class AnchorRoomFragment$8$7 implements IResultListener {
    final AnchorRoomFragment$8 this$1;
    final IResultListener val$listener;

    AnchorRoomFragment$8$7(AnchorRoomFragment$8 this$1, IResultListener val$listener) {
        this.this$1 = this$1;
        this.val$listener = val$listener;
    }

    @Override
    public void onSuccess(Object o) {
        onStartGameSuccess((DoChatCmdRequestBase.ResponseInfo) o);
    }

    public void onStartGameSuccess(DoChatCmdRequestBase.ResponseInfo response) {
        val$listener.onSuccess("success");
    }

    @Override
    public void onError(int code, String reason) {
        val$listener.onError(code, reason);
    }
}
