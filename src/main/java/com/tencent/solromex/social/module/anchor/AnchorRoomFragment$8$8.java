/*
 * Listener for closing the current game during onSwitchGame. val$gameId holds the game being
 * switched to, and the fragment's game mode dialog is shown for it only after the old game has
 * closed successfully.
 */
package com.tencent.solromex.social.module.anchor;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;

class AnchorRoomFragment$8$8 implements IResultListener {
    final AnchorRoomFragment$8 this$1;
    final int val$gameId;

    AnchorRoomFragment$8$8(AnchorRoomFragment$8 this$1, int gameId) {
        this.this$1 = this$1;
        this.val$gameId = gameId;
    }

    @Override
    public void onSuccess(Object o) {
        onCloseGameSuccess((DoChatCmdRequestBase.ResponseInfo) o);
    }

    public void onCloseGameSuccess(DoChatCmdRequestBase.ResponseInfo response) {
        this$1.this$0.showGameModeDialog(val$gameId);
    }

    @Override
    public void onError(int code, String reason) {
    }
}
