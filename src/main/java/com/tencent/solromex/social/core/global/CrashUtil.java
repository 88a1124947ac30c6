/*
 * Writes a crash report and arranges the upload of that day's logs. saveCrashLogToFile builds a
 * text block of user, device, network, environment and build info, followed by the crash signal,
 * date, thread and log text, plus any extra WebView crash message. It writes the block through
 * CrashLogger and records a file prefix and crash time in global shared preferences, which stay
 * until an upload succeeds. uploadLogIfCrash reads that record and calls uploadLogManual, which
 * locates the crash date's log directory and uploads its filtered files after a delay on the
 * thread pool.
 */
package com.tencent.solromex.social.core.global;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.log.LogUploadUtil;
import com.tencent.solromex.social.core.report.custom.ReportUtil;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.smtt.sdk.WebView;
import com.zennoren.lib.log.SolromexLogger;
import com.zennoren.lib.log.crashlog.CrashLogger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import java.io.File;

/**
 * 崩溃日志处理工具类.
 */
public class CrashUtil {
    private static final String TAG = "CrashUtil";

    /**
     * Returns the report text it wrote. The preference record is written for every crash, so a
     * non-VIP crash is still left for a later uploadLogIfCrash call. The upload starts at once
     * only when ReportUtil.handleCrashForVIP returns true for the thread name.
     */
    public static String saveCrashLogToFile(int signal, String dateStr, String threadName, String logContent) {
        StringBuilder sb = new StringBuilder("");
        sb.append("\nUserId = ").append(AccountManager.getInstance().getUserId2());
        sb.append("\nDevice = ").append(Build.MANUFACTURER).append("_").append(Build.MODEL);
        sb.append("\nNetwork = ").append(NetworkUtil.getNetworkType()).append(" Env = ").append(SocialUtil.getCurServerName());
        sb.append("\nVersion = ").append(GlobalConstants.getDeviceInfo()).append("_").append(GlobalConstants.getClientVersionWithVersionCode()).append("(").append(GlobalConstants.getRdmBuildInfo()).append(")");
        sb.append("\n");
        sb.append("\ni = ").append(signal);
        sb.append("\n").append(dateStr);
        sb.append("\n").append(threadName);
        sb.append("\n").append(logContent);
        sb.append("\n----------------------\n");

        String x5CrashInfo = WebView.getCrashExtraMessage(BaseAppLike.getGlobalContext());
        if (!TextUtils.isEmpty(x5CrashInfo)) {
            sb.append("\n\n\n\nx5CrashInfo:\n");
            sb.append(x5CrashInfo);
            sb.append("\n----------------------\n");
        }
        String crashLog = sb.toString();

        CrashLogger.logToFile(crashLog);

        boolean isVipCrash = ReportUtil.handleCrashForVIP(threadName);

        // 存储最新的崩溃信息，下次上传日志
        Logger.e("CrashLog", "saveCrashLogToFile, store crash info & upload logs at next time!");
        // The prefix holds the user id at crash time, while the timestamp later selects the log
        // directory by date.
        SharePreferenceManager.getInstance().getGlobalStaticSP().putString("crash_file_prefix", ("CRASH_" + AccountManager.getInstance().getUserId2()));
        SharePreferenceManager.getInstance().getGlobalStaticSP().putLong("crash_last_time", System.currentTimeMillis());

        if (isVipCrash) {
            uploadLogIfCrash();
        }
        return crashLog;
    }

    // 如果存有崩溃记录, 上传日志
    public static void uploadLogIfCrash() {
        // The defaults, an empty string and 0, mean no crash is pending.
        String crashFileNamePrefix = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("crash_file_prefix", "");
        long crashTimeStamp = SharePreferenceManager.getInstance().getGlobalStaticSP().getLong("crash_last_time", 0);
        if (TextUtils.isEmpty(crashFileNamePrefix) || crashTimeStamp <= 0) {
            // Do nothing
        } else {
            // Uploads after 10000 ms. Only onSuccess acts; a failure leaves the record in place
            // for the next call.
            uploadLogManual(crashTimeStamp, crashFileNamePrefix, 10000, new LogUploadUtil.UploadListener() {
                @Override
                public void onZipSuccess(String logFileFullPath) {

                }

                @Override
                public void onProgress(long sended) {

                }

                @Override
                public void onSuccess(String logFileFullPath) {
                    // Clearing both keys makes later uploadLogIfCrash calls do nothing until the
                    // next crash is saved.
                    SharePreferenceManager.getInstance().getGlobalStaticSP().putString("crash_file_prefix", "");
                    SharePreferenceManager.getInstance().getGlobalStaticSP().putLong("crash_last_time", 0);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * Returns with no callback at all when timeStamp is 0 or below or when the dated directory
     * does not exist, so in those cases the caller gets no onFail. Example: a crash on day D reads
     * the folder named by the root directory followed by D in yyyy-MM-dd form, with no separator
     * added between them.
     */
    public static void uploadLogManual(long timeStamp, String crashFileNamePrefix, long delayMillis, final LogUploadUtil.UploadListener callback) {
        // 上传crash日志
        if (timeStamp > 0) {
            final String logDir = SolromexLogger.getRootDirectory() + SolromexLogger.getDateFormat("yyyy-MM-dd").format(timeStamp);
            final File date = new File(logDir);
            Logger.i("CrashLog", "uploadLogManual START - " + logDir + " exist: " + date.exists());
            if (!date.exists()) {
                return;
            }

            // The directory check runs on the caller's thread; the user lookup and the upload run
            // later on the thread pool, after delayMillis.
            ThreadPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user id and nickname are read when the task runs, not when it is
                    // scheduled. With no local user info the name is empty, so the upload name
                    // ends with the prefix and an underscore.
                    long myUin = AccountManager.getInstance().getUserId2();
                    AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(myUin);
                    String myName = "";
                    if (userInfo != null) {
                        myName = userInfo.nick;
                    }

                    // Wraps the caller's listener, logging success and failure and forwarding each
                    // callback only when that listener is non-null.
                    LogUploadUtil.uploadLog(myUin, crashFileNamePrefix + "_" + myName, LogUploadUtil.filterUploadFiles(logDir), new LogUploadUtil.UploadListener() {
                        @Override
                        public void onZipSuccess(String logFileFullPath) {
                            if (callback != null)
                                callback.onZipSuccess(logFileFullPath);
                        }

                        @Override
                        public void onProgress(long sended) {
                            if (callback != null)
                                callback.onProgress(sended);
                        }

                        @Override
                        public void onSuccess(String logFileFullPath) {
                            Logger.e("CrashLog", "uploadLogManual FINISH - finalPath is " + logFileFullPath);
                            if (callback != null)
                                callback.onSuccess(logFileFullPath);
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            Logger.e("CrashLog", "uploadLogManual ERR! - errorCode:" + errorCode + "  errorMsg:" + errorMsg);
                            if (callback != null)
                                callback.onFail(errorCode, errorMsg);
                        }
                    });
                }
            }, delayMillis);
        }
    }
}
