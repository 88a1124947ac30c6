/*
 * Builds local or CDN addresses for a console game's web files, and keeps a per-user sound switch
 * for each game. Each address method returns an empty string for game id 0 or for a game with no
 * cached config. Otherwise it uses the game's own update endpoint directory when TclsConfigUtil
 * has one, and the shared current resource directory when it does not. The sound methods read and
 * write the user preference store, with a per-game cache that is dropped whenever that store
 * object changes.
 */
package com.tencent.solromex.social.module.game.console;

import com.tencent.solromex.social.core.web.WebGameHelper;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.GameConf;

import java.util.HashMap;

public class ConsoleGameUtils {

    /**
     * Sound flags keyed by game id; they are only valid while soundCacheOwner is the store they
     * were read from.
     */
    private static HashMap<Integer, Boolean> soundEnabledCache = new HashMap<>();

    /**
     * The user preference store the cached entries were read from.
     */
    private static Object soundCacheOwner;

    /**
     * With no endpoint, the result is the current resource dir, then "/res/", then the config's
     * root path passed through WebGameHelper.ensureRootUrlEndfix.
     */
    public static String getGameUrl(int gameId) {
        if (gameId == 0) {
            return "";
        }
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        if (gameConf == null) {
            return "";
        }
        TclsConfigUtil.TclsEndpoint point = TclsConfigUtil.getTclsEndpoint(gameId);
        String dir = point != null ? GameTclsUpdater.getInstance(point).getResourceDir() : ResourceUpdateManager.getCurResDir();
        return dir + "/res/" + WebGameHelper.ensureRootUrlEndfix(gameConf.getUrlRootPath());
    }

    public static String getCopySourceUrl(int gameId) {
        if (gameId == 0) {
            return "";
        }
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        if (gameConf == null) {
            return "";
        }
        TclsConfigUtil.TclsEndpoint point = TclsConfigUtil.getTclsEndpoint(gameId);
        // only the default resource dir gets the copy-source subfolder appended
        return (point != null ? GameTclsUpdater.getInstance(point).getResourceDir() : ResourceUpdateManager.getCurResDir() + "/client_copy_source_console_game/")
            + WebGameHelper.ensureRootUrlEndfix(gameConf.getUrlRootPath());
    }

    public static String getGameResourceUrl(int gameId) {
        if (gameId == 0) {
            return "";
        }

        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        if (gameConf == null) {
            return "";
        }
        // CDN games skip the local directories entirely: the address is the configured root path
        // joined directly to the file name, with no ensureRootUrlEndfix step.
        if (gameConf.getResType() == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_CDN) {
            return gameConf.getUrlRootPath() + gameConf.getUrlFilename();
        }

        TclsConfigUtil.TclsEndpoint point = TclsConfigUtil.getTclsEndpoint(gameId);
        return (point != null ? GameTclsUpdater.getInstance(point).getResourceDir() : ResourceUpdateManager.getCurResDir() + "/client_copy_source_console_game/")
            + WebGameHelper.ensureRootUrlEndfix(gameConf.getUrlRootPath()) + gameConf.getUrlFilename();
    }

    /**
     * A missing preference counts as enabled; the result is cached per gameId for the current user.
     */
    public static boolean isSoundEnabled(int gameId) {
        Object sp = SharePreferenceManager.getInstance().getUserSP();
        // This is an identity comparison, so when the user store object changes, such as after a
        // user switch, every cached flag is discarded before the lookup.
        if (sp != soundCacheOwner) {
            soundEnabledCache.clear();
            soundCacheOwner = sp;
        }
        if (soundEnabledCache.containsKey(gameId)) {
            return soundEnabledCache.get(gameId);
        }
        // For game 7 the key is console_game_sound_enable_7, and setSoundEnabled must build the
        // same key.
        String key = "console_game_sound_enable_" + gameId;
        boolean v = SharePreferenceManager.getInstance().getUserSP().getBoolean(key, true);
        soundEnabledCache.put(gameId, v);
        return v;
    }

    public static void setSoundEnabled(int gameId, boolean value) {
        String key = "console_game_sound_enable_" + gameId;
        SharePreferenceManager.getInstance().getUserSP().putBoolean(key, value);
        // Updates the cache too, so the next isSoundEnabled call needs no store read unless the
        // user store has changed in the meantime.
        soundEnabledCache.put(gameId, value);
    }
}
