/*
 * Decides whether one game's resources are ready to launch and reports the outcome through
 * LoadCallback. CDN games are ready at once. Games with their own tcls endpoint go through
 * loadWithGameState; all others go through loadWithVersionCheck, which copies the tcls resources
 * into the copy folder on a worker thread when the stored version differs from the config's web
 * version. Three per-game preference keys hold state across runs: the last loaded version, the
 * copy folder's modification time, and, in debug builds, the last tcls timestamp.
 * checkModifiedAndLoad runs on the thread pool and then calls load again with checkModified false,
 * which stops it from recursing.
 */
package com.tencent.solromex.social.module.game.download;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.web.WebGameHelper;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;

import solromex.GameConf;

import java.io.File;

/**
 * 游戏运行时加载器
 * 管理游戏从资源检查到就绪的整个生命周期
 */
public class GameRuntimeLoader {

    private GameConf.GameListConf gameConf;
    public final String TAG = "GameRuntime";

    public GameRuntimeLoader(GameConf.GameListConf gameConf) {
        this.gameConf = gameConf;
    }

    /**
     * Exactly one callback method is reached per path, though it may come later on the UI thread.
     * The callback may be null, and every branch checks for that.
     */
    public void load(boolean checkModified, LoadCallback callback) {
        if (gameConf == null) {
            if (callback != null) callback.onFailed(LoadError.configNotExists);
            return;
        }

        // CDN games load from remote URLs, so no local copy or update check is needed.
        if (gameConf.getResType() == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_CDN) {
            if (callback != null) callback.onReady();
            return;
        }

        // A game with its own tcls endpoint is governed only by that updater's state and never
        // uses the version-key copy below.
        TclsConfigUtil.TclsEndpoint endpoint = TclsConfigUtil.getTclsEndpoint(gameConf.getGameId());
        if (endpoint != null) {
            loadWithGameState(checkModified, endpoint, callback);
        } else {
            loadWithVersionCheck(checkModified, callback);
        }
    }

    private void loadWithGameState(boolean checkModified, TclsConfigUtil.TclsEndpoint endpoint, LoadCallback callback) {
        // While that game's updater is running, the endpoint itself is passed as the extra so the
        // caller can tell which update blocks it.
        if (GameTclsUpdater.getInstance(endpoint).isUpdating()) {
            if (callback != null) callback.onBlocked(UpdateBlock.independentTclsGameUpdating, endpoint);
        } else if (checkModified) {
            checkModifiedAndLoad(callback);
        } else if (hasEntranceFile()) {
            if (callback != null) callback.onReady();
        } else {
            if (callback != null) callback.onFailed(LoadError.gameFileNotExists);
        }
    }

    private void loadWithVersionCheck(boolean checkModified, LoadCallback callback) {
        // During a global resource update no copy is started; an existing entrance file is still
        // used, otherwise the load is blocked with a null extra.
        if (ResourceUpdateManager.isUpdating()) {
            Logger.d(TAG, "UpdateManager.isUpdatingResource = true, direct load:" + gameConf.getGameId());
            if (hasEntranceFile()) {
                if (callback != null) callback.onReady();
            } else {
                if (callback != null) callback.onBlocked(UpdateBlock.tclsUpdating, null);
            }
            return;
        }

        int gameId = gameConf.getGameId();
        String webVersion = ConfigUtil.getGameWebVersion(gameId);
        String versionKey = "last_loaded_anchor_web_game_version_" + gameId;
        String cachedVersion = SharePreferenceManager.getInstance().getGlobalEnvSP().getString(versionKey, "");
        String modifiedKey = "last_anchor_web_game_directory_modified_time_" + gameId;
        // On first run the cached version is "", so any configured web version triggers a copy.
        if (!cachedVersion.equals(webVersion)) {
            // onCopying is called on the caller's thread before the copy is posted, so the UI can
            // show progress before work begins.
            if (callback != null) callback.onCopying(CopyMode.copy);
            HandlerFactory.getHandler("handler_thread_normal").post(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    File sourceFile = new File(GameResourcePaths.getResPath(gameId));
                    // If the tcls source folder is missing, nothing is copied and neither
                    // preference key is written, so the next load tries again.
                    if (!sourceFile.exists()) {
                        Logger.e(TAG, "resource file not exists:" + sourceFile.getAbsolutePath());
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onFailed(LoadError.gameFileNotExists);
                            }
                        });
                        return;
                    }

                    Logger.d(TAG, "start copy battleGameResourceFiles,current tcls timestamp:" + ResourceUpdateManager.getCachedTclsTimestamp() +
                            ",sourceFilePath:" + sourceFile.getAbsolutePath());

                    File targetFile = new File(GameResourcePaths.getCopyPath(gameId));

                    FileUtils.copyFiles(sourceFile, targetFile);

                    // The copy folder's modification time is stored so checkModifiedAndLoad can
                    // later detect changes made outside this loader.
                    SharePreferenceManager.getInstance().getGlobalEnvSP().putLong(modifiedKey, targetFile.lastModified());
                    Logger.d(TAG, "copy battleGameResourceFiles success,cost :" + (System.currentTimeMillis() - start) + "ms,targetFilePath:"
                            + targetFile.getAbsolutePath());

                    // The version is stored only after the copy and timestamp succeed; if copying
                    // throws, the version stays stale and the next load copies again.
                    SharePreferenceManager.getInstance().getGlobalEnvSP().putString(versionKey, webVersion);
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onReady();
                        }
                    });
                }
            });
        } else {
            // Defaults to 0, so in debug mode the first load with an unchanged version still
            // copies unless the tcls timestamp is also 0.
            long lastLoadedTclsTime = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong("last_loaded_anchor_web_game_tcls_time_for_debug_" + gameId, 0);
            long currentTclsTime = ResourceUpdateManager.getCachedTclsTimestamp();
            // Only in real debug mode, with the version unchanged but a newer tcls resource set,
            // is the copy forced. The source folder is not checked for existence here.
            if (SocialUtil.isRealDebugMode() && lastLoadedTclsTime != currentTclsTime) {
                if (callback != null) callback.onCopying(CopyMode.copyOnDebugMode);
                CustomToastView.showToastView("DebugOnly：\n游戏版本号无更新，但tcls资源更新了，需要copy");
                HandlerFactory.getHandler("handler_thread_normal").post(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        File sourceFile = new File(GameResourcePaths.getResPath(gameId));
                        File targetFile = new File(GameResourcePaths.getCopyPath(gameId));
                        FileUtils.copyFiles(sourceFile, targetFile);
                        SharePreferenceManager.getInstance().getGlobalEnvSP().putLong(modifiedKey, targetFile.lastModified());
                        Logger.d(TAG, "copy battleGameResourceFiles on Debug Version,lastTclsTime:" + lastLoadedTclsTime + ",currentTclsTime:" + currentTclsTime
                                + ",cost:" + (System.currentTimeMillis() - start) + " ms,sourceFilePath:" + sourceFile.getAbsolutePath() +
                                ",targetFilePath:" + targetFile.getAbsolutePath());
                        // Recording the current tcls timestamp stops the same debug copy from
                        // repeating on the next load.
                        SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("last_loaded_anchor_web_game_tcls_time_for_debug_" + gameId, currentTclsTime);
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onReady();
                            }
                        });
                    }
                });
            } else {
                // Versions match and no debug copy is needed, so readiness depends only on the
                // existing files.
                if (checkModified) {
                    checkModifiedAndLoad(callback);
                } else if (hasEntranceFile()) {
                    if (callback != null) callback.onReady();
                } else {
                    if (callback != null) callback.onFailed(LoadError.gameFileNotExists);
                }
            }
        }
    }

    /**
     * Runs on the thread pool because it touches the file system and preferences, then hands back
     * to load on the UI thread.
     */
    private void checkModifiedAndLoad(LoadCallback callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                int gameId = gameConf.getGameId();
                String versionKey = "last_loaded_anchor_web_game_version_" + gameId;
                String modifiedKey = "last_anchor_web_game_directory_modified_time_" + gameId;
                long lastModified = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong(modifiedKey, 0);

                File configFile = new File(GameResourcePaths.getCopyPath(gameId));
                long currentModified = configFile.lastModified();
                // A stored time of 0 means no copy was ever recorded, so no change is reported. A
                // missing folder gives lastModified 0; with a stored 1000, the 0 differs and
                // counts as modified.
                if (lastModified != 0 && lastModified != currentModified) {
                    configFile.deleteOnExit();
                    // Clearing the version key makes the cached value "", so the following
                    // load(false) sees a version mismatch and copies again on the version-check
                    // path.
                    SharePreferenceManager.getInstance().getGlobalEnvSP().cleanKey(versionKey);
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Called with checkModified false so the reload does not run this
                            // check a second time.
                            load(false, callback);
                        }
                    });
                    Logger.d(TAG, "config file modified," + versionKey + ",lastModified:" + lastModified + ",currentModified:" + currentModified);
                } else {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            load(false, callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks WebGameHelper to resolve an entrance from the load URL and the built-in path; a
     * non-empty result counts as present.
     */
    private boolean hasEntranceFile() {
        return !TextUtils.isEmpty(WebGameHelper.getWebGameEntranceUrl(GameResourcePaths.getResourceUrl(gameConf.getGameId()),
                GameResourcePaths.getEntranceUrl(gameConf.getGameId()), false, "check game entrance file"));
    }

    /**
     * Passed to onBlocked: tclsUpdating comes with a null extra, and independentTclsGameUpdating
     * comes with the blocking endpoint.
     */
    public enum UpdateBlock {
        tclsUpdating,
        independentTclsGameUpdating

    }

    /**
     * Tells onCopying whether the copy came from a version change or from the debug-only tcls
     * timestamp check.
     */
    public enum CopyMode {
        copy,
        copyOnDebugMode
    }

    public enum LoadError {
        configNotExists, //配置不存在
        gameFileNotExists,//游戏资源不存在
        gameFileDeleted//游戏资源已被删除
    }

    public interface LoadCallback {
        void onReady();// 一切就绪，可以进入游戏

        void onCopying(CopyMode mode);//触发拷贝

        void onFailed(LoadError error);//加载失败

        void onBlocked(UpdateBlock updateBlock, Object extra); //load被阻挡住

    }


}
