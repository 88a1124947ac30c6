/*
 * Process-wide singleton that forwards each game file call to an IGameFileManager supplied at
 * runtime. Until install receives a non-null implementation, calls go to a no-op object, so
 * callers can use it without checking isInstalled first. The temp-folder cleanup and the Fragment
 * or Activity registration calls are passed through unchanged.
 */
package com.cynovio.game.runtime.filemanager;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cynovio.game.runtimebase.player.IGamePlayer;

public class GameFileManager {

    /**
     * Default target whose methods all do nothing, so calls made before install are silently
     * ignored.
     */
    private static final IGameFileManager EMPTY = new IGameFileManager() {

        @Override
        public void clearTempFolder(int resId) {

        }

        @Override
        public void destroy() {

        }


        @Override
        public void clearAllTempFolder() {

        }

        @Override
        public void registerGameFileManagerApi(int gameId, Fragment context, IGamePlayer player) {

        }

        @Override
        public void registerGameFileManagerApi(int gameId, Activity activity, IGamePlayer player) {

        }

    };
    private String TAG = "GameFileManager";
    private boolean installed = false;

    /**
     * Package-private, so code in this package can read or replace it directly without changing
     * the installed flag.
     */
    IGameFileManager gameFileManager = EMPTY;

    private GameFileManager() {

    }

    public static final GameFileManager getInstance() {
        return SINGLE.INSTANCE;
    }

    /**
     * A null argument leaves the current target and flag untouched; a later non-null call replaces
     * the earlier implementation, and installed never returns to false.
     */
    public void install(IGameFileManager gameFileManager) {
        if (gameFileManager != null) {
            installed = true;
            this.gameFileManager = gameFileManager;
        }
    }

    public boolean isInstalled() {
        return installed;
    }

    public void clearTempFolder(int resId) {
        this.gameFileManager.clearTempFolder(resId);
    }


    /**
     * 清理所有小游戏的临时文件目录
     */
    public void clearAllTempFolder() {
        this.gameFileManager.clearAllTempFolder();
    }

    public void registerGameFileManagerApi(int gameId, Fragment context, IGamePlayer player) {
        this.gameFileManager.registerGameFileManagerApi(gameId, context, player);
    }

    public void registerGameFileManagerApi(int gameId, Activity context, IGamePlayer player) {
        this.gameFileManager.registerGameFileManagerApi(gameId, context, player);
    }

    /**
     * Lazy holder: the JVM builds INSTANCE once, the first time getInstance touches SINGLE, with
     * no explicit locking.
     */
    private static class SINGLE {
        public final static GameFileManager INSTANCE = new GameFileManager();
    }

}
