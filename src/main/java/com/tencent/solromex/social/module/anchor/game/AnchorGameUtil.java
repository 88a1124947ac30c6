package com.tencent.solromex.social.module.anchor.game;

import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.resource.ResourceUpdateManager;

import solromex.GameConf;

public class AnchorGameUtil {

    /**
     * Falls back to a fixed placeholder name when no config exists for gameId.
     */
    public static String getGameName(int gameId) {
        String ret = "未知游戏";
        GameConf.GameListConf conf = ConfigUtil.findGameConf(gameId);
        if (conf != null) {
            ret = conf.getGameName();
        }
        return ret;
    }

    /**
     * False when the game has no config. A negative compareVersion result against the fixed
     * version string counts as too old.
     */
    public static boolean isVersionTooOld(int gameId) {
        GameConf.GameListConf conf = ConfigUtil.findGameConf(gameId);
        if (conf != null) {
            int ret = ResourceUpdateManager.compareVersion("0.0.180.942", conf.getAndroidMinVersion());
            if (ret < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A game this client cannot run (its conf asks for a newer client) is kept out of the
     * visible game list.
     */
    public static boolean isHiddenGame(int gameId) {
        return isVersionTooOld(gameId);
    }
}
