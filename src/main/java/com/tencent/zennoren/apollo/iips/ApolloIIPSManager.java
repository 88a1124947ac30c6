/*
 * Runs one resource update through ApolloIIPSUpdateInterface and passes its progress, result and
 * failures on to a DownloadListener. The constructor starts a Timer that ticks once a second.
 * startIIPSDownload builds a JSON configuration, initialises the update handle with this object as
 * callback, calls checkAppUpdate, and then sets mStartUpdate. From then on, each tick calls
 * pollCallBack. The callback methods here mostly record their outcome in fields, and the next tick
 * acts on them: it tears the handle down and reports on error or completion, or advances the stage
 * when a new version arrives. destroy cancels the Timer, and nothing here schedules it again, so
 * polling stops for good after the first teardown.
 */
package com.tencent.zennoren.apollo.iips;

import android.text.TextUtils;

import com.apollo.iips.ApolloIIPSUpdateCallBack;
import com.apollo.iips.ApolloIIPSUpdateInterface;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.ui.utils.SmoothProgressTool;
import com.zennoren.lib.utils.FileUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the callback object in initApolloUpdateHandle. onError, onSuccess and
 * onGetNewVersionInfo only set flags that the timer task reads. onProgress and onActionMsgArrive
 * also reach the listener directly.
 */
public class ApolloIIPSManager implements ApolloIIPSUpdateCallBack {
    private static final String TAG = "wjyApolloIIPS";

    /**
     * Set only through setFirstExtractInfo. startIIPSDownload adds a first_extract block only when
     * this flag is set and both strings are non-empty.
     */
    private boolean mHasFirstExtractInfo;
    private String mFirstExtractFilePath;
    private String mFirstExtractFileName;

    /**
     * Takes effect only if called before startIIPSDownload, because the configuration JSON is
     * built once there.
     */
    public void setFirstExtractInfo(String fileName, String filePath) {
        this.mHasFirstExtractInfo = true;
        this.mFirstExtractFileName = fileName;
        this.mFirstExtractFilePath = filePath;
    }

    /**
     * onFinish and onFail are called from the timer thread or from startIIPSDownload. onProgress
     * normally arrives through the SmoothProgressTool listener, carrying the smoothed fraction.
     */
    public interface DownloadListener {
        void onStart();
        void onFinish(ApolloIIPSVersionInfo newV, long updateTime, String resPath, boolean hasExtraDownloadFiles);
        void onProgress(int stage, String stageDesc, String total, String now, float progress, String speed, boolean hasExtraDownloadFiles);
        /**
         * desc is the user-facing text built in callListenerOnError. errorCodeInfo is null when
         * the code could not be decoded.
         */
        void onFail(int stage, int errorCode, String msg, String desc, IIPSMobileErrorCodeCheck.ErrorCodeInfo errorCodeInfo);
        void onGetNewVersionInfo(ApolloIIPSVersionInfo info);
        void onActionMsgArrive(String msg, String customStr, boolean isUpdateStrEdge, boolean hasExtraDownloadFiles);
    }
    /**
     * Used in the order create, init, checkAppUpdate, then repeated pollCallBack, then uninit and
     * delete once the run ends.
     */
    private ApolloIIPSUpdateInterface mIIPSUpdateInterface = new ApolloIIPSUpdateInterface();
    private long mUserId;//用户ID
    private long mResourceServiceId;//需要连接的mtcls服务ID
    private JSONArray mServerUrlArray;//需要连接的mtcls的服务器列表
    private String mResourceCurVersion;
    private String mIfsPath;
    private String mResourcePath;
    /**
     * Written by startIIPSDownload on the caller's thread and by the timer thread, and read by
     * both. It gates polling and makes startIIPSDownload ignore a second call while a run is
     * polled.
     */
    private volatile boolean mStartUpdate;
    /**
     * Set by onError. The tick checks it before mUpdateComplete, so an error wins when both are
     * set.
     */
    private boolean mUpdateError;
    /**
     * Set by onSuccess, by an all-zero version in onGetNewVersionInfo, or when onActionMsgArrive
     * skips the package. The tick then reports onFinish.
     */
    private boolean mUpdateComplete;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private ApolloIIPSVersionInfo mNewVersionInfo;
    /**
     * Set when a version report is not all-zero. The tick consumes it once and calls
     * setNextStage(true).
     */
    private boolean mGetNewVersion;
    /**
     * Stays -1 unless an action message carries a numeric updateTime. It is passed to onFinish as
     * the update time.
     */
    private long mNewVersionUpdateTime = -1;
    private boolean mIsPause;
    /**
     * mErrorStage and mErrorCode hold the last values given to onError. The tick passes them to
     * callListenerOnError.
     */
    private int mErrorStage;
    private int mErrorCode;
    private DownloadListener mCallbackListener;
    private SmoothProgressTool mSmoothProgressTool;
    /**
     * Latest mapped progress report, null until the first onProgress call with total > 0. The
     * smoothed listener takes stage, description and sizes from it, but uses its own fraction.
     */
    private DownloadProgressInfo mCacheProgressInfo;
    /**
     * Becomes true once an action message's custom string parses as JSON. It is forwarded with
     * every listener callback and reset in initUpdateParam.
     */
    private boolean mHasExtraDownloadFiles;
    private boolean mCheckingMd5;

    /**
     * Snapshot of one progress report, cached so the smoothed listener can repeat its text with a
     * smoothed fraction.
     */
    public static class DownloadProgressInfo {
        public int curVersionStage;
        public String stageDesc;
        public String totalSize;
        public String nowSize;
        public float realPercent;
        public String speed;
        public boolean hasExtraDownloadFiles;

        public DownloadProgressInfo(float realPercent, int curVersionStage, String stageDesc, String totalSize, String nowSize, String speed, boolean hasExtra) {
            this.realPercent = realPercent;
            this.curVersionStage = curVersionStage;
            this.stageDesc = stageDesc;
            this.totalSize = totalSize;
            this.nowSize = nowSize;
            this.speed = speed;
            this.hasExtraDownloadFiles = hasExtra;
        }
    }
    /**
     * Copies every request field into this instance. The JSONArray is kept by reference, not
     * copied. The timer starts here, before any download, so ticks do nothing until
     * startIIPSDownload sets mStartUpdate.
     */
    public ApolloIIPSManager(RequestParam param, DownloadListener callbackListener) {
        this.mUserId = param.userId;
        this.mResourceServiceId = param.resourceServiceId;
        this.mServerUrlArray = param.serverUrlArray;
        this.mResourceCurVersion = param.curVersion;
        this.mIfsPath = param.ifsPath;
        this.mResourcePath = param.resourcePath;
        this.mCallbackListener = callbackListener;

        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Each tick first polls, so flags set during this poll are acted on in the
                    // same tick.
                    if (mStartUpdate) {
                        mIIPSUpdateInterface.pollCallBack();
                        // The flag is cleared and the handle released before the listener is told,
                        // so no later tick polls a deleted handle.
                        if (mUpdateError || mUpdateComplete) {
                            mStartUpdate = false;
                            mIIPSUpdateInterface.uninitApolloUpdateHandle();
                            mIIPSUpdateInterface.deleteApolloUpdateHandle();
                        }

                        if (mUpdateError) {
                            // The message is empty; the user-facing text comes from the stage and
                            // code alone.
                            callListenerOnError(mErrorStage, mErrorCode, "");
                            destroy();
                        } else if (mUpdateComplete) {
                            if (mSmoothProgressTool != null) {
                                // Forces the smoothed progress to full (1F, with no extract sizes)
                                // before onFinish, so the bar ends at 100%.
                                mSmoothProgressTool.updateRealProgress(1F, 0, 0);
                            }
                            if (mCallbackListener != null) {
                                // mNewVersionInfo may be null if no version report came, or if the
                                // report itself was null.
                                mCallbackListener.onFinish(mNewVersionInfo, mNewVersionUpdateTime, mResourcePath, mHasExtraDownloadFiles);
                            }
                            destroy();
                        } else if (mGetNewVersion) {
                            mGetNewVersion = false;
                            mIIPSUpdateInterface.setNextStage(true);
                        }
                    }
                } catch (UnsatisfiedLinkError e) {
                    TraceLogger.e(4, "ApolloIIPSError - " + e.getMessage());
                    destroy();
                    callListenerOnError(0, ERROR_CODE.CUSTOM_LINK_SO, "so link error");
                }
            }
        };
        // First tick after 1000 ms, then every 1000 ms. A callback's effect is handled up to about
        // a second after pollCallBack records it.
        mTimer.schedule(mTimerTask, 1000, 1000);

        mSmoothProgressTool = new SmoothProgressTool();
    }

    /**
     * Clears the per-run flags before a new handle is made, so a stale error or completion cannot
     * end the new run. Error stage and code, version info, update time and cached progress are not
     * reset.
     */
    private void initUpdateParam() {
        mStartUpdate = false;
        mIsPause = false;
        mGetNewVersion = false;
        mUpdateComplete = false;
        mUpdateError = false;
        mCheckingMd5 = false;
        mHasExtraDownloadFiles = false;
    }

    public void startIIPSDownload() {
        if (mStartUpdate) {
            return;
        }
        if (mCallbackListener != null) {
            mCallbackListener.onStart();
        }
        // The smoothed progress listener starts before the setup, so a failure there or on a timer
        // tick stops it through destroy; it reports placeholder values until the first real
        // onProgress fills mCacheProgressInfo.
        mSmoothProgressTool.startDownload(new SmoothProgressTool.SmoothDownloadListener() {
            @Override
            public void onProgress(float smoothProgress) {
                // The cached stage, description and sizes are shown with the smoothed fraction,
                // not with the cached realPercent.
                if (mCacheProgressInfo != null) {
                    mCallbackListener.onProgress(mCacheProgressInfo.curVersionStage, mCacheProgressInfo.stageDesc, mCacheProgressInfo.totalSize, mCacheProgressInfo.nowSize, smoothProgress, mCacheProgressInfo.speed, mCacheProgressInfo.hasExtraDownloadFiles);
                } else {
                    // Before any real report, the listener sees the version-info stage with fixed
                    // "1M"/"0M" sizes.
                    mCallbackListener.onProgress(VersionStage.VS_GetVersionInfo, "获取版本信息...", "1M", "0M", smoothProgress, "", false);
                }
            }
        });
        // Runs after onStart and the smoother start, but before the handle exists.
        initUpdateParam();
        try {
            // Every native call of the setup sits inside this outer try, so a link failure
            // anywhere here lands in the UnsatisfiedLinkError catch below.
            mIIPSUpdateInterface.createApolloUpdateHandle();
        String initVersionJson = null;
        // Any exception while building the configuration leaves initVersionJson null. That sends
        // the run to the invalid-parameter failure below.
        try {

            String logPath = mIfsPath + "/log";

            // The directory results are only logged; setup continues even when one is false. A
            // null mIfsPath or mResourcePath makes new File throw NullPointerException, which the
            // inner catch turns into the invalid-parameter failure.
            boolean ensureIfsRet = FileUtils.ensureDirectory(new File(mIfsPath));
            boolean ensureResRet = FileUtils.ensureDirectory(new File(mResourcePath));
            boolean ensureLogRet = FileUtils.ensureDirectory(new File(logPath));
            Logger.i(TAG, "startIIPSDownload: ensureIfsRet = " + ensureIfsRet
                    + " ensureResRet = " + ensureResRet
                    + " ensureLogRet = " + ensureLogRet);

            JSONObject jsonObject = new JSONObject();
            // Selects em_update_type_full_diff (5) from UPDATE_TYPE; no other update type is used
            // here.
            jsonObject.put("m_update_type", UPDATE_TYPE.em_update_type_full_diff);
            jsonObject.put("log_debug", false);
            jsonObject.put("log_error", true);
            jsonObject.put("log_save_path", logPath);
            JSONObject basicVersionObj = new JSONObject();
            // The user id goes out as its decimal string. A null version string or server list
            // makes JSONObject.put drop that key.
            basicVersionObj.put("m_usr_guid", String.valueOf(mUserId));
            basicVersionObj.put("m_service_id", mResourceServiceId);
            basicVersionObj.put("m_app_id", 1);
            basicVersionObj.put("m_current_version_str", mResourceCurVersion);
            basicVersionObj.put("m_server_url_list", mServerUrlArray);
            jsonObject.put("basic_version", basicVersionObj);

            JSONObject fullDiffObj = new JSONObject();
            fullDiffObj.put("m_ifs_save_path", mIfsPath);
            fullDiffObj.put("m_file_extract_path", mResourcePath);
            fullDiffObj.put("m_is_interactive", false);
            jsonObject.put("full_diff", fullDiffObj);

            //首次解压的文件配置，需要filelist,m_ifs_res_save_path,m_ifs_extract_path
            if (mHasFirstExtractInfo && !TextUtils.isEmpty(mFirstExtractFilePath) && !TextUtils.isEmpty(mFirstExtractFileName)) {
                // The first-extract file list always holds exactly one entry, built from the two
                // stored strings.
                JSONArray fileListArr = new JSONArray();
                JSONObject fileInfo = new JSONObject();
                fileInfo.put("filepath", mFirstExtractFilePath);
                fileInfo.put("filename", mFirstExtractFileName);
                fileListArr.put(fileInfo);

                JSONObject firstExtractObj = new JSONObject();
                firstExtractObj.put("filelist", fileListArr);
                firstExtractObj.put("m_ifs_res_save_path", mIfsPath);
                firstExtractObj.put("m_ifs_extract_path", mResourcePath);
                jsonObject.put("first_extract", firstExtractObj);
                Logger.e(TAG, "init configString first_extract = " + firstExtractObj);
            }

            // A successful build yields non-empty text, which is what the check below relies on.
            initVersionJson = jsonObject.toString();
        } catch (Exception e) {
            TraceLogger.e(0, "iips update error - " + e.getMessage());
        }

        if (!TextUtils.isEmpty(initVersionJson)) {
            // Registers this object as the callback. checkAppUpdate then starts the version check
            // that later polls report on.
            mIIPSUpdateInterface.initApolloUpdateHandle(this, initVersionJson);
            mIIPSUpdateInterface.checkAppUpdate();
            // mStartUpdate is set after init and checkAppUpdate so the next timer tick
            // begins polling this handle.
            mStartUpdate = true;
        } else {
            // The timer and smoother are stopped first, then the listener gets stage 0 with
            // CUSTOM_PARAM_INVALID (-1000).
            destroy();
            callListenerOnError(0, ERROR_CODE.CUSTOM_PARAM_INVALID, "init param is wrong");
        }
        } catch (UnsatisfiedLinkError e) {
            // Same handling as the timer's link-failure path: stop, then report CUSTOM_LINK_SO at
            // stage 0.
            TraceLogger.e(4, "ApolloIIPSError - startIIPSDownload - " + e.getMessage());
            destroy();
            callListenerOnError(0, ERROR_CODE.CUSTOM_LINK_SO, "so link error");
        }
    }

    /**
     * Leaves the update handle alone; the tick uninitialises and deletes it before calling here.
     * Cancelling a Timer from inside its own task, as the tick does, lets the current run finish
     * and stops later ones.
     */
    public void destroy() {
        mTimer.cancel();
        mTimer.purge();
        mSmoothProgressTool.destroy();
    }

    /**
     * The custom codes are negative, and callListenerOnError treats CUSTOM_LINK_SO specially. The
     * library codes below are listed for reference and are not read in this class.
     */
    public static class ERROR_CODE {
        //---------------以下是自定义的错误码---------------
        public static final int CUSTOM_PARAM_INVALID = -1000;
        public static final int CUSTOM_LINK_SO = -10000;

        //---------------以下是IIPS库定义的错误码---------------
        /**
         * 文件分析，源文件IFS错误
         */
        public static final int CU_ERROR_FILEDIFF_ACTION_ANALYSEFILELIST_IFSERROR = 556793857;
        /**
         * 文件分析，普通文件解析错误
         */
        public static final int CU_ERROR_FILEDIFF_ACTION_ANALYSEFILELIST_NORMALPATH = 556793859;

        /** 获取更新信息失败 */
        public static final int CU_ERROR_VERSION_FAILED_TO_CHECK_UPDATE_INFO= 154140677;
        /*用户的版本太低*/
        public static final int CU_ERROR_VERSION_CUS_ERROR_CLIENTVERSION_TOO_LOW = 154140687;
        /*用户的版本未知*/
        public static final int CU_ERROR_VERSION_CUS_ERROR_CLIENTVERSION_UNKNOWN = 154140688;
        /*app不存在*/
        public static final int CU_ERROR_VERSION_CUS_ERROR_APPID_INVALID = 154140689;
    }

    @Override
    public boolean onGetNewVersionInfo(ApolloIIPSVersionInfo newAppInfo) {
        if (newAppInfo != null && newAppInfo.newAppVersion != null &&
                newAppInfo.newAppVersion.versionNumberOne == 0 &&
                newAppInfo.newAppVersion.versionNumberTwo == 0 &&
                newAppInfo.newAppVersion.versionNumberThree == 0 &&
                newAppInfo.newAppVersion.versionNumberFour == 0) {
            newAppInfo.isNeedUpdating = false;
        }
        this.mNewVersionInfo = newAppInfo;

        if (mCallbackListener != null) {
            mCallbackListener.onGetNewVersionInfo(newAppInfo);
        }

        // The same all-zero test is made again after the listener call, and it decides between
        // finishing and advancing.
        if (newAppInfo != null && newAppInfo.newAppVersion != null &&
                newAppInfo.newAppVersion.versionNumberOne == 0 &&
                newAppInfo.newAppVersion.versionNumberTwo == 0 &&
                newAppInfo.newAppVersion.versionNumberThree == 0 &&
                newAppInfo.newAppVersion.versionNumberFour == 0) {
            Logger.e(TAG, "没有新版本或未拉取到新版本，FINISH！！！" + newAppInfo);
            mUpdateComplete = true;
        } else {
            mGetNewVersion = true;
        }
        return true;
    }

    /**
     * Reports with total <= 0 are dropped, which avoids dividing by zero. Download and extract
     * stages count at their real ratio; all others count at a tenth. For example, now=50 and
     * total=200 gives 0.25 at VS_SourceDownload but 0.025 at VS_SourceAnalyseDiff.
     */
    @Override
    public void onProgress(int progressType, long total, long now) {
        Logger.i(TAG, "onProgress " + progressType + " " + total + " " + now);

        if (mCallbackListener != null && total > 0) {
            float curPercent = (float)now / total;
            String totalSize = ResourceUpdateManager.formatSize(total);
            String nowSize = ResourceUpdateManager.formatSize(now);
            String stageDesc = "";
            float realPercent = 0;

            switch (progressType) {
                case VersionStage.VS_GetVersionInfo:
                case VersionStage.VS_FullUpdate_GetMetaFile:
                case VersionStage.VS_FullUpdate_CompareMetaFile:
                case VersionStage.VS_FullUpdate_CreateTask:
                case VersionStage.VS_SourcePrepareUpdate:
                    stageDesc = "获取版本信息...";
                    break;

                case VersionStage.VS_SourceAnalyseDiff:
                    stageDesc = "正在检查资源更新...";
                    break;
                case VersionStage.VS_FullUpdate:
                case VersionStage.VS_SourceDownload:
                    // The download description includes the raw now/total counts, unformatted.
                    stageDesc = "正在下载资源..." + "【" + now + "/" + total + "】";
                    break;
                case VersionStage.VS_FullUpdate_Extract:
                case VersionStage.VS_SourceExtract:
                    stageDesc = "正在解压资源...";
                    break;
            }

            //下载和解压阶段按实际比例，其余阶段只算10%
            if (progressType == VersionStage.VS_FullUpdate || progressType == VersionStage.VS_SourceDownload){
                realPercent = curPercent;
            } else if (progressType == VersionStage.VS_FullUpdate_Extract || progressType == VersionStage.VS_SourceExtract) {
                realPercent = curPercent;
            } else {
                realPercent = curPercent * 0.1f;
            }
            // Clamps to the range 0 to 1, so a report with now > total shows as 1.
            realPercent = Math.min(realPercent, 1f);
            realPercent = Math.max(realPercent, 0);

            if (mSmoothProgressTool != null) {
                // The cache is replaced on every report, and the speed is always empty.
                mCacheProgressInfo = new DownloadProgressInfo(realPercent, progressType, stageDesc, totalSize, nowSize, "", mHasExtraDownloadFiles);
                long unzipProgress = 0;
                long unzipTotal = 0;
                // Only VS_FullUpdate passes its raw now/total as the smoother's extract arguments;
                // every other stage passes 0 and 0.
                if (progressType == VersionStage.VS_FullUpdate) {
                    unzipTotal = total;
                    unzipProgress = now;
                }
                mSmoothProgressTool.updateRealProgress(realPercent, unzipProgress, unzipTotal);
            } else {
                // Without a smoother, the listener gets the mapped fraction directly.
                mCallbackListener.onProgress(progressType, stageDesc, totalSize, nowSize, realPercent, "", mHasExtraDownloadFiles);
            }
        }
    }

    /**
     * Only records the failure; the listener hears of it on the next tick. Repeated calls before
     * that tick keep only the last stage and code.
     */
    @Override
    public void onError(int errorStage, int errorCode) {
        //errorCode可以通过IIPSMobileErrorCodeCheck这个类进行解析
        Logger.e(TAG, "onError " + errorStage + " " + errorCode);
        mUpdateError = true;
        mErrorStage = errorStage;
        mErrorCode = errorCode;
    }

    /**
     * The listener's onFinish follows on the next timer tick.
     */
    @Override
    public void onSuccess() {
        mUpdateComplete = true;
    }

    /**
     * 通知需要安装apk，这里只记录日志
     */
    @Override
    public boolean onNoticeInstallAPK(String apkPath) {
        Logger.i(TAG, "onNoticeInstallAPK " + apkPath);
        return true;
    }

    /**
     * Parses the message, then parses m_custom_str as JSON as well. A missing or non-JSON custom
     * string throws JSONException, which is caught. In that case no flag, update time or listener
     * call is set, and true is still returned.
     */
    @Override
    public boolean onActionMsgArrive(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String newVersion = jsonObject.optString("m_new_version");
            String customStr = jsonObject.optString("m_custom_str");
            // Only the value 1 counts as true; a missing key reads as 0, so false.
            boolean isUpdateStredge = jsonObject.optInt("m_update_stredge") == 1;

            JSONObject customJsonObject = new JSONObject(customStr);

            // Set before the compatibility check, so it stays true even when the package is
            // skipped below.
            mHasExtraDownloadFiles = true;

            boolean needCheckCompatibility = customJsonObject.optBoolean("needCheck", true);
            String minAppVersionStr = customJsonObject.optString("minAppVersion", "0.0.0.1");
            long updateTime = -1;
            String updateTimeStr = customJsonObject.optString("updateTime", "");
            if (!TextUtils.isEmpty(updateTimeStr)) {
                try {
                    // A non-numeric updateTime is only logged; the update time then stays -1.
                    updateTime = Long.parseLong(updateTimeStr);
                } catch (Exception e) {
                    Logger.e(TAG, "parse updateTime error ", e);
                }
            }
            mNewVersionUpdateTime = updateTime;

            String appVersionStr = GlobalConstants.getVersionName();
            Logger.i(TAG, "onActionMsgArrive:: needCheckCompatibility = " + needCheckCompatibility + ", minAppVersion = " + minAppVersionStr + ", appVersion = " + appVersionStr + ", updateTime = " + updateTimeStr);
            if (needCheckCompatibility) {
                if (!TextUtils.isEmpty(minAppVersionStr)) {
                    if (ResourceUpdateManager.compareVersion(appVersionStr, minAppVersionStr) < 0) {
                        if (ResourceUpdateManager.compareVersion(mResourceCurVersion, "0.0.1.0") > 0) {
                            Logger.e(TAG, "程序版本过低，不更新本次资源包！！！");
                            mUpdateComplete = true;
                            return true;
                        } else {
                            Logger.e(TAG, "程序版本过低，但由于没有可用资源包，执行本次下载!");
                        }
                    }
                }
            }

            if (mCallbackListener != null) {
                mCallbackListener.onActionMsgArrive(newVersion, customStr, isUpdateStredge, mHasExtraDownloadFiles);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Decodes the code with IIPSMobileErrorCodeCheck; a decoding exception leaves the info null.
     * The stage chooses the first phrase, and the decoded error type (1 to 8) chooses the reason.
     * Stages or types not listed keep the default phrases.
     */
    private void callListenerOnError(int stage, int errorCode, String msg) {
        IIPSMobileErrorCodeCheck.ErrorCodeInfo errorCodeInfo;
        try {
            errorCodeInfo = IIPSMobileErrorCodeCheck.CheckIIPSErrorCode(errorCode);
        } catch (Exception e) {
            e.printStackTrace();
            errorCodeInfo = null;
        }
        writeIIPSErrorLog(errorCodeInfo);

        String stageDesc = "资源加载失败";
        String reasonDesc = "请确认您的网络是否正常";
        switch (stage) {
            case VersionStage.VS_GetVersionInfo:
            case VersionStage.VS_SourcePrepareUpdate:
            case VersionStage.VS_SourceAnalyseDiff:
                stageDesc = "检查失败";
                break;
            case VersionStage.VS_SourceDownload:
                stageDesc = "下载失败";
                break;
            case VersionStage.VS_SourceExtract:
                stageDesc = "解压失败";
                break;
            default:
                break;
        }

        switch (errorCodeInfo != null ? errorCodeInfo.m_nErrorType : -1) {
            case 1:
            case 2:
                reasonDesc = "请确认网络是否正常";
                break;
            case 3:
                reasonDesc = "磁盘空间不足，请确保足够空间后重试";
                break;
            case 4:
                reasonDesc = "系统错误";
                break;
            case 5:
                reasonDesc = "文件解析异常";
                break;
            case 6:
                reasonDesc = "当前版本不支持更新，请下载最新包";
                break;
            case 7:
                reasonDesc = "请确认网络及磁盘空间是否正常";
                break;
            case 8:
                reasonDesc = "请确认网络是否正常";
                break;
            default:
                break;
        }

        // A decoded inside type of 1 with code 404 replaces the reason with a missing-file phrase.
        // For example, stage 94 with error type 3 and code C gives "下载失败,磁盘空间不足，请确保足够空间后重试\n(Stage
        // 94, Code C)".
        boolean isNotFound = errorCodeInfo != null && errorCodeInfo.m_nInsideErrorType == 1 && errorCodeInfo.m_nErrorCode == 404;
        String desc = stageDesc + "," + (isNotFound ? "资源文件404" : reasonDesc) + "\n(Stage " + stage + ", Code " + errorCode + ")";
        // A library link failure replaces the whole text, dropping the stage and code.
        if (errorCode == ERROR_CODE.CUSTOM_LINK_SO) {
            desc = "游戏库文件加载异常，请退出并尝试重启游戏~";
        }

        if (mCallbackListener != null) {
            mCallbackListener.onFail(stage, errorCode, msg, desc, errorCodeInfo);
        }
    }

    /**
     * Only writes to the log; null info writes nothing. A detailed hint is chosen only for the two
     * module/inside-type combinations tested here, and for the second only for error codes 1 to
     * 16. Everything else logs "IIPS ERROR".
     */
    public static void writeIIPSErrorLog(IIPSMobileErrorCodeCheck.ErrorCodeInfo errorCodeInfo) {
        if (errorCodeInfo == null) {
            return;
        }
        Logger.e(TAG, "writeIIPSErrorLog - " + errorCodeInfo);
        String detailError = "IIPS ERROR";
        if (errorCodeInfo.m_nFirstModule == 2 && errorCodeInfo.m_nSecondModule == 2 && errorCodeInfo.m_nInsideErrorType == 3) {
            detailError = "检查version初始化json中basic_version字段中的m_server_url_list和m_service_id是否对应需要连接的mtcls配置 检查version初始化json中basic_version字段中的m_current_version_str是否在mtcls配置的版本列表中 检查网络 ";
        } else if (errorCodeInfo.m_nFirstModule == 2 && errorCodeInfo.m_nSecondModule == 10 && errorCodeInfo.m_nInsideErrorType == 3) {
            switch (errorCodeInfo.m_nErrorCode) {
                case 1:
                    detailError = "Version初始化配置basic_diffupdata字段m_diff_config_save_path和m_diff_temp_path路径不可用，请检查";
                    break;
                case 2:
                    detailError = "Json文件的url为空，请检查mtcls的配置，收集日志联系apollo iips开发人员";
                    break;
                case 3:
                    detailError = "获取json文件的url失败，收集日志联系apollo iips开发人员";
                    break;
                case 4:
                    detailError = "检查basic_diffupdata字段m_diff_config_save_path和m_diff_temp_path字段，收集日志联系apollo iips开发人员";
                    break;
                case 5:
                    detailError = "下载目录不存在，尝试创建失败，检查basic_diffupdata字段m_diff_config_save_path和m_diff_temp_path字段，收集日志联系apollo iips开发人员";
                    break;
                case 6:
                    detailError = "Json文件下载创建失败，收集日志联系apollo iips开发人员";
                    break;
                case 7:
                    detailError = "Json文件校验失败，检查json文件格式，mtcls上“安装包hash”是否与所配的json文件一致";
                    break;
                case 8:
                    detailError = "用户取消更新";
                    break;
                case 9:
                    detailError = "Json文件下载后本地开发失败，检查本地下载的json文件是否被占用";
                    break;
                case 10:
                    detailError = "Mtcls上json文件不符合json规范，编码ansi";
                    break;
                case 11:
                    detailError = "Mtcls上配置的json文件中没有“AllChannelsFull”字段";
                    break;
                case 12:
                    detailError = "解析json过程中抛异常，确认mtcls上配置的json文件中每个字段的类型是否和示例说明一致";
                    break;
                case 13:
                    detailError = "Apkdiff更新成功后重命名apk文件失败，检查是否在下载目录有与json文件中配置的完成apk的同名文件";
                    break;
                case 14:
                    detailError = "Apkdiff更新diff文件下载后，校验失败，检查json文件中diff字段中的md5是否配置错误，上传到cdn的文件是否重复上传（不允许重复上传）";
                    break;
                case 15:
                    detailError = "Apk全量更新，apk下载后校验失败，检查json文件中配置全量包的md5是否正确，上传到cdn的apk文件是否重复上传";
                    break;
                case 16:
                    detailError = "Apkdiff更新中合并失败，收集日志联系apollo iips开发人员";
                    break;
                default:
                    break;
            }
        }
        Logger.e(TAG, "writeIIPSErrorLog, detailError = " + detailError);
    }

    /**
     * Plain holder read once by the manager's constructor. Later changes to its fields do not
     * reach the manager, except through the shared JSONArray.
     */
    public static class RequestParam {
        public long userId;//用户ID
        public long resourceServiceId;//需要连接的mtcls服务ID
        public JSONArray serverUrlArray;//需要连接的mtcls的服务器列表
        public String curVersion;
        public String ifsPath;
        public String resourcePath;

        public RequestParam(long userId, long resourceServiceId, JSONArray serverUrlArray, String curVersion, String ifsPath, String resourcePath) {
            this.userId = userId;
            this.resourceServiceId = resourceServiceId;
            this.serverUrlArray = serverUrlArray;
            this.curVersion = curVersion;
            this.ifsPath = ifsPath;
            this.resourcePath = resourcePath;
        }
    }
    
    //更新过程的各个阶段
    public static class VersionStage {
        public static final int VS_Start = 0;

        public static final int VS_SelfDataCheck = 1;       // 仅用于启动校验流程内部使用
        public static final int VS_SelfDataRepair = 2;      // 仅用于启动校验流程内部使用
        public static final int VS_GetVersionInfo = 3;      // 向云端更新服务请求版本信息
        public static final int VS_GetDownloadVersion = 4;  // 获取最新版本下载所需ifs文件包
        public static final int VS_DownloadData = 5;        // 开始下载ifs文件包
        public static final int VS_MergeData = 6;           // 合并ifs文件包，若包大于64k则合并到一起，否则忽略该过程
        public static final int VS_ExtractData = 7;         // 解压ifs文件包，提取数据；若为apk更新则不提取
        public static final int VS_DiffUpdata = 8;          // 差量更新模式
        public static final int VS_FullUpdate = 9;          // 全量更新模式
        public static final int VS_FirstExtract = 10;       // 首次解压资源包
        public static final int VS_FullUpdate_Extract = 11;         // 全量更新模式，解压
        public static final int VS_FullUpdate_GetFileList = 12;     // 全量更新模式，读取文件列表阶段
        public static final int VS_FullUpdate_GetMetaFile = 13;     // 全量更新模式，读取书meta.xml阶段
        public static final int VS_FullUpdate_CompareMetaFile = 14; // 全量更新模式，比对书meta文件，若相同则忽略更新
        public static final int VS_DownApkConfig = 15;              // APK更新过程中，并且已经得到了更新包的url和MD5，正在下载apk的diff专用配置文件，主体更新方式为全量更新或者apkdiff更新
        public static final int VS_CreateApk = 16;                  // APK更新过程中，apkdiff形式更新，diff 文件下载完成，校验完成，正在合并apk
        public static final int VS_CheckApkMd5 = 17;                // APK更新过程中，更新包下载完成，已经校验完成
        public static final int VS_FullUpdate_CreateTask = 18;      // 全量更新模式，创建任务
        public static final int VS_RestoreIFS = 19;                 // 还原ifs
        public static final int VS_MergeIFS = 20;                   // 合并ifs
        public static final int VS_DownPackage = 21;                // 下载整包
        public static final int VS_FileDiff = 22;                   // 文件级diff

        public static final int VS_FileDiff_DownConfig = 23;        // 文件级diff,下载diff记录文件
        public static final int VS_FileDiff_DownDiff = 24;          // 文件级diff,下载diff文件
        public static final int VS_FileDiff_CheckLocalFile = 25;    // 文件级diff,校验本地文件是否有损坏
        public static final int VS_FileDiff_MergeDiff = 26;         // 文件级diff,合并文件diff包
        public static final int VS_FileDiff_RetoreFullIfs = 27;     // 文件级diff,还原出来的文件合并成完整的ifs包
        public static final int VS_FileDiff_DownFullIfs = 28;       // 文件级diff,下载完整的ifs包
        public static final int VS_FileDiff_ExtractFullFile = 29;   // 文件级diff,解压完整的ifs包
        public static final int VS_FileDiff_CreateTask = 30;        // 文件级diff,创建任务


        public static final int VS_Filelist_Check = 31;//全量包校验
        public static final int VS_Dolphin_Version = 69;    // 海豚接入检查版本
        public static final int VS_ApkUpdate = 70;          // APK全量-diff分支起点
        public static final int VS_ApkUpdateDownConfig = 71; // 下载apk  diff 的 json 配置文件
        public static final int VS_ApkUpdateDownDiffFile = 72;//下载apk diff更新文件
        public static final int VS_ApkUpdateDownFullApk = 73;//下载全量更新的apk文件
        public static final int VS_ApkUpdateCheckCompletedApk = 74;//校验下载的完整最新apk文件是否完整
        public static final int VS_ApkUpdateCheckLocalApk = 75;//检查本地安装的老apk是否完整
        public static final int VS_ApkUpdateCheckConfig = 76;//校验下载的diff更新配置文件
        public static final int VS_ApkUpdateCheckDiff = 77;//检查diff文件完整性
        public static final int VS_ApkUpdateMergeDiff = 78;//合并diff
        public static final int VS_ApkUpdateCheckFull = 79;//全量更新的下载apk文件校验

        public static final int VS_SourceUpdateCures = 90;          // 资源更新，writing 表示，此 stage 为客户端下行时通知水桶接口中 key 值
        public static final int VS_SourceUpdateDownloadList = 91;          // 资源更新，writing 表示，此 stage 为客户端下行时通知水桶接口中 key 值
        public static final int VS_SourcePrepareUpdate = 92;  // 资源更新，准备资源更新，意味着会做一些 本地更新资源数据的初始化动作，比如 kv 读取
        public static final int VS_SourceAnalyseDiff = 93;    // 资源更新，分析差异
        public static final int VS_SourceDownload = 94;       // 资源更新，开始下载资源包（为了兼容性考虑，Prepare 时下载key的过程也会设置为此 stage）
        public static final int VS_SourceExtract = 95;        // 资源更新，开始解压资源包
        public static final int VS_Fail = 100;              // 更新失败
        public static final int VS_Success = 99;            // 更新成功

    }

    /**
     * Update type codes for m_update_type in the configuration JSON. Only em_update_type_full_diff
     * is used in this class.
     */
    public static class UPDATE_TYPE{
        /**
         * ifs diff更新
         */
        public static final int em_update_type_ifs_diff = 1;
        /**
         * ifs更新
         */
        public static final int em_update_type_ifs_update = 2;
        /**
         * apk diff更新
         */
        public static final int em_update_type_apk_diff = 3;
        /**
         * apk全量更新
         */
        public static final int em_update_type_apk_full = 4;
        /**
         * ifs_full diff更新
         */
        public static final int em_update_type_full_diff = 5;
        /**
         * apk_normal更新，具备apk支持类型
         */
        public static final int em_update_type_apk_normal = 6;
        /**
         * file 级别更新,只针对ifs更新配置
         */
        public static final int em_update_type_file_diff = 7;
        /**
         * source更新,支持校验更新
         */
        public static final int em_update_type_source_sync = 8;
        /**
         * source更新,支持校验更新服务与自检查更新
         */
        public static final int em_update_type_check_and_source_sync = 9;
        /**
         * 程序灰度类型
         */
        public static final int em_update_type_program_start = 20;
        /**
         * 资源灰度类型
         */
        public static final int em_update_type_source_start = 21;
        /**
         * 程序灰度类型
         */
        public static final int em_update_type_program_gray = 22;
        /**
         * 资源灰度类型
         */
        public static final int em_update_type_source_gray = 23;
    }
}
