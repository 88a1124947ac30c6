/*
 * Process-wide singleton that forwards lockstep calls to an ILockstep supplied at runtime. It uses
 * a no-op default until install gets a non-null implementation, so player setup and teardown can
 * call it whether or not a lockstep module is present.
 */
package com.cynovio.game.runtime.lockstep;

import android.app.Activity;
import android.os.Bundle;

import com.cynovio.game.runtimebase.player.IGamePlayer;

public class LockstepManager {


    private static ILockstep EMPTY = new ILockstep() {

        @Override
        public void stopAll() {

        }

        @Override
        public void onCreate(Activity context, Bundle savedInstanceState) {

        }

        @Override
        public void registerLockstepApi(IGamePlayer player) {

        }

    };
    private String TAG = "LockstepManager";
    private boolean installed = false;

    /**
     * Install only swaps this reference, so calls made before install stay on the no-op object and
     * are not replayed afterwards.
     */
    ILockstep lockSteper = EMPTY;

    private LockstepManager() {

    }

    public static final LockstepManager getInstance() {
        return SINGLE.INSTANCE;
    }

    /**
     * Null is ignored; a later non-null call replaces the earlier implementation.
     */
    public void install(ILockstep lockSteper) {
        if (lockSteper != null) {
            installed = true;
            this.lockSteper = lockSteper;
        }
    }

    public boolean isInstalled() {
        return installed;
    }


    public void onCreate(Activity context, Bundle savedInstanceState) {

        this.lockSteper.onCreate(context, savedInstanceState);
    }


    public void stopAll() {
        this.lockSteper.stopAll();
    }


    public void registerLockstepApi(IGamePlayer player) {
        this.lockSteper.registerLockstepApi(player);
    }


    /**
     * Lazy holder: INSTANCE is built once, on the first getInstance call.
     */
    private static class SINGLE {
        public final static LockstepManager INSTANCE = new LockstepManager();
    }

}
