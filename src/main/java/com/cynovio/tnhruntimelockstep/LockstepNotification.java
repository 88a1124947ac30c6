/*
 * Passes each lockstep result to the game through notifyToGame, using an event name equal to the
 * method name. Login, logout and ready results become an error string built by getRspErrorString.
 * A state change wraps the state in a LockstepStatusParam and is sent through getRspString.
 */
package com.cynovio.tnhruntimelockstep;

import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.web.proto.LockstepStatusParam;

public class LockstepNotification {

    private IGamePlayer gamePlayer;

    public LockstepNotification(IGamePlayer gamePlayer) {
        this.gamePlayer = gamePlayer;
    }

    public void onLockStepLoginProc(int result, String reason) {
        gamePlayer.notifyToGame("onLockStepLoginProc",
                WebProtoUtil.getRspErrorString(result, reason));
    }

    public void onLockStepLogoutProc(int result, String reason) {
        gamePlayer.notifyToGame("onLockStepLogoutProc",
                WebProtoUtil.getRspErrorString(result, reason));
    }

    public void onLockStepReadyProc(int result, String reason) {
        gamePlayer.notifyToGame("onLockStepReadyProc",
                WebProtoUtil.getRspErrorString(result, reason));
    }

    public void onLockStepStateChangedProc(int result, int state, String reason) {
        // Only the state goes into the parameter; reason is not sent for this event.
        LockstepStatusParam lockstepStatusParam = new LockstepStatusParam(state);
        gamePlayer.notifyToGame("onLockStepStateChangedProc",
                WebProtoUtil.getRspString(result, lockstepStatusParam));
    }
}
