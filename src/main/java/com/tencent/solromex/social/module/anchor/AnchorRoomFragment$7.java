/*
 * Handles events raised by the draw-and-guess game page inside the anchor room fragment, turning
 * them into room protocol requests, UI changes and listener replies. Ready and start requests send
 * the current game's web version, or an empty string when no configuration matches the current
 * game id. Share timing spans two calls: onShareClick records the start and shows loading, and the
 * listener built in onShareResult logs the times and hides the loading. Close and dismiss both
 * send closeGame without a listener.
 */
package com.tencent.solromex.social.module.anchor;

import android.os.SystemClock;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.web.draw.DrawAndGuessLogic;
import com.tencent.solromex.social.core.web.draw.proto.JoinMicParam;
import com.tencent.solromex.social.core.web.draw.proto.PostMsgParams;
import com.tencent.solromex.social.core.web.draw.proto.ShowKeyBoardParam;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameConf;

class AnchorRoomFragment$7 implements DrawAndGuessLogic.GameEventCallBack {
    /**
     * Uptime in milliseconds of the latest share click. It is 0 until the first click, and each
     * click overwrites it, so the logged total measures from the most recent click.
     */
    long shareStartTime;
    final AnchorRoomFragment this$0;

    AnchorRoomFragment$7(AnchorRoomFragment anchorRoomFragment) {
        this.this$0 = anchorRoomFragment;
        this.shareStartTime = 0L;
    }

    @Override // com.tencent.solromex.social.core.web.draw.DrawAndGuessLogic.GameEventCallBack
    public void onReadyClick(long j, int i, IResultListener<String> iResultListener) {
        GameConf.GameListConf findGameConf = ConfigUtil.findGameConf(AnchorRoomManager.getInstance().getCurrentGameId());
        // The wrapper turns the protocol reply into the "success" string that the page's listener
        // receives.
        AnchorProtocolUtil.doGameReady(this.this$0.roomId, i, findGameConf == null ? "" : findGameConf.getCurWebVersion(), new AnchorRoomFragment$7$1(this, iResultListener));
    }

    @Override // com.tencent.solromex.social.core.web.draw.DrawAndGuessLogic.GameEventCallBack
    public void onKeyBoardShowClick(ShowKeyBoardParam showKeyBoardParam) {
        // access$109100 is called with true before the input box opens, and the placeholder from
        // the page becomes the keyboard hint.
        AnchorRoomFragment.access$109100(this.this$0, true);
        this.this$0.inputBox.showKeyboardWithHint(showKeyBoardParam.placeholder);
    }

    @Override // com.tencent.solromex.social.core.web.draw.DrawAndGuessLogic.GameEventCallBack
    public void onShareClick() {
        // The timestamp is taken on the calling thread before posting, so the logged total
        // includes the wait for the UI thread to show loading.
        this.shareStartTime = SystemClock.uptimeMillis();
        ThreadPool.postUI(new AnchorRoomFragment$7$2(this));
    }

    @Override // com.tencent.solromex.social.core.web.draw.DrawAndGuessLogic.GameEventCallBack
    public void onShareResult(String str) {
        // The listener captures its own start time here, which separates the client cost from the
        // time since the share click.
        this.this$0.drawAndGuessLogic.showShareImage(this.this$0.mActivity, str, new AnchorRoomFragment$7$3(this, SystemClock.uptimeMillis()));
    }

    @Override // com.tencent.solromex.social.core.web.draw.DrawAndGuessLogic.GameEventCallBack
    public void onInitComplete() {
        // Posted to the UI thread because the Runnable changes fragment views.
        ThreadPool.postUI(new AnchorRoomFragment$7$4(this));
    }

    @Override // com.tencent.solromex.social.core.web.draw.DrawAndGuessLogic.GameEventCallBack
    public void onJoinMicClick(JoinMicParam joinMicParam, IResultListener<String> iResultListener) {
        // reportError starts true, so a user who can already speak gets error -11 at once.
        // Otherwise access$109300 receives a wrapper around the listener. A true return suppresses
        // the immediate error and leaves the reply to that wrapper, while a false return sends
        // -11. A null listener gets no immediate error.
        boolean reportError = true;
        if (!AnchorRoomManager.getInstance().canSpeak()) {
            reportError = !AnchorRoomFragment.access$109300(this.this$0, new AnchorRoomFragment$7$5(this, iResultListener));
        }
        if (!reportError || iResultListener == null) {
            return;
        }
        iResultListener.onError(-11, "");
    }

    @Override // com.tencent.solromex.social.core.web.draw.DrawAndGuessLogic.GameEventCallBack
    public void onCloseGameClick() {
        // The web view is hidden locally first. The close request carries no listener, so its
        // outcome is not observed here.
        this.this$0.drawAndGuessLogic.hideWebView();
        AnchorProtocolUtil.closeGame(this.this$0.roomId, AnchorRoomManager.getInstance().getCurrentGameId(), null);
    }

    @Override // com.tencent.solromex.social.core.web.draw.DrawAndGuessLogic.GameEventCallBack
    public void onPostMessage(PostMsgParams postMsgParams) {
        AnchorRoomManager.getInstance().sendPostMessage(postMsgParams);
    }

    @Override // com.tencent.solromex.social.core.web.draw.DrawAndGuessLogic.GameEventCallBack
    public void onStartGame(IResultListener<String> iResultListener) {
        GameConf.GameListConf findGameConf = ConfigUtil.findGameConf(AnchorRoomManager.getInstance().getCurrentGameId());
        // Same version lookup as onReadyClick; the wrapper reports "success" once the start
        // request succeeds.
        AnchorProtocolUtil.startGame(this.this$0.roomId, findGameConf == null ? "" : findGameConf.getCurWebVersion(), new AnchorRoomFragment$7$6(this, iResultListener));
    }

    @Override // com.tencent.solromex.social.core.web.draw.DrawAndGuessLogic.GameEventCallBack
    public void onDismissGame() {
        // Unlike onCloseGameClick, this does not hide the web view and only sends the close
        // request.
        AnchorProtocolUtil.closeGame(this.this$0.roomId, AnchorRoomManager.getInstance().getCurrentGameId(), null);
    }
}
