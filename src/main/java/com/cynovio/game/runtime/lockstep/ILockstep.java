/*
 * Contract for a pluggable lockstep module: create with the host Activity, register its API on a
 * player, stop all.
 */
package com.cynovio.game.runtime.lockstep;

import android.app.Activity;
import android.os.Bundle;

import com.cynovio.game.runtimebase.player.IGamePlayer;

public interface ILockstep {

    void stopAll();


    void onCreate(Activity context, Bundle savedInstanceState);

    void registerLockstepApi(IGamePlayer player);


}
