/*
 * Callbacks for lockstep events: state changes with a reason, readiness with a key, and login and
 * logout per game id.
 */
package com.cynovio.game.runtime.lockstep;

public interface ILockstepListener {

    void OnLockStepStateChangedProc(int resId, int state, String reason);

    void OnLockStepReadyProc(int resId, String lockstepKey);

    void OnLockStepLoginProc(int gameId, String val);

    void OnLockStepLogoutProc(int gameId, String val);

}
