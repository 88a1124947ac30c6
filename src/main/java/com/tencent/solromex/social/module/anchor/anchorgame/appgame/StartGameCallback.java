/*
 * Result listener for the owner's start request. Success and error both clear the wrapper's
 * pending-request flag so that later actions can be sent, and the response content is never read.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;

class StartGameCallback implements IResultListener<DoChatCmdRequestBase.ResponseInfo> {
    final OwnerStartClickListener owner;

    StartGameCallback(OwnerStartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(DoChatCmdRequestBase.ResponseInfo response) {
        owner.wrapper.isSendingActionRequest = false;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        owner.wrapper.isSendingActionRequest = false;
    }
}
