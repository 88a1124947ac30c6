/*
 * Builds the file paths for a game's resources from its cached config: the source folder inside
 * the tcls resource directory, the folder those files are copied to, the URL the game is loaded
 * from, and the built-in entrance path. Each per-game method returns an empty string when the id
 * is 0 or no config is cached. The base directory comes from the game's own tcls endpoint when one
 * exists, and from the shared ResourceUpdateManager directory otherwise. GameRuntimeLoader copies
 * from getResPath to getCopyPath, so getResourceUrl for non-CDN games points into that copy.
 */
package com.tencent.solromex.social.module.game.download;

import com.tencent.solromex.social.core.web.WebGameHelper;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;

import solromex.GameConf;

import java.io.File;

public class GameResourcePaths {


    /**
     * 获取tcls资源目录下的游戏资源地址，即拷贝的来源地址
     */
    public static String getResPath(int gameId) {
        if (gameId == 0) return "";
        GameConf.GameListConf config = ConfigUtil.getGameConfCached(gameId);
        if (config == null) return "";

        TclsConfigUtil.TclsEndpoint endpoint = TclsConfigUtil.getTclsEndpoint(gameId);
        // With an endpoint the source is the endpoint's resource dir plus "/res/" plus the root
        // path; without one the current shared res dir is used instead.
        String tclsResRootPath = (endpoint != null) ? GameTclsUpdater.getInstance(endpoint).getResourceDir() : ResourceUpdateManager.getCurResDir();
        return tclsResRootPath + "/res/" + WebGameHelper.ensureRootUrlEndfix(config.getUrlRootPath());

    }

    /**
     * 获取游戏资源的tcls更新后拷贝资源的目标地址
     */
    public static String getCopyPath(int gameId) {
        if (gameId == 0) return "";
        GameConf.GameListConf config = ConfigUtil.getGameConfCached(gameId);
        if (config == null) return "";
        TclsConfigUtil.TclsEndpoint endpoint = TclsConfigUtil.getTclsEndpoint(gameId);
        // Unlike getResPath there is no "/res/" segment, so with an endpoint the copy sits beside
        // the res folder in the same directory; without one it goes under client_copy_source.
        String tclsResRootPath = (endpoint != null) ? GameTclsUpdater.getInstance(endpoint).getResourceDir() : ResourceUpdateManager.getCurResDir() + "/client_copy_source/";
        return tclsResRootPath + WebGameHelper.ensureRootUrlEndfix(config.getUrlRootPath());
    }


    /**
     * 获取游戏资源文件实际加载地址
     */
    public static String getResourceUrl(int gameId) {
        if (gameId == 0) return "";
        GameConf.GameListConf config = ConfigUtil.getGameConfCached(gameId);
        if (config == null) return "";
        // CDN games use the configured root and file name as they stand; other games load from the
        // same base as getCopyPath, followed by the file name.
        if (config.getResType() == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_CDN) {
            return config.getUrlRootPath() + config.getUrlFilename();
        } else {
            TclsConfigUtil.TclsEndpoint endpoint = TclsConfigUtil.getTclsEndpoint(gameId);
            String tclsResRootPath = (endpoint != null) ? GameTclsUpdater.getInstance(endpoint).getResourceDir() : ResourceUpdateManager.getCurResDir() + "/client_copy_source/";
            return tclsResRootPath + WebGameHelper.ensureRootUrlEndfix(config.getUrlRootPath()) + config.getUrlFilename();
        }
    }


    public static String getEntranceUrl(int gameId) {
        return getInnerResPath(ConfigUtil.getGameConfCached(gameId));
    }


    public static String getInnerResPath(final GameConf.GameListConf config) {

        if (config == null) return "";

        // Games served through tcls have no built-in copy, so they get an empty path.
        if (ConfigUtil.isTclsGame(config)) return "";

        return ResourceUpdateManager.getInnerResRootPath() + "inner_res/res" + File.separator + WebGameHelper.ensureRootUrlEndfix(config.getUrlRootPath()) + config.getUrlFilename();
    }

}
