package com.tencent.solromex.init;

import com.cynovio.filemanager.GameFileManagerImpl;
import com.cynovio.game.runtime.TNHRuntime;
import com.cynovio.tnhruntimelockstep.TNHLockstepImpl;
import com.tencent.solromex.tinker.BaseAppLike;

/**
 * Starts the H5 game runtime; BaseAppLike.initTNHRuntime loads this class by name and calls init().
 */
public class GamePlayerRuntimeIniter {

    public static void init() {
        TNHRuntime.init(BaseAppLike.getTheApplication());
        TNHRuntime.installGameFileManager(GameFileManagerImpl.getInstance());
        TNHRuntime.installUdpLockstep(TNHLockstepImpl.getInstance());
    }
}
