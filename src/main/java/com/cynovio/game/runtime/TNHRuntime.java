package com.cynovio.game.runtime;

import android.app.Application;

import com.cynovio.game.runtime.filemanager.GameFileManager;
import com.cynovio.game.runtime.filemanager.IGameFileManager;
import com.cynovio.game.runtime.lockstep.ILockstep;
import com.cynovio.game.runtime.lockstep.LockstepManager;
import com.cynovio.game.runtime.player.GamePlayerCreator;
import com.cynovio.game.runtimebase.log.ILogger;
import com.cynovio.game.runtimebase.log.Logger;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.cynovio.game.runtimebase.util.TNHActivityManager;

/**
 * TNH Game Android Runtime SDK API
 */
public class TNHRuntime {

    /**
     * init TNH Game Android Runtime SDK
     *
     * @param application Application
     */
    public static void init(Application application) {
        // The activity manager is set up first because later code looks up the app and current
        // activity through it.
        TNHActivityManager.getInstance().init(application);
			  EnvironmentUtil.setContext(application);
        // Player setup runs last, after the activity manager and environment context are in place.
        GamePlayerCreator.initPlayer(application);
    }

    /**
     * set log listener
     *
     * @param iLogger listener
     */
    public static void setOnLogListener(ILogger iLogger) {
        Logger.setLogger(iLogger);
    }

    /**
     * set runtime running platform
     *
     * @param platform  platform name
     */
    public static void setRunningPlatform(String platform) {
       // Passes the platform name straight to the player creator.
       GamePlayerCreator.setRunningPlatform(platform);
    }


    /**
     * install a custom udp lockstep
     *
     * @param lockstep lockstep implementation
     */
    public static void installUdpLockstep(ILockstep lockstep) {
        // Replaces the lockstep implementation held by the manager singleton.
        LockstepManager.getInstance().install(lockstep);
    }

    /**
     * install a custom game file manager
     *
     * @param manager file manager implementation
     */
    public static void installGameFileManager(IGameFileManager manager) {
        // Replaces the file manager implementation held by the singleton.
        GameFileManager.getInstance().install(manager);
    }
}
