/*
 * Decides whether a game's TCLS resources must be updated, downloads extra CDN files for a game,
 * and on a first extract fetches an IFS archive and hands it to ApolloIIPSManager. The static
 * tclsVersionCache is shared state: cacheInvalidTclsVersion writes it, clearTclsVersionCache
 * empties it, and checkTclsNeedUpdate reads it through getCachedTclsVersion, where a cached value
 * can replace the server's latest version. In downloadExtraCdnFiles, each file's callbacks copy
 * the file on a worker thread and then count the outcome on the UI thread in one shared tally; the
 * listener is told once every entry has resolved. downloadIfsIfNecessary chains three steps: index
 * JSON download, archive download, then extraction. Each step reports progress and ends with one
 * onFirstExtractResult call.
 */
package com.tencent.solromex.social.module.game.download;

import android.text.TextUtils;

import com.apollo.iips.ApolloIIPSUpdateCallBack;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.download.BaseFileDownloadCallback;
import com.tencent.solromex.social.core.download.FileDownloadCallback;
import com.tencent.solromex.social.core.download.GameResourceDownloadManager;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.WebGameHelper;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.txlivevideo.common.file.FileExistUtils;
import com.tencent.zennoren.apollo.iips.ApolloIIPSManager;
import com.tencent.zennoren.apollo.iips.IIPSMobileErrorCodeCheck;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.GameConf;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers only; the single piece of state is the static version cache, which lives for the
 * process until clearTclsVersionCache empties it.
 */
public class GameDownloadUtil {

    // tcls 版本缓存
    private static HashMap<String, String> tclsVersionCache = new HashMap<>();

    /**
     * 获取 game tcls游戏是否需要更新
     */
    public static boolean needsTclsUpdate(int gameId) {
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);

        // An unknown game id counts as needing an update here, while checkTclsNeedUpdate returns
        // false for the same case.
        if (gameConf == null) return true;

        // Only the game-TCLS resource type gets the full version and file check; the plain TCLS
        // type and any other type return false without looking at local files.
        if (gameConf.getResType() == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_GAME_TCLS) {
            return checkTclsNeedUpdate(gameId);
        } else if (gameConf.getResType() == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_TCLS) {
            return false;
        }

        return false;
    }

    /**
     * 是否从sdcard加载游戏资源
     */
    public static boolean isLoadFromSdcard() {
        // Both conditions are needed, so outside a real debug build the stored preference has no
        // effect and resources always come from the updater's own directory.
        return SocialUtil.isRealDebugMode() && SharePreferenceManager.getInstance().getUserSP().getBoolean("web_game_load_from_sdcard", false);
    }

    /**
     * 清除 TclsVersionCache
     */
    public static void clearTclsVersionCache() {
        // After clearing, checkTclsNeedUpdate falls back to the server's latest version for every
        // game until new entries are cached.
        tclsVersionCache.clear();
        Logger.i("GameDownloadUtil", "clearTclsGameVersionCache");
    }

    /**
     * 缓存tcls版本
     */
    public static void cacheInvalidTclsVersion(int gameId, String localVersion, String serverMinLatestVersion) {
        // The key joins the game id and version with an underscore, so game 7 with "2.0.1" becomes
        // "7_2.0.1". A second call with the same key overwrites the earlier value.
        String key = gameId + "_" + localVersion;
        tclsVersionCache.put(key, serverMinLatestVersion);
        Logger.e("GameDownloadUtil", "saveInvalidTclsGameVersion: " + key + "  --  " + serverMinLatestVersion);
    }

    /**
     * The key is gameId + "_" + localVersion, the same format cacheInvalidTclsVersion writes. For
     * example, game 12 with version "1.2.3" uses key "12_1.2.3".
     */
    public static String getCachedTclsVersion(int gameId, String localVersion) {
        String key = gameId + "_" + localVersion;

        // Returns null when nothing was cached; the caller treats null and an empty string the
        // same way through TextUtils.isEmpty.
        return tclsVersionCache.get(key);
    }

    /**
     * 检查资源游戏是否需要更新，如果本地不存在直接返回true
     */
    public static boolean checkTclsNeedUpdate(int gameId) {
        // The decision is built in phases: config and endpoint guards, the version comparison, a
        // forced debug check when versions are current, and finally a completeness check on local
        // files.
        GameConf.GameListConf gameConfig = ConfigUtil.getGameConfCached(gameId);
        if (gameConfig == null) return false;

        // Loading from the sdcard skips every version and file check, so debug builds using local
        // files never trigger a download.
        if (isLoadFromSdcard()) return false;

        TclsConfigUtil.TclsEndpoint tclsEndpoint = TclsConfigUtil.getTclsEndpoint(gameId);
        // Without an endpoint there is no updater to ask, so the game is treated as up to date.
        if (tclsEndpoint == null) return false;

        // The updater for this endpoint supplies the installed version, the resource directory and
        // the list of files still to download.
        GameTclsUpdater tclsUpdater = GameTclsUpdater.getInstance(tclsEndpoint);

        String curGameVersion = tclsUpdater.getCurGameVersion();
        String serverMinVersion = gameConfig.getMinWebVersion();
        String serverLatestVersion = gameConfig.getCurWebVersion();

        // 优先使用缓存的最新版本
        String cacheLatestVersion = getCachedTclsVersion(gameId, serverLatestVersion);
        // The cached version replaces the server's latest version only when it equals the
        // installed version. This stops an installed version already recorded as the replacement
        // from being downloaded again.
        if (!TextUtils.isEmpty(cacheLatestVersion)) {
            // The lookup key uses the server's latest version, so game 12 with curWebVersion "1.3"
            // reads entry "12_1.3". A cached value that differs from the installed version is only
            // logged, and the server value stays in use.
            if (!cacheLatestVersion.equals(curGameVersion)) {
                Logger.e("GameDownloadUtil", "checkNeedUpdateGameTcls cachedLastestVersion is " + cacheLatestVersion + " not equal localVersion is " + curGameVersion);
            } else {
                Logger.e("GameDownloadUtil", "checkNeedUpdateGameTcls use cachedLastestVersion " + cacheLatestVersion + " curWebVersion is " + serverLatestVersion);
                serverLatestVersion = cacheLatestVersion;
            }

        }

        // Starts false. Later steps only ever set it to true, so any single reason is enough to
        // require an update.
        boolean needsUpdate = false;

        // Example: installed "1.2", minimum "1.0", latest "1.5". The second comparison is
        // negative, so the branch is entered. Installed "1.5" with the same bounds skips it and
        // goes to the debug check.
        if (ResourceUpdateManager.compareVersion(curGameVersion, serverMinVersion) < 0 // 低于最小支持版本
                || ResourceUpdateManager.compareVersion(curGameVersion, serverLatestVersion) < 0 // 低于最新支持版本
                ) {

            // If the installed version is at or above the minimum but below the latest, the update
            // is optional. It is skipped for a single-player game with no network, so that game
            // can still be played offline. A version below the minimum always needs an update.
            if (ResourceUpdateManager.compareVersion(curGameVersion, serverMinVersion) >= 0) {
                // Example: installed "1.2" with minimum "1.0". With no network, a single-player
                // game stays false and can launch its installed files; any other game type updates
                // anyway.
                if (NetworkUtil.isNetworkAvailable()
                        || gameConfig.getGameType() != GameConf.ResGameListType.RES_GAME_LIST_TYPE_SINGLE_GAME) { // 有网络或非单机游戏时更新
                    needsUpdate = true;
                }
            } else {
                // Below the minimum the installed files are not usable at all, so network state
                // and game type are not consulted.
                needsUpdate = true;
            }
        } else {
            // When the versions are up to date, an update is forced only in a real debug build.
            // That build must not be in test-unlimited, online or pre mode, and the local task
            // timestamp for this endpoint must be no newer than the last login.
            if(SharePreferenceManager.getInstance().getGlobalStaticSP().getLong("apolloresc_timestamp_gametcls_local_task_" + tclsEndpoint.getEndpointKey(), 0) > SharePreferenceManager.getInstance().getUserSP().getLong("last_login_timestamp", 0)
                    || SocialUtil.isTestUnlimitedMode() || SocialUtil.isCurrentOnlineOrPre() || !SocialUtil.isRealDebugMode()){
                // 非调试环境或本地任务时间戳较新时无需更新
            }else {
                if (SocialUtil.isRealDebugMode()) {
                    CustomToastView.showToastView("Debug版本检查游戏更新中");
                }
                // A forced debug update skips the file completeness check below, since that check
                // runs only while needsUpdate is still false.
                needsUpdate = true;
            }
        }

        // Even with current versions, resources can be incomplete on disk. Either a missing entry
        // file or pending CDN files turns the result to true.
        if (!needsUpdate) {
            // The entry path is the resource dir, then the root path with its ending ensured by
            // WebGameHelper.ensureRootUrlEndfix, then the file name.
            String gameEntranceFilePath = tclsUpdater.getResourceDir() + WebGameHelper.ensureRootUrlEndfix(gameConfig.getUrlRootPath()) + gameConfig.getUrlFilename();
            // Example: resource dir "/res/", root path "game" and file "index.html" give an entry
            // path built from those three parts. If that file is missing, an update is requested
            // so the updater can restore it.
            if (!TextUtils.isEmpty(gameEntranceFilePath) && !FileUtils.isFileExist(gameEntranceFilePath)) {
                Logger.e("GameDownloadUtil", gameId + gameConfig.getGameName() + " checkNeedUpdateGameTcls, do not need update, but gameEntranceFile cannot found! curGameVersion:" + tclsUpdater.getCurGameVersion() +
                        ", entranceFilePath:" + gameEntranceFilePath);
                needsUpdate = true;
            }


            // A null or empty map means nothing is pending; any entry, even one, forces the
            // update.
            HashMap<String, String> unDownloadedFiles = tclsUpdater.getFilesToDownload();
            if (null != unDownloadedFiles && unDownloadedFiles.size() > 0) {
                Logger.e("GameDownloadUtil", gameId + gameConfig.getGameName() + " checkNeedUpdateGameTcls, do not need update, but has undownloaded cdn files unDownloadedFiles:" + unDownloadedFiles);
                needsUpdate = true;
            }

        }


        // True tells the caller to run the TCLS update before launching; false means the installed
        // files can be used as they are.
        return needsUpdate;
    }

    /**
     * 下载tcls附加cdn文件
     * @param finalDownloadMap  需要下载的cdn文件, src -> dstFileName
     * @param dirPath   保存下载文件的地址
     */
    public static void downloadExtraCdnFiles(HashMap<String, String> finalDownloadMap, String dirPath, String gameName,
                                             final IResultListener<Boolean> listener) {

        // With an empty map or an empty directory, nothing is downloaded and the listener gets
        // success on the UI thread straight away.
        if (finalDownloadMap.size() > 0 && !TextUtils.isEmpty(dirPath)) {
            // 有没有下载的cdn文件
            Logger.i("GameDownloadUtil", "downloadGameExtraCdnFiles "+ dirPath + ", finalDownloadMap - " + finalDownloadMap);
            // The directory is created before any download so the later copies into dstPath have a
            // parent to write into.
            FileUtils.ensureDirectory(new File(dirPath));


            // The tally is changed only inside postUI runnables. All updates run on the UI thread,
            // so the counters need no locking.
            final CdnDownloadTally tally = new CdnDownloadTally();
            // total is fixed before the first download is started, so every completion check
            // compares against the full number of entries.
            tally.total = finalDownloadMap.size();


            // 下载每个文件
            for (Iterator<Map.Entry<String, String>> it = finalDownloadMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                final String srcUrl = entry.getKey();
                final String fileName = entry.getValue();
                // Example: dirPath "/data/g" and fileName "a.png" give "/data/g/a.png". A dirPath
                // already ending in the separator gets no second one.
                final String dstPath = dirPath + (dirPath.endsWith(File.separator) ? "" : File.separator) + fileName;

                // Each entry gets its own download and callback. The callback captures that
                // entry's srcUrl, fileName and dstPath, while sharing the one tally.
                GameResourceDownloadManager.getInstance().downloadFile(srcUrl, new FileDownloadCallback() {
                    @Override
                    public void onInitStatus(String url, String key, String tag) {
                        Logger.i("GameDownloadUtil", "downloadGameExtraCdnFiles onInitStatus : " + url);
                    }

                    @Override
                    public void onWait(String url, String key, String tag) {

                    }

                    @Override
                    public void onStartDownload(String url, String key, String tag) {
                        Logger.i("GameDownloadUtil", "downloadGameExtraCdnFiles onStartDownload : " + url);
                    }

                    @Override
                    public void onProgress(String url, String key, String tag, float progress, int range, int rate) {

                    }

                    @Override
                    public void onPause(String url, String key, String tag, float progress, int range, int rate) {

                    }

                    @Override
                    public void onSuccess(String url, String downSavePath, String tag) {
                        // downSavePath is where the download manager stored the file. It is copied
                        // rather than used directly so the file ends up under dirPath with the
                        // requested name.
                        Logger.i("GameDownloadUtil", "downloadGameExtraCdnFiles " + url + " " + downSavePath);
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                // The copy runs on a worker thread to keep file I/O off the
                                // download callback's thread.
                                final boolean copyFile = FileUtils.copyFile(downSavePath, dstPath);
                                Logger.i("GameDownloadUtil", "downloadGameExtraCdnFiles copyTask - " + copyFile + ", srcUrl = " + srcUrl + " dstPath = " + fileName);
                                if (copyFile) {
                                    String key = gameName + "_" + fileName;
                                    // On a successful copy, the source URL is stored under
                                    // gameName + "_" + fileName. This records which URL each
                                    // destination file came from.
                                    SharePreferenceManager.getInstance().getGlobalStaticSP().putString(key, srcUrl);
                                }
                                // The outcome is counted back on the UI thread, after the copy and
                                // the preference write have finished.
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (copyFile) {
                                            tally.successNum ++;
                                        } else{
                                            tally.errorNum ++;
                                            // -10086 marks a copy failure, as opposed to a
                                            // download error code.
                                            tally.errorCode = -10086;
                                            tally.errorMessage = "拷贝资源失败";
                                        }
                                        // Called after every single outcome; only the call that
                                        // brings the counts up to total reports to the listener.
                                        checkExtraDownloadFinished(tally, dirPath, gameName, listener);
                                    }
                                });

                            }
                        });

                    }

                    @Override
                    public void onError(String url, String key, String tag, int errorCode, String errorMsg) {
                        Logger.i("GameDownloadUtil", "downloadGameExtraCdnFiles onError : " + url + " " + errorCode + " " + errorMsg);

                        // A download failure counts as one resolved entry. errorCode and
                        // errorMessage are overwritten, so with several failures the listener sees
                        // the last one that was counted.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                tally.errorNum ++;
                                tally.errorCode = errorCode;
                                tally.errorMessage = errorMsg;
                                checkExtraDownloadFinished(tally, dirPath, gameName, listener);
                            }
                        });
                    }
                });
            }
        } else {

            // A null listener is allowed; the call then does nothing.
            if (null != listener) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(true);
                    }
                });

            }

        }

    }

    /**
     * Example: total 3 with two copies done and one download error. The third outcome makes 2 + 1
     * equal 3, and the listener gets onError with the stored code. With three successes it gets
     * onSuccess(true) instead.
     */
    private static void checkExtraDownloadFinished(CdnDownloadTally tally, String dirPath, String gameName, IResultListener<Boolean> listener) {

        // Completion is reported only when every entry has resolved. An entry whose callback never
        // fires leaves the listener uncalled.
        if(tally.total == tally.successNum + tally.errorNum){
            Logger.i("GameDownloadUtil", "downloadGameExtraCdnFiles allTaskFinish, successNum=" + tally.successNum + " errorNum=" + tally.errorNum);
            // One failed entry is enough to report an error, even if every other file copied.
            if (tally.errorNum == 0) {
                if (null != listener) {
                    listener.onSuccess(true);
                }

            } else {
                Logger.e("GameDownloadUtil", "downloadGameExtraCdnFiles error!");
                if (null != listener) {
                    listener.onError(tally.errorCode, tally.errorMessage);
                }
            }
        }


    }

    /**
     * One instance per downloadExtraCdnFiles call, shared by all its callbacks. It holds counts
     * plus only the most recent error's code and message.
     */
    private static class CdnDownloadTally{
        public int total;
        public int successNum;
        public int errorNum;

        public int errorCode;
        public String errorMessage;
    }


    /**
     * Progress always arrives with stage 10 and resource id "first_extract". Every started path
     * ends with isSuccess true, including failures, so callers tell success from failure by
     * errorCode; only the no-extraction case passes false.
     */
    public interface FirstExtractListener{
        void onFirstExtractProgress(int curVersionStage, String resId, String resName, String sizeDesc, float progress, String desc);
        void onFirstExtractResult(boolean isSuccess, int errorCode, String desc);
    }

    /**
     * 首次解压时，先去下载配置中的ifs，然后再解压
     */
    public static void downloadIfsIfNecessary(boolean needFirstExtract, final ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo apolloIIPSVersionInfo, final ApolloIIPSManager.RequestParam requestParam, TclsConfigUtil.TclsEndpoint tclsEndpoint, FirstExtractListener ifsExtractListener) {
        // Stays null unless a first extract is needed and no version is present. A null value
        // leads straight to the no-extraction result at the end.
        String ifsJsonUrl = null;

        if (needFirstExtract && apolloIIPSVersionInfo != null && apolloIIPSVersionInfo.newAppVersion != null) {
            if (apolloIIPSVersionInfo.newAppVersion.versionNumberOne == 0
                    && apolloIIPSVersionInfo.newAppVersion.versionNumberTwo == 0
                    && apolloIIPSVersionInfo.newAppVersion.versionNumberThree == 0
                    && apolloIIPSVersionInfo.newAppVersion.versionNumberFour == 0) {

                Logger.e("GameDownloadUtil", "handleDownloadIfsIfNecessary firstDownload but version is empty!!!");

                // The URL is built from the endpoint's game id and TCLS environment number, so
                // each environment reads its own latest-resource index.
                ifsJsonUrl = "https://cdn.game-resources.example/game_tcls/" + tclsEndpoint.getGameId() + "/app_res_latest_" + tclsEndpoint.getTclsEnv().getNumber() +".json";
            }
        }
        // A non-empty URL starts the index download; otherwise no download runs and only the
        // listener is told.
        if (!TextUtils.isEmpty(ifsJsonUrl)) {
            Logger.e("GameDownloadUtil", "handleDownloadIfsIfNecessary download JsonFile   " + ifsJsonUrl);

            if (ifsExtractListener != null) {
                // Progress is reported on a fixed scale. 0.70 means the index download started,
                // 0.75 means it finished, 0.75 to 0.85 tracks the archive download, and 0.88 means
                // the archive arrived and extraction is starting.
                ifsExtractListener.onFirstExtractProgress(10, "first_extract", "", "", 0.70f, "");
            }
            // 下载ifs的json文件
            GameResourceDownloadManager.getInstance().downloadFile(ifsJsonUrl, new BaseFileDownloadCallback() {
                @Override
                public void onSuccess(String url, String downSavePath, String tag) {
                    // The index file has arrived, so progress moves from 0.70 to 0.75 before
                    // parsing.
                    if (ifsExtractListener != null) {
                        ifsExtractListener.onFirstExtractProgress(10, "first_extract", "", "", 0.75f, "");
                    }
                    // 解析json为ifs文件下载地址
                    long filesize = 0;
                    // The file is read only if it exists at the reported path; otherwise
                    // ifsDownloadUrl stays null.
                    boolean isFileExist = FileUtils.isFileExist(downSavePath);
                    String ifsDownloadUrl = null;
                    String ifsFileName = null;
                    if (isFileExist) {
                        StringBuilder content = FileExistUtils.readFile(downSavePath, "UTF-8");
                        // TextUtils.isEmpty takes the StringBuilder as a CharSequence, so an empty
                        // file is skipped before parsing.
                        if (content != null && !TextUtils.isEmpty(content)) {
                            try {
                                // Malformed JSON throws and is caught below. That leaves the URL
                                // null, which ends in the -10000 result rather than an exception.
                                JSONObject json = new JSONObject(content.toString());
                                JSONArray array = json.optJSONArray("filelist");
                                if (array != null && array.length() > 0) {
                                    // Only the first entry of "filelist" is used. optString
                                    // returns "" for a missing key, so an entry with no "url" ends
                                    // in the "无法获取ifs下载地址" result below.
                                    JSONObject filelist = array.optJSONObject(0);
                                    if (filelist != null) {
                                        ifsDownloadUrl = filelist.optString("url");
                                        ifsFileName = filelist.optString("filename");
                                        // filesize is only logged; the download does not check the
                                        // received size against it.
                                        filesize = filelist.optLong("filesize");
                                    }
                                }
                            } catch (Exception e) {
                                Logger.e("GameDownloadUtil", "parse backupGameIfsJsonUrl error" + content, e);
                            }
                        }
                    }

                    Logger.e("GameDownloadUtil", "handleDownloadIfsIfNecessary download JsonFile  onSuccess " + downSavePath + ",\n isFileExist = "
                            + isFileExist + " ifsFileName = " + ifsFileName + " ifsFileSize = " + filesize + " ifsDownloadUrl = " + ifsDownloadUrl);

                    // An index that is missing, empty or cannot be parsed also lands here. The
                    // listener gets isSuccess true with code -10000.
                    if (TextUtils.isEmpty(ifsDownloadUrl)) {
                        // The listener may be null, in which case a missing URL ends the flow
                        // silently.
                        if (ifsExtractListener != null) {
                            ifsExtractListener.onFirstExtractResult(true, -10000, "无法获取ifs下载地址");
                        }
                    } else { // 开始下载ifs文件
                        // A final copy is needed because the anonymous callback below captures the
                        // name for setFirstExtractInfo.
                        final String finalIfsFileName = ifsFileName;
                        // The archive is saved under requestParam.ifsPath using the file name from
                        // the index. An empty name would save it to the directory path plus a
                        // separator.
                        GameResourceDownloadManager.getInstance().downloadFile(ifsDownloadUrl, requestParam.ifsPath + File.separator + ifsFileName, new BaseFileDownloadCallback() {

                            // Only archive progress is forwarded. Index progress is ignored, so
                            // the reported value holds at 0.70 until the index finishes.
                            @Override
                            public void onProgress(String url, String key, String tag, float progress, int range, int rate) {
                                if (ifsExtractListener != null) {
                                    // Download progress is scaled into a 10% band. For example, a
                                    // download progress of 0.5 is reported as 0.75 + 0.05 = 0.80.
                                    ifsExtractListener.onFirstExtractProgress(10, "first_extract", "", "", 0.75f + (progress * 0.10f), "");
                                }
                            }

                            @Override
                            public void onSuccess(String url, String downSavePath, String tag) {
                                Logger.e("GameDownloadUtil", "handleDownloadIfsIfNecessary download IfsFile  onSuccess " + downSavePath);
                                if (ifsExtractListener != null) {
                                    // 0.88 is the last progress value sent. Extraction progress
                                    // from the download listener is not forwarded, so the value
                                    // stays there until the result arrives.
                                    ifsExtractListener.onFirstExtractProgress(10, "first_extract", "", "", 0.88f, "");
                                }

                                // ifs下载成功，执行解压任务
                                ApolloIIPSManager.DownloadListener downloadListener = new ApolloIIPSManager.DownloadListener() {

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onGetNewVersionInfo(ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo startServerVersionInfo) {
                                        Logger.e("GameDownloadUtil", "handleDownloadIfsIfNecessary firstExtract  onGetNewVersionInfo " + startServerVersionInfo);
                                    }

                                    // Extraction progress is dropped here, which is why the
                                    // reported value stays at 0.88 during extraction.
                                    @Override
                                    public void onProgress(int curVersionStage, String resId, String resName, String sizeDesc, float progress, String desc, boolean isBlocking) {

                                    }

                                    @Override
                                    public void onFinish(ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo finishServerVersionInfo, long finalDownloadedSize, String downloadedSizeDesc, boolean isBlocking) {
                                        Logger.e("GameDownloadUtil", "handleDownloadIfsIfNecessary firstExtract  onFinish " + finishServerVersionInfo);
                                        if (ifsExtractListener != null) {
                                            // Code 0 with isSuccess true is the only fully
                                            // successful result of this flow.
                                            ifsExtractListener.onFirstExtractResult(true, 0, "");
                                        }
                                    }

                                    @Override
                                    public void onFail(int curVersionStage, int errorCode, String errorDesc, String serverDesc, IIPSMobileErrorCodeCheck.ErrorCodeInfo errorCodeInfo) {
                                        Logger.e("GameDownloadUtil", "handleDownloadIfsIfNecessary firstExtract  onFail curVersionStage = " + curVersionStage + " errorCode = " + errorCode + " errorCodeInfo = " + errorCodeInfo);
                                        if (ifsExtractListener != null) {
                                            // The extractor's own error code is passed through,
                                            // with its description appended to a fixed prefix.
                                            ifsExtractListener.onFirstExtractResult(true, errorCode, "ifs解压失败 - " + errorDesc);
                                        }
                                    }

                                    @Override
                                    public void onActionMsgArrive(String userSession, String sJsonMsgContent, boolean isActionValid, boolean isSuccess) {
                                        Logger.e("GameDownloadUtil", "handleDownloadIfsIfNecessary firstExtract  onActionMsgArrive " + sJsonMsgContent);
                                    }
                                };

                                // A new manager is built for this archive. It uses the same
                                // requestParam whose ifsPath the archive was saved under.
                                ApolloIIPSManager manager = new ApolloIIPSManager(requestParam, downloadListener);
                                // The extractor is given the archive's name and its actual saved
                                // path, as reported by this callback.
                                manager.setFirstExtractInfo(finalIfsFileName, downSavePath);
                                // Extraction runs asynchronously; the outcome arrives through
                                // onFinish or onFail above.
                                manager.startIIPSDownload();
                            }

                            @Override
                            public void onError(String url, String key, String tag, int errorCode, String errorMsg) {
                                Logger.e("GameDownloadUtil", "handleDownloadIfsIfNecessary download IfsFile   onError " + errorCode + " - " + errorMsg);
                                if (ifsExtractListener != null) {
                                    // An archive download failure ends the flow with the download
                                    // manager's error code. No extraction is attempted.
                                    ifsExtractListener.onFirstExtractResult(true, errorCode, "ifs下载失败 - " + errorMsg);
                                }
                            }
                        });
                    }


                }

                @Override
                public void onError(String url, String key, String tag, int errorCode, String errorMsg) {
                    Logger.e("GameDownloadUtil", "handleDownloadIfsIfNecessary download JsonFile   onError " + errorCode + " - " + errorMsg);
                    if (ifsExtractListener != null) {
                        // An index download failure ends the flow before any archive is requested,
                        // again with isSuccess true and the manager's code.
                        ifsExtractListener.onFirstExtractResult(true, errorCode, "json下载失败 - " + errorMsg);
                    }
                }

                @Override
                public void onProgress(String url, String key, String tag, float progress, int range, int rate) {

                }
            });

        } else{
            // 不需要ifs 解压回调
            if (ifsExtractListener != null) {
                // The no-extraction case is the only result with isSuccess false. It carries code
                // 0 and a null description.
                ifsExtractListener.onFirstExtractResult(false, 0, null);
            }
        }
    }
}
