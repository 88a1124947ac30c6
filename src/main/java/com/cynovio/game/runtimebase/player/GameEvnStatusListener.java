/*
 * Callback interface for game environment events: activity results, answered with a boolean, and
 * destruction, which passes the related GameResource.
 */
package com.cynovio.game.runtimebase.player;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.cynovio.game.runtimebase.resource.GameResource;

public interface GameEvnStatusListener {
    boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onDestroy(GameResource res);
}
