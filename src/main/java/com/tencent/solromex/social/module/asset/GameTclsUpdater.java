/*
 * Downloads and refreshes one game endpoint's resource package, then the extra CDN files that the
 * package's game.json lists. getInstance keeps one updater per endpoint key, and callers add
 * listeners and call checkUpdate. checkUpdate builds an ApolloIIPSManager whose callbacks pass
 * through downloadListener, which posts to the UI thread and fans out to every registered
 * UpdateListener. When the manager finishes, the IFS step runs if needed, then the extra CDN files
 * are downloaded. The outcome then updates shared-preference version keys, the updating and
 * updateState fields, and an inter-process event keyed by the endpoint key.
 */
package com.tencent.solromex.social.module.asset;

import android.text.TextUtils;

import com.apollo.iips.ApolloIIPSUpdateCallBack;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.alarm.AlarmReportConstants;
import com.tencent.solromex.social.core.report.alarm.AlarmReportManager;
import com.tencent.solromex.social.core.report.custom.ReportUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;
import com.tencent.solromex.social.module.txlivevideo.common.file.FileExistUtils;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.zennoren.apollo.iips.ApolloIIPSManager;
import com.tencent.zennoren.apollo.iips.IIPSMobileErrorCodeCheck;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;

import solromex.GameConf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameTclsUpdater {
    public String logTag = "TclsUpdateMa";
    /**
     * Progress value from before the latest onProgress, kept so getCurrentPercent can hold back
     * large jumps.
     */
    private float lastPercent;
    private float percent;
    private TclsConfigUtil.TclsEndpoint gameInfo;
    private String gameId;
    private ApolloIIPSManager apolloManager;
    /**
     * Plain list that the UI-thread runnables below iterate; addListener refuses duplicates, so
     * each listener is called once per event.
     */
    private List<UpdateListener> listeners = new ArrayList<>();
    /**
     * Set to true by checkUpdate and set back to false on the success path, the error path and the
     * non-retry fail path; while it is true, a checkUpdate that is not a retry starts nothing.
     */
    private boolean updating = false;
    /**
     * Written on the UI thread when version info reports a needed update, and read by the fail
     * handler to decide whether a failure counts as ignored; destroyDownloader resets it.
     */
    private boolean forcedUpdate = false;
    /**
     * Each downloadListener callback copies this value when it fires, so listeners see the state
     * as it was then, even after a later reset to NONE.
     */
    private UpdateState updateState = UpdateState.NONE;
    /**
     * Maps endpoint key to its updater, so every caller that passes the same key shares one
     * download and one listener list.
     */
    private static volatile HashMap<String, GameTclsUpdater> instances = new HashMap<>();


    /**
     * Checks the map without a lock, then checks again under the class lock before creating, so
     * concurrent first calls for one key still produce a single instance. A later call with a
     * different endpoint object but the same key gets the existing instance, and its gameInfo is
     * not used.
     */
    public static GameTclsUpdater getInstance(TclsConfigUtil.TclsEndpoint gameInfo) {
        String tclsKey = gameInfo.getEndpointKey();
        GameTclsUpdater instance = instances.containsKey(tclsKey) ? instances.get(tclsKey) : null;
        if (instance == null) {
            synchronized (GameTclsUpdater.class) {
                if (instances.containsKey(tclsKey)) {
                    instance = instances.get(tclsKey);
                }
                if (instance == null) {
                    instance = new GameTclsUpdater(gameInfo);
                    instances.put(tclsKey, instance);
                }
            }
        }
        return instance;
    }

    private GameTclsUpdater(TclsConfigUtil.TclsEndpoint gameInfo) {
        this.gameInfo = gameInfo;
        // gameId holds the endpoint key, not gameInfo.getGameId(); it suffixes every preference
        // key and is the key passed to listeners.
        this.gameId = gameInfo.getEndpointKey();
        this.lastPercent = 0;
        this.percent = 0;
    }

    /**
     * A listener added while an update is already running has missed onStart, so it is replayed
     * with onUpdateState then onStart, using the current state.
     */
    public void addListener(UpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (isUpdating()) {
                listener.onUpdateState(gameId, updateState);
                listener.onStart(gameId, updateState);
            }
        }
    }

    public void removeListener(UpdateListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Detaches the listener from every updater created so far, for callers that do not track which
     * endpoints they listened to.
     */
    public static void removeListenerFromAll(UpdateListener listener) {
        if (listener != null) {
            for (GameTclsUpdater ins : instances.values()) {
                ins.removeListener(listener);
            }
        }

    }

    public String getGameId() {
        return gameId;
    }

    public long getBizId() {
        return gameInfo.getServiceId();
    }

    private JSONArray getExtraDependencies() {
        return gameInfo.getAddresses();
    }

    /**
     * Resource path is the external user directory plus service id and TCLS environment; for
     * example, service 123 in environment "test" gives .../gametcls/resource/123/test, shared by
     * endpoints with the same pair.
     */
    public String getResourceDir() {
        return EnvironmentUtil.getUserDirectoryExternal() + "/gametcls/resource/" + gameInfo.getServiceId() + "/" + gameInfo.getTclsEnv();
    }

    /**
     * Returns -1 when nothing was ever stored; clearLocalResource writes 0 instead.
     */
    public long getResourceTimestamp() {
        return SharePreferenceManager.getInstance().getGlobalStaticSP().getLong("apolloresc_timestamp_gametcls_" + this.gameId, -1);
    }

    public String getResourceVersion() {
        String version = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("apolloresc_version_gametcls_" + this.gameId, "0.0.0.1");
        return isValidVersion(version) ? version : "0.0.0.1";
    }

    private String getIfsDir() {
        return EnvironmentUtil.getUserDirectoryExternal() + "/gametcls/ifs/" + gameInfo.getServiceId() + "/" + gameInfo.getTclsEnv();
    }

    /**
     * Returns the "version" field of the downloaded game.json; it is null when the file is
     * missing, empty or unparsable, and empty when the field is absent.
     */
    public String getCurGameVersion() {
        String gameVersion = null;
        String dependenciesFilePath = getResourceDir() + "/game.json";
        boolean exists = FileUtils.isFileExist(dependenciesFilePath);
        if (exists) {
            StringBuilder dependenciesStringBuilder = FileExistUtils.readFile(dependenciesFilePath, "UTF-8");
            if (dependenciesStringBuilder != null && !TextUtils.isEmpty(dependenciesStringBuilder)) {
                try {
                    JSONObject dependenciesJSON = new JSONObject(dependenciesStringBuilder.toString());
                    gameVersion = dependenciesJSON.optString("version");

                } catch (Exception e) {
                    Logger.e(logTag, "getCurGameVersion error", e);
                }
            }
        }
        Logger.i(logTag, "getCurGameVersion " + exists + " - " + gameVersion);
        return gameVersion;
    }

    /**
     * Builds a map from the full CDN URL of each key in game.json's "dependencies" object
     * (resolved against the configured dependencies root) to that key's string value; entries with
     * an empty key or value are skipped, and a parse error returns an empty map.
     */
    public HashMap<String, String> getExtraFiles() {
        HashMap<String, String> tmpFileMap = new HashMap<>();
        String dependenciesFilePath = getResourceDir() + "/game.json";
        boolean exists = FileUtils.isFileExist(dependenciesFilePath);
        if (exists) {
            StringBuilder dependenciesStringBuilder = FileExistUtils.readFile(dependenciesFilePath, "UTF-8");
            if (dependenciesStringBuilder != null && !TextUtils.isEmpty(dependenciesStringBuilder)) {
                try {
                    JSONObject dependenciesJSON = new JSONObject(dependenciesStringBuilder.toString());
                    JSONObject extraFilesListJSON = dependenciesJSON.optJSONObject("dependencies");
                    if (extraFilesListJSON != null) {
                        String rootPath = ConfigUtil.getTclsDependenciesRootPath();
                        Iterator<String> keys = extraFilesListJSON.keys();
                        while (keys.hasNext()) {
                            String fileNameKey = keys.next();
                            String fileMD5Value = extraFilesListJSON.optString(fileNameKey);
                            if (!TextUtils.isEmpty(fileNameKey) && !TextUtils.isEmpty(fileMD5Value)) {
                                tmpFileMap.put(CDNConstant.getTclsCompleteUrl(fileNameKey, rootPath), fileMD5Value);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e(logTag, "getAllExtraFiles error", e);
                }
            }
        }
        Logger.i(logTag, "getAllExtraFiles: " + exists + " - " + tmpFileMap);
        return tmpFileMap;
    }

    /**
     * Takes the map from getExtraFiles, treats each value as a file name under the resource
     * directory, and returns URL to file name for every entry still to fetch. An entry is skipped
     * only when that file exists and the preference stored under gameId_fileName equals its URL.
     */
    public HashMap<String, String> getFilesToDownload() {
        HashMap<String, String> allFiles = getExtraFiles();
        String filePath = getResourceDir();
        HashMap<String, String> filesToDownload = new HashMap<>();
        for (Map.Entry<String, String> settings : allFiles.entrySet()) {
            String fileName = settings.getValue();
            String url = settings.getKey();
            // Adds a separator only when the directory path does not already end with one.
            boolean localFileExist = FileUtils.isFileExist(filePath + (filePath.endsWith(File.separator) ? "" : File.separator) + fileName);
            if (localFileExist) {
                String gameVersionMd5Key = getGameId() + "_" + fileName;
                String cacheMd5 = SharePreferenceManager.getInstance().getGlobalStaticSP().getString(gameVersionMd5Key, "");
                if (url.equals(cacheMd5)) {
                    continue;
                }
            }
            filesToDownload.put(url, fileName);
        }
        return filesToDownload;
    }

    public static boolean isValidVersion(String version) {
        return ResourceUpdateManager.compareVersion(version, "0.0.0.1") >= 0;
    }

    /**
     * The timestamp is written only when it is positive; a zero or negative silentDownloadID keeps
     * the earlier stored timestamp.
     */
    public void saveResourceVersion(String version, long timestamp) {
        SharePreferenceManager.getInstance().getGlobalStaticSP().putString("apolloresc_version_gametcls_" + this.gameId, version);
        if (timestamp > 0) {
            SharePreferenceManager.getInstance().getGlobalStaticSP().putLong("apolloresc_timestamp_gametcls_" + this.gameId, timestamp);
        }
        reserved(getResourceDir());
    }

    /**
     * Resets the stored version to the first-download marker and zeroes both timestamps, so the
     * next checkUpdate starts as FIRST_DOWNLOAD. The IFS directory is always deleted, and the
     * resource directory only when the flag is set; both calls in this class pass false.
     */
    private void clearLocalResource(boolean isDeleteDir) {
        SharePreferenceManager.getInstance().getGlobalStaticSP().putString("apolloresc_version_gametcls_" + this.gameId, "0.0.0.1");
        SharePreferenceManager.getInstance().getGlobalStaticSP().putLong("apolloresc_timestamp_gametcls_" + this.gameId, 0);
        SharePreferenceManager.getInstance().getGlobalStaticSP().putLong("apolloresc_timestamp_gametcls_local_task_" + this.gameId, 0);
        FileUtils.delete(this.getIfsDir());
        if (isDeleteDir) {
            FileUtils.delete(this.getResourceDir());
        }
    }

    /**
     * Clears forcedUpdate before destroying the manager, which is why the fail handler copies the
     * flag before calling this.
     */
    private void destroyDownloader() {
        this.forcedUpdate = false;
        if (apolloManager != null) {
            apolloManager.destroy();
            apolloManager = null;
        }
    }

    private void reserved(String saveDir) {

    }

    /**
     * Shared fan-out: each callback copies updateState, then posts to the UI thread and calls
     * every listener there, so listener code runs on the UI thread.
     */
    private ApolloIIPSManager.DownloadListener downloadListener = new ApolloIIPSManager.DownloadListener() {
        @Override
        public void onStart() {
            final UpdateState state = updateState;
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    if (listeners != null && listeners.size() > 0) {
                        Iterator<UpdateListener> iterator = listeners.iterator();
                        while (iterator.hasNext()) {
                            UpdateListener listener = iterator.next();
                            listener.onStart(gameId, state);
                        }
                    }
                }
            });
        }

        @Override
        public void onProgress(final int curVersionStage, final String actionMsg, final String detail, final String imMessage, final float percent, final String notify, final boolean isLast) {
            final UpdateState state = updateState;
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // Both progress fields change on the UI thread, and getCurrentPercent reads
                    // them under the instance lock.
                    lastPercent = GameTclsUpdater.this.percent;
                    GameTclsUpdater.this.percent = percent;
                    if (listeners != null && listeners.size() > 0) {
                        Iterator<UpdateListener> iterator = listeners.iterator();
                        while (iterator.hasNext()) {
                            UpdateListener listener = iterator.next();
                            listener.onProgress(gameId, percent, imMessage, detail, state);
                        }
                    }
                }
            });
        }

        @Override
        public void onFinish(ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo apolloIIPSVersionInfo, long silentId, final String newVersion, boolean isFirst) {
            final UpdateState state = updateState;
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // After a finish, the local game.json version is checked against the cached
                    // game config. A version at or above the minimum but below the current web
                    // version is cached as invalid and shown with a toast. For example, with min
                    // 1.0 and cur 1.2, local 1.1 is flagged, while 1.2 and 0.9 are not. Listeners
                    // get onFinish in every case.
                    String gameVersion = getCurGameVersion();

                    GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameInfo.getGameId());
                    if (gameConf != null) {
                        String minVersion = gameConf.getMinWebVersion();
                        String curVersion = gameConf.getCurWebVersion();
                        if (ResourceUpdateManager.compareVersion(gameVersion, minVersion) >= 0 && ResourceUpdateManager.compareVersion(gameVersion, curVersion) < 0) {
                            Logger.e(logTag, "update finish, but gameVersion invalid! " + gameConf.getGameId() + "_" +
                                    gameConf.getGameName() + ", localGameVersion - " +
                                    gameVersion + ", gameListConf.getCurWebVersion = " +
                                    gameConf.getCurWebVersion() + ", gameListConf.getMinWebVersion() = " +
                                    gameConf.getMinWebVersion());

                            CustomToastView.showToastView("无法获取最新的游戏版本号");
                            GameDownloadUtil.cacheInvalidTclsVersion(gameConf.getGameId(), curVersion, gameVersion);
                        }
                    }

                    if (listeners != null && listeners.size() > 0) {
                        Iterator<UpdateListener> iterator = listeners.iterator();
                        while (iterator.hasNext()) {
                            UpdateListener listener = iterator.next();
                            listener.onFinish(gameId, newVersion, state);
                        }
                    }
                }
            });
        }

        @Override
        public void onFail(final int curVersionStage, final int errorCode, final String msg, final String detail, final IIPSMobileErrorCodeCheck.ErrorCodeInfo errorCodeInfo) {
            final UpdateState state = updateState;
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    if (listeners != null && listeners.size() > 0) {
                        Iterator<UpdateListener> iterator = listeners.iterator();
                        while (iterator.hasNext()) {
                            UpdateListener listener = iterator.next();
                            listener.onFail(gameId, errorCode, detail, state);
                        }
                    }
                }
            });
        }

        // Left empty; the wrapper in checkUpdate handles version info before calling here.
        @Override
        public void onGetNewVersionInfo(ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo versionInfo) {

        }

        // Left empty; the wrapper in checkUpdate only logs before calling here.
        @Override
        public void onActionMsgArrive(String newVersion, String updateString, boolean isForceUpdate, boolean hasExtraDownloadFiles) {

        }
    };

    public synchronized boolean isUpdating() {
        return updating;
    }

    /**
     * When progress moves by more than 0.30 in one step, the smaller value is returned. For
     * example, last 0.1 and current 0.5 gives 0.1, last 0.4 and current 0.5 gives 0.5, and last
     * 0.9 and current 0.0 gives 0.0.
     */
    public synchronized float getCurrentPercent() {
        Logger.i(logTag, "getCurrentPercent ->  lastPercent：" + lastPercent + " percent: " + percent);
        if (Math.abs(this.percent - this.lastPercent) > 0.30f) {
            return Math.min(this.lastPercent, percent);
        }
        return percent;
    }

    /**
     * Starts a download when none is running or when isRetry is set; otherwise it returns NONE and
     * only registers the listener. After starting, it returns FIRST_DOWNLOAD or UPDATE unless a
     * callback has already reset the state.
     */
    public UpdateState checkUpdate(final boolean isRetry, final UpdateListener listener) {
        final String curResVersion = getResourceVersion();
        final boolean isUpdating = isUpdating();
        final boolean isFirstDownload = "0.0.0.1".equals(curResVersion);
        // Assigned before the updating check, so a call that ends up returning NONE still rewrites
        // the state of the download already running.
        updateState = isFirstDownload ? UpdateState.FIRST_DOWNLOAD : UpdateState.UPDATE;
        Logger.i(logTag, "checkUpdate START -  curResVersion = " + curResVersion + " isRetry = " + isRetry + " isUpdating = " + isUpdating + " isFirstDownload = " + isFirstDownload);
        // Retries pass a null listener and skip this step, since the original listeners are still
        // registered.
        if (!isRetry && listener != null) {
            addListener(listener);
        }
        if (!isUpdating || isRetry) {

            final String taskName = "update_resource" + gameId;
            // Opens a 180000 ms report task that the success, error and fail paths each end, with
            // 0 or the error code.
            ReportUtil.startTask(taskName, 180000L, AlarmReportConstants.Developer.jianyangwei);

            // Flags and progress are reset before the new manager exists, so a listener added from
            // here on gets the replay in addListener.
            this.updating = true;
            this.lastPercent = 0;
            this.percent = 0;

            // Any manager from an earlier attempt is destroyed before being replaced; on a retry,
            // the failing manager has already been released.
            destroyDownloader();

            // The request carries the version read at the start as the base version, plus the IFS
            // and resource directories that clearLocalResource deletes.
            final ApolloIIPSManager.RequestParam requestParam = new ApolloIIPSManager.RequestParam(
                    AccountManager.getInstance().getUserId2(),
                    getBizId(),
                    getExtraDependencies(),
                    curResVersion,
                    getIfsDir(),
                    getResourceDir()
            );

            apolloManager = new ApolloIIPSManager(requestParam, new ApolloIIPSManager.DownloadListener() {
                @Override
                public void onStart() {
                    Logger.i(logTag, gameId + "::callback - onStart");
                    downloadListener.onStart();
                }

                @Override
                public void onActionMsgArrive(String newVersion, String explainMessage, boolean isForceUpdate, boolean needDownloadIfsFiles) {
                    Logger.i(logTag, gameId + "::onActionMsgArrive: newVersion = " + newVersion + " updateString = " + explainMessage + "  isForceUpdate = " + isForceUpdate + " hasExtraDownloadFiles = " + needDownloadIfsFiles);
                    downloadListener.onActionMsgArrive(newVersion, explainMessage, isForceUpdate, needDownloadIfsFiles);
                }

                @Override
                public void onGetNewVersionInfo(final ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo apolloIIPSVersionInfo) {
                    if (apolloIIPSVersionInfo != null && apolloIIPSVersionInfo.newAppVersion != null) {
                        // Joins the four version parts as integers, for example 1.0.2.7.
                        String tmpNewVersion = (int) apolloIIPSVersionInfo.newAppVersion.versionNumberOne + "." +
                                (int) apolloIIPSVersionInfo.newAppVersion.versionNumberTwo + "." +
                                (int) apolloIIPSVersionInfo.newAppVersion.versionNumberThree + "." +
                                (int) apolloIIPSVersionInfo.newAppVersion.versionNumberFour;
                        Logger.i(logTag, gameId + "::onGetNewVersionInfo: " + tmpNewVersion + " needDownloadSize= " + apolloIIPSVersionInfo.needDownloadSize +
                                " isNeedUpdating= " + apolloIIPSVersionInfo.isNeedUpdating + " isAppUpdating= " + apolloIIPSVersionInfo.isAppUpdating + " isForcedUpdating= " + apolloIIPSVersionInfo.isForcedUpdating);
                        // forcedUpdate is set only for a needed update with a valid version, and
                        // it is written on the UI thread, the same thread the fail handler reads
                        // it on.
                        if (apolloIIPSVersionInfo.isNeedUpdating && isValidVersion(tmpNewVersion)) {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    forcedUpdate = apolloIIPSVersionInfo.isForcedUpdating;
                                }
                            });
                        }
                    }
                    downloadListener.onGetNewVersionInfo(apolloIIPSVersionInfo);
                }

                @Override
                public void onProgress(int curVersionStage, String actionMsg, String detail, String imMessage, float percent, String notify, boolean isLast) {
                    downloadListener.onProgress(curVersionStage, actionMsg, detail, imMessage, percent, notify, isLast);
                }

                @Override
                public void onFinish(ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo apolloIIPSVersionInfo, long silentDownloadID, String newVersion, boolean isFirst) {
                    // isFirstDownload was captured when checkUpdate started. IFS extract progress
                    // goes to listeners through onProgress, with isFirst as the last-step flag.
                    GameDownloadUtil.downloadIfsIfNecessary(isFirstDownload, apolloIIPSVersionInfo, requestParam, gameInfo, new GameDownloadUtil.FirstExtractListener() {
                        @Override
                        public void onFirstExtractProgress(int curVersionStage, String actionMsg, String detail, String imMessage, float percent, String notify) {
                            downloadListener.onProgress(curVersionStage, actionMsg, detail, imMessage, percent, notify, isFirst);
                        }

                        @Override
                        public void onFirstExtractResult(boolean hasDownloadIfsFromCDN, int downloadIfsRetCode, String downloadIfsErrorString) {
                            Logger.i(logTag, "handleDownloadIfsIfNecessary onFinish, hasDownloadIfsFromCDN = " + hasDownloadIfsFromCDN + " downloadIfsRetCode = " + downloadIfsRetCode + " downloadIfsErrorString = " + downloadIfsErrorString);

                            // An alarm is queued only when the IFS came from the CDN in the online
                            // or pre environment.
                            if (hasDownloadIfsFromCDN && SocialUtil.isCurrentOnlineOrPre()) {
                                AlarmReportManager.getInstance().putInTask(AlarmReportConstants.Developer.jianyangwei, AlarmReportConstants.PriorityLevel.High, AlarmReportConstants.TaskName.GameTcls,
                                        "Cannot get version! GameId is " + gameInfo.getGameId() + " " + gameId);
                            }

                            // ====== 下载资源完成后下载所有Extra external files
                            GameDownloadUtil.downloadExtraCdnFiles(getFilesToDownload(), getResourceDir(), getGameId(), new IResultListener<Boolean>() {
                                @Override
                                public void onSuccess(Boolean data) {
                                    // The order matters. The report ends, the manager is released
                                    // and the version is saved before updating goes false, so a
                                    // listener that starts a new check reads the new version.
                                    // updateState is reset only after onFinish has copied it.
                                    ReportUtil.endTask(taskName, 0);
                                    destroyDownloader();
                                    Logger.i(logTag, gameId + "::更新完毕 - " + newVersion);
                                    // The new version is saved only when an update was needed;
                                    // otherwise the stored version stays as it was.
                                    if (apolloIIPSVersionInfo != null && apolloIIPSVersionInfo.isNeedUpdating && apolloIIPSVersionInfo.newAppVersion != null) {
                                        String tmpNewVersion = (int) apolloIIPSVersionInfo.newAppVersion.versionNumberOne + "." +
                                                (int) apolloIIPSVersionInfo.newAppVersion.versionNumberTwo + "." +
                                                (int) apolloIIPSVersionInfo.newAppVersion.versionNumberThree + "." +
                                                (int) apolloIIPSVersionInfo.newAppVersion.versionNumberFour;
                                        saveResourceVersion(tmpNewVersion, silentDownloadID);
                                    }
                                    updating = false;
                                    // Records when this endpoint last finished locally, separately
                                    // from the timestamp saved with the version.
                                    SharePreferenceManager.getInstance().getGlobalStaticSP().putLong("apolloresc_timestamp_gametcls_local_task_" + gameId, System.currentTimeMillis());
                                    // Tells other processes that this endpoint key succeeded; the
                                    // error and fail paths post the same event with false.
                                    InterProcessEventBus.getInstance().post(new StringBooleanEvent(gameInfo.getEndpointKey(), true));
                                    downloadListener.onFinish(apolloIIPSVersionInfo, silentDownloadID, newVersion, isFirst);
                                    updateState = UpdateState.NONE;
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    Logger.e(logTag, "downloadGameExtraCdnFiles onError " + errorCode + " - " + errorMsg);
                                    ReportUtil.endTask(taskName, errorCode);
                                    destroyDownloader();
                                    CustomToastView.showToastView("游戏加载失败");
                                    updating = false;
                                    InterProcessEventBus.getInstance().post(new StringBooleanEvent(gameInfo.getEndpointKey(), false));
                                    // Stage 95 is passed as given, and errorMsg is used both as
                                    // the message and as the detail that listeners receive.
                                    downloadListener.onFail(95, errorCode, errorMsg, errorMsg, new IIPSMobileErrorCodeCheck.ErrorCodeInfo(true));
                                    updateState = UpdateState.NONE;
                                }
                            });
                        }
                    });

                }

                @Override
                public void onFail(final int curVersionStage, final int errorCode, String msg, final String detail, final IIPSMobileErrorCodeCheck.ErrorCodeInfo errorCodeInfo) {
                    // Cleanup is posted to the UI thread, while listener notification below
                    // happens straight away through downloadListener.
                    Logger.e(logTag, gameId + "::onFail::curVersionStage = " + curVersionStage + "  errorCode = " + errorCode + "  errorMsg = " + msg);
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            ReportUtil.endTask(taskName, errorCode);
                            // Copied before destroyDownloader clears the flag; the ignore decision
                            // below needs the value from this attempt.
                            final boolean wasForcedUpdate = forcedUpdate;
                            destroyDownloader();
                            int errorType = -1;
                            if (errorCodeInfo != null) {
                                errorType = errorCodeInfo.m_nErrorType;
                            }

                            TraceLogger.e(6, logTag + gameId + ":: updateRes ERROR: "
                                    + detail);

                            boolean errorIgnore = false;
                            if (!isRetry && errorType == 6) {
                                // Error type 6 on the first attempt: reset the local state and retry once
                                TraceLogger.e(6, logTag + gameId + ":: " + "resource failed, retry once more!");
                                // Resetting the version to the marker makes the retry run as
                                // FIRST_DOWNLOAD. The retry flag skips the updating check, and the
                                // early return leaves updating true, so a second failure of this
                                // kind goes to the toast path instead of looping.
                                clearLocalResource(false);
                                checkUpdate(true, null);
                                return;
                            } else {
                                CustomToastView.showToastView("游戏加载失败");
                            }

                            // Uses the version captured at the start of checkUpdate, not the
                            // version just reset by a clear.
                            boolean hasOldVersion = ResourceUpdateManager.compareVersion(curResVersion, "0.0.0.1") > 0;
                            // An existing local version without a forced update: the failure is only logged as ignored
                            if (hasOldVersion && !wasForcedUpdate) {
                                errorIgnore = true;
                            }
                            // For this one error code, the failure is never treated as ignored,
                            // and the clear below is skipped, so the local version and IFS files
                            // are kept.
                            if (errorCode == 154140677) {
                                errorIgnore = false;
                            }
                            if (errorIgnore) {
                                TraceLogger.e(6, logTag + gameId + ":: " + "xyz_update resource failed, but ignore!");
                            }

                            // Reset only here for failures; the retry branch returned before this
                            // point.
                            updating = false;
                            updateState = UpdateState.NONE;

                            // Every other failing code resets the stored version and deletes the
                            // IFS directory, so the next check starts as a first download.
                            if (errorCode != 154140677) {
                                clearLocalResource(false);
                            }

                            InterProcessEventBus.getInstance().post(new StringBooleanEvent(gameInfo.getEndpointKey(), false));
                        }
                    });

                    // Unless a retry is about to start, listeners are notified right away through
                    // the shared listener, which posts to the UI thread. This can run before the
                    // cleanup Runnable above.
                    if (isRetry || errorCodeInfo == null || errorCodeInfo.m_nErrorType != 6) {
                        // A null errorCodeInfo counts as not type 6, so listeners are notified. A
                        // first attempt with type 6 is skipped because the retry will report its
                        // own result.
                        downloadListener.onFail(curVersionStage, errorCode, msg, detail, errorCodeInfo);
                    }
                }
            });

            // Started only after the wrapper listener is in place, so no callback can arrive
            // without its handling.
            apolloManager.startIIPSDownload();
        } else {
            // An update is already running: nothing is started, and the listener added above
            // receives that run's callbacks.
            return UpdateState.NONE;
        }
        return updateState;
    }

    /**
     * State reported to listeners; it returns to NONE after each finish or final failure.
     */
    public enum UpdateState {
        NONE, //无资源更新
        FIRST_DOWNLOAD, //首次下载资源
        UPDATE//有更新
    }

    /**
     * Listeners are called with the endpoint key, on the UI thread. onUpdateState is sent only by
     * the addListener replay; the usual sequence is onStart, then onProgress, then onFinish or
     * onFail.
     */
    public interface UpdateListener {
        // 首先回调
        void onUpdateState(String key, UpdateState state);

        void onStart(String key, UpdateState state);

        void onProgress(String key, float progress, String statusTip, String detail, UpdateState state);

        void onFinish(String key, String newVersion, UpdateState state);

        void onFail(String key, int errorCode, String errorMsg, UpdateState state);
    }
}
