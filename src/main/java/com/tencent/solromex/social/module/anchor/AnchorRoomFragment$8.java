/*
 * Receives events from the anchor room's web game and turns them into fragment actions and room
 * requests. Each callback does one of three things: it calls the outer AnchorRoomFragment (this$0)
 * directly, it sends a request through AnchorProtocolUtil or AnchorRoomManager with one of the
 * nested listeners to relay the result, or it posts a Runnable to the UI thread. The only state
 * held here is shareStartTime, which onShareClick writes and the share-image listener reads, so
 * onShareClick is expected to come before onShareResult.
 */
package com.tencent.solromex.social.module.anchor;

import android.os.SystemClock;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.web.AnchorWebGameLogic;
import com.tencent.solromex.social.core.web.proto.CommonParam;
import com.tencent.solromex.social.core.web.proto.JoinMicParam;
import com.tencent.solromex.social.core.web.proto.PostMsgParams;
import com.tencent.solromex.social.core.web.proto.ShowKeyBoardParam;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.thread.ThreadPool;

class AnchorRoomFragment$8 implements AnchorWebGameLogic.GameEventCallBack {
    /**
     * Uptime in milliseconds of the last onShareClick. It stays 0 until the first click, so a
     * share result before any click logs the whole uptime as total cost.
     */
    long shareStartTime = 0;
    final AnchorRoomFragment this$0;

    AnchorRoomFragment$8(AnchorRoomFragment this$0) {
        this.this$0 = this$0;
    }

    /**
     * Asks AnchorGameUtil whether the stored game id and stored mode id can be played by this app
     * build. If they can, it sends the ready request using the modeId argument and the configured
     * web version of the game. If not, it fails the listener at once with code -9999 and a fixed
     * user-facing message.
     */
    @Override
    public void onReadyClick(long userUin, int modeId, IResultListener<String> listener) {
        boolean z = true;
        int gameId = AnchorRoomManager.getInstance().getGameId2();
        if (!AnchorGameUtil.checkCanPlayGame(gameId, AnchorRoomManager.getInstance().getModeId2())) {
            z = false;
        }
        if (z) {
            AnchorProtocolUtil.doGameReady(this.this$0.roomId, modeId, ConfigUtil.getGameWebVersion(gameId), new AnchorRoomFragment$8$1(this, listener));
        } else {
            listener.onError(-9999, "当前应用版本不支持该游戏，请升级后进行体验");
        }
    }

    @Override
    public void onKeyBoardShowClick(ShowKeyBoardParam showKeyBoardParam) {
        this.this$0.setWebInputMode(true);
        this.this$0.inputBox.showKeyboard(showKeyBoardParam.placeholder);
    }

    /**
     * Records the start time for the total-cost log, then shows the loading by posting to the UI
     * thread rather than calling the fragment directly.
     */
    @Override
    public void onShareClick() {
        this.shareStartTime = SystemClock.uptimeMillis();
        ThreadPool.postUI(new AnchorRoomFragment$8$2(this));
    }

    /**
     * The listener passed here hides the loading opened by onShareClick on both success and error.
     */
    @Override
    public void onShareResult(String animationUrl) {
        long startTime = SystemClock.uptimeMillis();
        this.this$0.webGameLogic.showShareImage(this.this$0.getActivity(), animationUrl, new AnchorRoomFragment$8$3(this, startTime));
    }

    @Override
    public void onInitComplete() {
        ThreadPool.postUI(new AnchorRoomFragment$8$4(this));
    }

    /**
     * failed starts true when isSelfInRoom is true, and then no request is sent. Otherwise it
     * becomes true only when requestUpMic returns false. For example, if isSelfInRoom is false and
     * requestUpMic returns true, failed stays false and the result arrives later through $8$5.
     * Either failure path reports code -11 with an empty reason, but only when a listener is
     * given.
     */
    @Override
    public void onJoinMicClick(JoinMicParam joinMicParam, IResultListener<String> listener) {
        boolean failed = AnchorRoomManager.getInstance().isSelfInRoom();
        if (!failed) {
            failed = !this.this$0.requestUpMic(new AnchorRoomFragment$8$5(this, listener));
        }
        if (failed && listener != null) {
            listener.onError(-11, "");
        }
    }

    /**
     * Enables every speaker mic through AnchorRoomManager and relays the outcome to the listener
     * through $8$6.
     */
    @Override
    public void onBatchEnableSpeakerMic(CommonParam commonParam, IResultListener<String> listener) {
        AnchorRoomManager.getInstance().enableAllSpeakerMic(new AnchorRoomFragment$8$6(this, listener));
    }

    @Override
    public void onPostMessage(PostMsgParams postMsgParams) {
        AnchorRoomManager.getInstance().sendPostMessage(postMsgParams);
    }

    /**
     * Starts the game in this room with the web version configured for the current game id; the
     * result reaches the listener through $8$7.
     */
    @Override
    public void onStartGame(IResultListener<String> listener) {
        AnchorProtocolUtil.startGame(this.this$0.roomId, ConfigUtil.getGameWebVersion(AnchorRoomManager.getInstance().getGameId2()), new AnchorRoomFragment$8$7(this, listener));
    }

    /**
     * Closes the current game with a null listener, so the outcome is not reported back to the web
     * game.
     */
    @Override
    public void onDismissGame() {
        AnchorProtocolUtil.closeGame(this.this$0.roomId, AnchorRoomManager.getInstance().getGameId2(), null);
    }

    /**
     * Ignores non-positive ids and the game already running. With no current game (curGameId 0 or
     * less), it opens the mode dialog at once. With a current game in the ready state, it blocks
     * the switch with a toast and an error log. Otherwise it closes the current game first, and
     * $8$8 opens the dialog after the close succeeds. For example, gameId 5 and curGameId 3 while
     * not ready gives closeGame(room, 3) and then showGameModeDialog(5).
     */
    @Override
    public void onSwitchGame(int gameId) {
        int curGameId = AnchorRoomManager.getInstance().getGameId2();
        Logger.i(this.this$0.logTag, "onSwitchGame - gameId = " + gameId + ", curGameId = " + curGameId);
        if (gameId > 0 && gameId != curGameId) {
            if (curGameId > 0) {
                if (AnchorRoomManager.getInstance().isReady()) {
                    CustomToastView.showToastView("当前正在游戏中，无法切换游戏");
                    Logger.e(this.this$0.logTag, "onSwitchGame but inGaming - gameId = " + gameId + ", curGameId = " + curGameId);
                    return;
                }
                AnchorProtocolUtil.closeGame(this.this$0.roomId, curGameId, new AnchorRoomFragment$8$8(this, gameId));
                return;
            }
            this.this$0.showGameModeDialog(gameId);
        }
    }
}
