/*
 * Keeps the game's resource files current: it reads packaged timestamps and a branch name from
 * asset property files, and it stores the downloaded version and timestamp in global shared
 * preferences. checkUpdateWhenLaunch sets isUpdating and starts an ApolloIIPSManager session. Its
 * finish and fail handlers run on the UI thread, release the manager, save or reset the stored
 * version data, and then call copyInnerResIfNecessary. That method copies packaged config and res
 * assets into the release directory on a pool thread when the packaged timestamp is newer and not
 * yet copied, then clears config caches and posts CheckInStateEvent. notifyResourceFileError reads
 * the isUpdating and isCopyingInnerAssets flags to decide whether to reset the cached version
 * data.
 */
package com.tencent.solromex.social.module.resource;

import android.text.TextUtils;

import com.apollo.iips.ApolloIIPSUpdateCallBack;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.report.custom.ReportUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.config.BgmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.config.LocationConfigUtil;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.config.ShopConfigUtil;
import com.tencent.solromex.social.module.config.SoundWaveConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.iips.ApolloIIPSManager;
import com.tencent.zennoren.apollo.iips.IIPSMobileErrorCodeCheck;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AssetsResourceIndex;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONArray;

/**
 * 游戏内的资源文件更新相关逻辑
 */
public class ResourceUpdateManager {

    /**
     * The session in progress, or null. releaseUpdateManager destroys it before a new one is
     * created and again when a session finishes or fails.
     */
    private static ApolloIIPSManager updateManager;

    /**
     * Cached packaged timestamps. Any value of zero or less means "not read yet", so a failed or
     * missing read is tried again on the next call.
     */
    private static long innerResTimestamp = -1;
    private static long innerTclsTimestamp = -1;
    /**
     * Null means not read yet. After the first call it holds the name that was read, or an empty
     * string, and it is never read again, even if that read failed.
     */
    private static String innerResBranchName = null;

    /**
     * isUpdating holds from the start of a launch check until its finish or fail handler runs.
     * isCopyingInnerAssets holds from the start of an asset copy until the copy's UI-thread
     * completion.
     */
    private static boolean isUpdating = false;
    private static boolean isCopyingInnerAssets = false;

    /**
     * Set once and never cleared in this class, so notifyResourceFileError clears the cache at
     * most once while the class is loaded.
     */
    private static boolean hasNotifiedError = false;

    /**
     * Taken from the version info the session reports, and read by the fail handler.
     * releaseUpdateManager resets it to false, so onFail has to snapshot it before releasing.
     */
    private static boolean isForcedUpdating = false;

    /**
     * 获取内部资源的时间戳
     */
    public static long getMaxInnerTimestamp() {
        // Either timestamp may still be -1 if its file is missing; max lets the one that was read
        // win. For example, res 1700 and tcls -1 gives 1700.
        return Math.max(getInnerResTimestamp(), getInnerTclsTimestamp());
    }

    /**
     * 获取内部资源的时间戳
     */
    public static long getInnerResTimestamp() {
        if (innerResTimestamp <= 0) {
            String time = "";
            InputStream ins = null;
            try {
                // AssetManager paths are relative to the assets root, which is why the prefix has
                // no leading slash. Any failure here leaves time empty, so the cache stays at -1.
                ins = BaseAppLike.getGlobalContext().getResources().getAssets().open(getOnlineResPrefix() + "design_modify_time.txt");
                Properties properties = new Properties();
                properties.load(ins);
                // This closes the stream on success. The second close below covers the case where
                // load threw after open succeeded; by the Closeable contract, closing a stream
                // twice has no effect.
                ins.close();
                time = properties.getProperty("MODIFY_TIME", "");
            } catch (Exception e) {
                Logger.e("resUpdateManager", "read inner res time error", e);
            }
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (Exception e) {
                Logger.e("resUpdateManager", "read inner res time close stream error", e);
            }

            // A missing key yields an empty string and skips parsing. A value that is not a
            // number, such as "abc", is logged and leaves the cache at -1.
            if (!TextUtils.isEmpty(time)) {
                try {
                    innerResTimestamp = Long.parseLong(time);
                } catch (Exception e) {
                    Logger.e("resUpdateManager", "read inner res time stringtolong error", e);
                }
            }
        }
        return innerResTimestamp;
    }

    /**
     * 获取内部TCLS的时间戳
     */
    public static long getInnerTclsTimestamp() {
        // Same lazy pattern as getInnerResTimestamp, but with the TCLS file and its
        // TCLS_MODIFY_TIME key.
        if (innerTclsTimestamp <= 0) {
            String time = "";
            InputStream ins = null;
            try {
                ins = BaseAppLike.getGlobalContext().getResources().getAssets().open(getOnlineResPrefix() + "tcls_modify_time.txt");
                Properties properties = new Properties();
                properties.load(ins);
                ins.close();
                time = properties.getProperty("TCLS_MODIFY_TIME", "");
            } catch (Exception e) {
                Logger.e("resUpdateManager", "getInnerTclsUpdateTimeStamp error", e);
            }
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (Exception e) {
                Logger.e("resUpdateManager", "getInnerTclsUpdateTimeStamp close stream error", e);
            }

            if (!TextUtils.isEmpty(time)) {
                try {
                    innerTclsTimestamp = Long.parseLong(time);
                } catch (Exception e) {
                    Logger.e("resUpdateManager", "getInnerTclsUpdateTimeStamp stringtolong error", e);
                }
            }
        }
        return innerTclsTimestamp;
    }

    /**
     * 获取更新资源的时间戳
     */
    public static long getApolloResTimestamp() {
        // Written by saveResVersion and reset to 0 by clearResourceCache. -1 means it was never
        // stored; both values compare below any positive packaged timestamp.
        return SharePreferenceManager.getInstance().getGlobalEnvSP().getLong("apolloresc_timestamp_1", -1);
    }

    /**
     * 获取内部资源 BranchName
     */
    public static String getInnerResBranchName() {
        // Unlike the timestamps, any result is cached, including the empty string left by a failed
        // read.
        if (innerResBranchName == null) {
            String branchName = "";
            InputStream ins = null;
            try {
                ins = BaseAppLike.getGlobalContext().getResources().getAssets().open(getOnlineResPrefix() + "resource_branch_name.txt");
                Properties properties = new Properties();
                properties.load(ins);
                ins.close();
                branchName = properties.getProperty("RES_BRANCH_NAME", "");
            } catch (Exception e) {
                Logger.e("resUpdateManager", "getInnerResBranchName error", e);
            }
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (Exception e) {
                Logger.e("resUpdateManager", "getInnerResBranchName close stream error", e);
            }
            // Cached even when empty, so later calls never reopen the asset.
            innerResBranchName = branchName;
        }
        return innerResBranchName;
    }

    public static long getApolloAppId() {
        return 0L; // IIPS AppId
    }

    /**
     * 本地资源路径
     */
    public static String getLocalResDir() {
        // Read only by getResDir, and only when the mode is 1.
        return EnvironmentUtil.getUserDirectoryExternal() + "/resource/local";
    }

    /**
     * online资源报名(最前面没有反斜杠)
     */
    public static String getOnlineResPrefix() {
        // The prefix is prepended to every packaged asset path here, both for the property files
        // and for the config and res trees copied in copyInnerResIfNecessary.
        SocialUtil.getServerType();
        return "resources/online/";
    }

    /**
     * 下载到本地的资源路径
     */
    public static String getReleaseResDir() {
        // The session unpacks into this directory, the asset copy writes into it, and
        // clearResourceCache deletes it only when asked to clear local resources.
        SocialUtil.getServerType();
        return EnvironmentUtil.getUserDirectoryExternal() + "/resource/release";
    }

    /**
     * 下载到本地的IFS文件路径
     */
    public static String getReleaseIfsDir() {
        // Passed to the session as its IFS directory. clearResourceCache deletes it on every call.
        SocialUtil.getServerType();
        return EnvironmentUtil.getUserDirectoryExternal() + "/ifs/release";
    }

    /**
     * 获取apollo资源下载列表
     */
    public static JSONArray getIIPSServerList() {
        // 测试环境与正式环境使用同一组服务器
        if ("1".equals(SocialUtil.getServerType())
                && "test".equals(getInnerResBranchName())) {
        }
        // A new array is built on each call, with host and port entries in a fixed order, and
        // passed to the session's RequestParam.
        JSONArray array = new JSONArray();
        array.put("tcp://update.example");
        array.put("tcp://203.0.113.1:443");
        array.put("tcp://203.0.113.1:8000");
        array.put("tcp://203.0.113.1:10008");
        array.put("tcp://203.0.113.2:443");
        array.put("tcp://203.0.113.2:8000");
        array.put("tcp://203.0.113.2:10008");

        array.put("tcp://203.0.113.3:443");
        array.put("tcp://203.0.113.3:8000");
        array.put("tcp://203.0.113.3:10008");

        array.put("tcp://203.0.113.4:443");
        array.put("tcp://203.0.113.4:8000");
        array.put("tcp://203.0.113.4:10008");

        array.put("tcp://203.0.113.5:443");
        array.put("tcp://203.0.113.5:8000");
        array.put("tcp://203.0.113.5:10008");

        array.put("tcp://203.0.113.6:443");
        array.put("tcp://203.0.113.6:8000");
        array.put("tcp://203.0.113.6:10008");

        array.put("tcp://203.0.113.7:443");
        array.put("tcp://203.0.113.7:8000");
        array.put("tcp://203.0.113.7:10008");

        array.put("tcp://203.0.113.8:443");
        array.put("tcp://203.0.113.8:8000");
        array.put("tcp://203.0.113.8:10008");

        array.put("tcp://203.0.113.9:443");
        array.put("tcp://203.0.113.9:8000");
        array.put("tcp://203.0.113.9:10008");
        return array;
    }

    //返回 0 未知; 1 使用包内资源（如果资源在包内的情况下）; 2 使用包外资源
    public static int getResSourceMode() {
        // Returns 2 in all cases, so getResDir returns the release directory and
        // checkUpdateWhenLaunch always takes the download branch.
        return 2;
    }

    /**
     * Used only in the launch log line. Any mode other than 1 or 2 keeps the "unknown" text.
     */
    public static String getResSourceDescription() {
        String desc = "未知资源来源";
        int mode = getResSourceMode();
        if (1 == mode) {
            desc = "从本地读取资源";
        } else if (2 == mode) {
            desc = "从TCLS更新资源";
        }
        return desc;
    }


    /**
     * The version is written every time, but the timestamp only when it is positive, so a zero or
     * negative timestamp keeps the one stored before. resetModules then drops cached config so the
     * next reads load the new files.
     */
    public static void saveResVersion(String version, long timestamp) {
        SharePreferenceManager.getInstance().getGlobalEnvSP().putString("apolloresc_version_1", version);
        if (timestamp > 0) {
            SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("apolloresc_timestamp_1", timestamp);
        }
        onResourceChanged(getReleaseResDir());
        resetModules();
    }

    /**
     * 返回当前 下载的资源版本号，如果不存在，则返回默认值
     */
    public static String getCurResVersion() {
        return SharePreferenceManager.getInstance().getGlobalEnvSP().getString("apolloresc_version_1", "0.0.1.0");
    }

    /**
     * 获取资源目录。对于本地模式，直接使用assets下的目录；对于远程更新模式，使用下载下来的目录。
     */
    public static String getResDir() {
        // Mode 1 reads the local directory; every other mode reads the downloaded release
        // directory.
        String resPath;
        if (getResSourceMode() == 1) {
            resPath = getLocalResDir();
        } else {
            resPath = getReleaseResDir();
        }
        return resPath;
    }

    public static boolean isVersionValid(String curResVersion) {
        return compareVersion(curResVersion, "0.0.1.0") >= 0;
    }

    public static int compareVersion(String curResVersion, String version) {
        int ret = 0;
        ApolloIIPSUpdateCallBack.ApolloIIPSAppVersion curVersion = parseAppVersion(curResVersion);
        ApolloIIPSUpdateCallBack.ApolloIIPSAppVersion otherVersion = parseAppVersion(version);
        if (curVersion != null || otherVersion != null) {
            if (curVersion == null) {
                ret = -1;
            } else if (otherVersion == null) {
                ret = 1;
            } else if (curVersion.versionNumberOne > otherVersion.versionNumberOne) {
                ret = 1;
            } else if (curVersion.versionNumberOne < otherVersion.versionNumberOne) {
                ret = -1;
            } else if (curVersion.versionNumberTwo > otherVersion.versionNumberTwo) {
                ret = 1;
            } else if (curVersion.versionNumberTwo < otherVersion.versionNumberTwo) {
                ret = -1;
            } else if (curVersion.versionNumberThree > otherVersion.versionNumberThree) {
                ret = 1;
            } else if (curVersion.versionNumberThree < otherVersion.versionNumberThree) {
                ret = -1;
            } else if (curVersion.versionNumberFour > otherVersion.versionNumberFour) {
                ret = 1;
            } else if (curVersion.versionNumberFour < otherVersion.versionNumberFour) {
                ret = -1;
            }
        }
        return ret;
    }

    public static ApolloIIPSUpdateCallBack.ApolloIIPSAppVersion parseAppVersion(String versionStr) {
        ApolloIIPSUpdateCallBack.ApolloIIPSAppVersion version = null;
        if (!TextUtils.isEmpty(versionStr)) {
            // Splits on literal dots. Fewer than four parts returns null, and any parts after the
            // fourth are ignored. If a part is not a number that fits in a short, such as
            // "1.a.0.0" or "40000.0.0.0", the exception is logged and the object keeps whatever
            // fields were set before the failure.
            String[] vers = versionStr.split("\\.");
            if (vers != null && vers.length >= 4) {
                version = new ApolloIIPSUpdateCallBack.ApolloIIPSAppVersion();
                try {
                    version.versionNumberOne = Short.parseShort(vers[0]);
                    version.versionNumberTwo = Short.parseShort(vers[1]);
                    version.versionNumberThree = Short.parseShort(vers[2]);
                    version.versionNumberFour = Short.parseShort(vers[3]);
                } catch (Exception e) {
                    TraceLogger.e(0, "convertIIPS ERROR : " + e.getMessage());
                }
            }
        }
        return version;
    }

    /**
     * Works from whole kilobytes, truncated. At 1024 KB or more it shows MB: a whole number when
     * the division is exact, otherwise one decimal. From 1 to 1023 KB it shows whole KB, and below
     * 1 KB a fractional KB. Examples: 2097152 bytes is 2048 KB, giving "2MB"; 1572864 is 1536 KB,
     * giving "1.5MB"; 5000 gives "4KB"; 512 gives "0.5KB".
     */
    public static String formatSize(long size) {
        int numSize = (int) (size / 1024);
        return (numSize >= 1024) ? (numSize % 1024 == 0)
                ? String.format("%d", numSize / 1024) + "MB"        // 若恰好整除
                : String.format("%.1f", numSize / 1024f) + "MB" :
                (numSize >= 1) ? String.format("%d", numSize) + "KB" :
                        String.format("%.1f", size / 1024f) + "KB";
    }

    /**
     * 资源被真正改变后调用
     */
    private static void onResourceChanged(String resDir) {
    }

    /**
     * Reports that arrive while a session or an asset copy is running are only logged and dropped.
     */
    public static void notifyResourceFileError(String tag) {
        if (isUpdating || isCopyingInnerAssets) {
            Logger.e("resUpdateManager", "notifyResourceFileError sIsUpdating = " + isUpdating + ", sIsCopyInnerAssets = " + isCopyingInnerAssets);
            return;
        }
        if (hasNotifiedError) {
            Logger.e("resUpdateManager", "notifyResourceFileError hasNotifyed! - " + tag);
            return;
        }
        Logger.e("resUpdateManager", "notifyResourceFileError - " + tag);
        // Set before posting, so a second report that arrives before the runnable runs is already
        // dropped.
        hasNotifiedError = true;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                Logger.e("resUpdateManager", "notifyResourceFileError runnable");
                // Passing false keeps the release res files and deletes only the IFS directory,
                // along with resetting the stored version and timestamps.
                clearResourceCache(false);
            }
        });
    }


    /**
     * 手动清除缓存的资源
     */
    private static void clearResourceCache(boolean clearLocalRes) {
        // 重置版本和更新时间戳
        SharePreferenceManager.getInstance().getGlobalEnvSP().putString("apolloresc_version_1", "0.0.1.0");
        // A stored timestamp of 0 is below any positive packaged timestamp, and a copied marker of
        // 0 differs from it. Together they make the next copyInnerResIfNecessary copy the packaged
        // assets again, provided they carry a positive timestamp.
        SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("apolloresc_timestamp_1", 0);
        // 重置拷贝内部资源的时间戳
        SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("copyed_resc_timestamp_1", 0);
        // The IFS directory is deleted on every call; the release resource directory only when
        // clearLocalRes is true.
        FileUtils.delete(getReleaseIfsDir());
        if (clearLocalRes) {
            FileUtils.delete(getReleaseResDir());
        }
    }

    //------------------------- IIPS资源更新  -------------------------

    private static void releaseUpdateManager() {
        // Cleared together with the manager so that a later session does not inherit the previous
        // session's forced state.
        isForcedUpdating = false;
        if (updateManager != null) {
            // The old session is destroyed before its reference is dropped, so two managers never
            // run side by side from this class.
            updateManager.destroy();
            updateManager = null;
        }
    }

    /**
     * True across both phases of a launch check: the download session, then the asset copy that
     * follows it.
     */
    public static synchronized boolean isUpdatingOrCopying() {
        return isUpdating || isCopyingInnerAssets;
    }

    /**
     * 启动时检查资源更新
     */
    public static void checkUpdateWhenLaunch(final boolean isRetry) {
        // Captured before the session starts. onFail uses it to decide whether a version above the
        // baseline had already been downloaded.
        final String curResVersion = ResourceUpdateManager.getCurResVersion();
        Logger.i("resUpdateManager", "checkUpdateWhenLaunch START - " + ResourceUpdateManager.getResSourceDescription() + " curResVersion = " + curResVersion + " isRetry = " + isRetry);
        // Mode 1 skips downloading entirely and posts CheckInStateEvent(true) on the UI thread.
        if (ResourceUpdateManager.getResSourceMode() == 1) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new CheckInStateEvent(true));
                }
            });
        } else {
            // The report task started here is ended by endTask, with 0 in onFinish or with the
            // error id in onFail.
            ReportUtil.startTask("update_resource", 180 * 1000);
            // Set before the manager is built, so notifyResourceFileError drops reports from this
            // point on.
            isUpdating = true;
            //释放老的 IIPSManager
            releaseUpdateManager();
            //创建新的 IIPSManager
            ApolloIIPSManager.RequestParam param = new ApolloIIPSManager.RequestParam(AccountManager.getInstance().getUserId2(), ResourceUpdateManager.getApolloAppId(), ResourceUpdateManager.getIIPSServerList(), curResVersion, getReleaseIfsDir(), getReleaseResDir());
            // Handlers that change shared state hand that work to ThreadPool.postUI, so the flags,
            // the stored values and the follow-up copy are all handled on the UI thread.
            updateManager = new ApolloIIPSManager(param, new ApolloIIPSManager.DownloadListener() {
                @Override public void onStart() {
                    Logger.i("resUpdateManager", "callback - onStart");
                }

                @Override
                public void onActionMsgArrive(String appid, String strExtend, boolean isOpenAction, boolean hasExtraDownloadFiles) {
                    // Only logged. Nothing in this handler changes state.
                    Logger.i("resUpdateManager", "onActionMsgArrive: newVersion = " + appid + " updateString = " + strExtend + "  isForceUpdate = " + isOpenAction);
                }

                @Override
                public void onGetNewVersionInfo(ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo updateVersionInfo) {
                    // 当获取到新的版本消息，

                    if (updateVersionInfo != null && updateVersionInfo.newAppVersion != null) {
                        String newVersion = updateVersionInfo.newAppVersion.versionNumberOne
                                + "." + updateVersionInfo.newAppVersion.versionNumberTwo
                                + "." + updateVersionInfo.newAppVersion.versionNumberThree
                                + "." + updateVersionInfo.newAppVersion.versionNumberFour;
                        Logger.i("resUpdateManager", "onGetNewVersionInfo: " + newVersion + " needDownloadSize= " + updateVersionInfo.needDownloadSize
                                + " isNeedUpdating= " + updateVersionInfo.isNeedUpdating
                                + " isAppUpdating= " + updateVersionInfo.isAppUpdating
                                + " isForcedUpdating= " + updateVersionInfo.isForcedUpdating);
                        // Only the forced flag is recorded here. The version is not saved until
                        // onFinish.
                        if (updateVersionInfo.isNeedUpdating && isVersionValid(newVersion)) {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    // Read by onFail, which snapshots it before
                                    // releaseUpdateManager resets it.
                                    isForcedUpdating = updateVersionInfo.isForcedUpdating;
                                    TraceLogger.e(6, "UpdateManger new version found: " + newVersion);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onProgress(int i, String stageDesc, String totalSize, String downLoadSize, float percent, String speed, boolean hasExtraDownloadFiles) {
                    // 在资源更新过程中的更新变化，
                    // i 不同阶段的枚举
                    // totalSize 总的资源大小
                    // downLoadSize 已经下载多少
                    // percent 进度
                    // speed 下载速度
                    String tipMsg = "";
                    // Maps stage codes to tip text that is only logged. A stage not listed leaves
                    // the tip empty.
                    switch (i) {
                        case 3:
                            tipMsg = "获取版本信息...";
                            break;
                        case 94:
                            tipMsg = "正在下载资源...【" + downLoadSize + "/" + totalSize + "】";
                            break;
                        case 95:
                            tipMsg = "正在解压资源...";
                            break;
                        case 93:
                            tipMsg = "正在检查资源更新...";
                            break;
                        case 92:
                            tipMsg = "获取版本信息...";
                            break;
                    }
                    Logger.i("resUpdateManager", "onProgress " + i + " ->> " + tipMsg + "\n "
                            + totalSize + " " + downLoadSize + " percent = " + percent + " speed = " + speed);
                }

                @Override
                public void onFinish(ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo updateVersionInfo, long timestamp, String mobileUrl, boolean hasExtraDownloadFiles) {
                    // 当资源更新完毕，
                    // \param updateVersionInfo 新的版本信息
                    // \param timestamp 新版本的更新时间戳

                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the report task started in checkUpdateWhenLaunch with a
                            // result of 0.
                            ReportUtil.endTask("update_resource", 0);
                            // The session is released before the version is saved and the copy
                            // starts, which also resets isForcedUpdating.
                            releaseUpdateManager();

                            Logger.i("resUpdateManager", "更新完毕 - " + mobileUrl);
                            //更新完毕后，通知消息
                            if (updateVersionInfo != null && updateVersionInfo.isNeedUpdating && updateVersionInfo.newAppVersion != null) {
                                // The version is saved only when the session reports that an
                                // update was needed; otherwise the stored version and timestamp
                                // stay as they were.
                                String newVersion = updateVersionInfo.newAppVersion.versionNumberOne
                                        + "." + updateVersionInfo.newAppVersion.versionNumberTwo
                                        + "." + updateVersionInfo.newAppVersion.versionNumberThree
                                        + "." + updateVersionInfo.newAppVersion.versionNumberFour;
                                //存储新版本号
                                saveResVersion(newVersion, timestamp);

                                //检查内部打包资源是否比当前下载版本还新
                                long innerResTimeStamp = getMaxInnerTimestamp();
                                // If the packaged assets are newer than the download, the copied
                                // marker is reset so they are copied again. For example, with
                                // inner 200, download 150 and marker 200, the marker is set to 0
                                // and copyInnerResIfNecessary then copies.
                                if (innerResTimeStamp > timestamp) {
                                    //如果新，则允许重新复制内部资源
                                    Logger.i("resUpdateManager", "reset last_copy_assets_time, innerResTimeStamp = " + innerResTimeStamp + ", resUpdateTime = " + timestamp);
                                    SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("copyed_resc_timestamp_1", 0);
                                }
                            }
                            // Cleared before the copy call, which sets isCopyingInnerAssets if a
                            // copy actually starts.
                            isUpdating = false;
                            // Reads the stored timestamp, which stays unchanged when no update was
                            // saved or the timestamp was not positive. It passes true, so the
                            // eventual CheckInStateEvent carries true.
                            copyInnerResIfNecessary(getApolloResTimestamp(), true);
                        }
                    });
                }

                @Override
                public void onFail(int curVersionStage, int curVersionErrorID, String curVersionErrorMsg, String desc, IIPSMobileErrorCodeCheck.ErrorCodeInfo errorCodeInfo) {
                    // Logged on the callback thread; all handling happens in the UI runnable
                    // below.
                    Logger.e("resUpdateManager", "onFail::curVersionStage = " + curVersionStage + "  errorCode = " + curVersionErrorID + "  errorMsg = " + curVersionErrorMsg);
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            ReportUtil.endTask("update_resource", curVersionErrorID);
                            // Snapshot taken because the next line resets isForcedUpdating.
                            final boolean wasForcedUpdating = isForcedUpdating;
                            releaseUpdateManager();
                            IIPSMobileErrorCodeCheck.ErrorCodeInfo errorReport = null;
                            // 检查错误码，
                            try {
                                // If the check throws, errorReport stays null. The error type
                                // switch below then takes its default branch, and the 404 and
                                // retry checks are skipped.
                                errorReport = IIPSMobileErrorCodeCheck.CheckIIPSErrorCode(curVersionErrorID);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ApolloIIPSManager.writeIIPSErrorLog(errorReport);
                            String stepTip = "请确认您的网络是否正常";
                            // The stage code picks the first half of the message, and any stage
                            // not listed gets the generic text.
                            switch (curVersionStage) {
                                case 93:
                                    stepTip = "检查失败";
                                    break;
                                case 3:
                                    stepTip = "检查失败";
                                    break;
                                case 92:
                                    stepTip = "检查失败";
                                    break;
                                case 94:
                                    stepTip = "下载失败";
                                    break;
                                case 95:
                                    stepTip = "解压失败";
                                    break;
                                default:
                                    stepTip = "资源加载失败";
                            }
                            String tipMsg;
                            // A null report maps to -1 and gets the default text.
                            switch (errorReport != null ? errorReport.m_nErrorType : -1) {
                                case 1:
                                case 2:
                                    tipMsg = "请确认网络是否正常";
                                    break;
                                case 3:
                                    tipMsg = "磁盘空间不足，请确保足够空间后重试";
                                    break;
                                case 5:
                                    tipMsg = "文件解析异常";
                                    break;
                                case 6:
                                    tipMsg = "当前版本不支持更新，请下载最新包";
                                    break;
                                case 7:
                                    tipMsg = "请确认网络及磁盘空间是否正常";
                                    break;
                                case 8:
                                    tipMsg = "请确认网络是否正常";
                                    break;
                                case 4:
                                    tipMsg = "系统错误";
                                    break;
                                default:
                                    tipMsg = "请确认您的网络是否正常";
                            }
                            // Overrides the tip only when inside type 1 is paired with error code
                            // 404.
                            if (errorReport != null && errorReport.m_nInsideErrorType == 1 && errorReport.m_nErrorCode == 404) {
                                tipMsg = "资源文件404";
                            }
                            // For stage 94 with an error of type 3 and code 5, this gives
                            // "下载失败,磁盘空间不足，请确保足够空间后重试\n(Stage 94, Code 5)".
                            String failTip = stepTip + "," + tipMsg + "\n" + "(Stage " + curVersionStage + ", Code " + curVersionErrorID + ")";
                            // An error id of -10000 replaces the whole message, including the
                            // stage and code line.
                            if (curVersionErrorID == -10000) {
                                failTip = "游戏库文件加载异常，请退出并尝试重启游戏~";
                            }
                            TraceLogger.e(6, "resUpdateManager updateRes ERROR: " + failTip);
                            // Retries only once: only on a first attempt and only for error type
                            // 6. The cache is reset to the baseline and the check restarts with
                            // isRetry true, so a second failure of any type takes the else branch.
                            // The new session sets isUpdating again itself.
                            if (!isRetry && errorReport != null && errorReport.m_nErrorType == 6) {
                                TraceLogger.e(6, "resUpdateManager resource failed, retry once more!");
                                //清空缓存，重头更新
                                clearResourceCache(false);
                                checkUpdateWhenLaunch(true);
                            } else {
                                //资源更新失败，但当前已有下载版本且非强制更新的话，忽略错误
                                boolean ignore = ResourceUpdateManager.compareVersion(curResVersion, "0.0.1.0") > 0 && !wasForcedUpdating;
                                if (curVersionErrorID == 154140677) {
                                    ignore = false;
                                }
                                if (ignore) {
                                    TraceLogger.e(6, "res_update resource failed, but ignore!");
                                }
                                // Cleared before the copy call, as in onFinish.
                                isUpdating = false;

                                // Passing false makes the event carry false. The copy check reads
                                // the stored timestamp and the copied marker at once, before
                                // clearResourceCache resets them to 0. If a copy starts, its
                                // completion writes the marker again afterwards, and release res
                                // files survive because clearLocalRes is false.
                                copyInnerResIfNecessary(getApolloResTimestamp(), false);

                                //清除IFS缓存文件，并重置SP中的版本及时间戳
                                clearResourceCache(false);
                            }
                        }
                    });
                }
            });
            // Starts the session. All results come back through the listener above.
            updateManager.startIIPSDownload();
        }
    }

    /**
     * Every path posts exactly one CheckInStateEvent(isUpdated). curResVersion receives the stored
     * update timestamp, and both values are multiplied by 1000 only to build the log text.
     */
    private static void copyInnerResIfNecessary(long curResVersion, final boolean isUpdated) {
        long innerResTimeStamp = ResourceUpdateManager.getMaxInnerTimestamp();
        String curResUpdateTimeStr = TimeUtils.formatDateStringForCommonList(1000 * curResVersion);
        String innerResTimeStampStr = TimeUtils.formatDateStringForCommonList(1000 * innerResTimeStamp);

        Logger.i("resUpdateManager", "copyIfNecessary --- tclsTime: " + curResUpdateTimeStr + ",  innerTime: " + innerResTimeStampStr);
        // There are three outcomes. If the packaged timestamp is not newer, the event is posted at
        // once. If it is newer and equals the copied marker, the event is posted at once. If it is
        // newer and differs, the assets are copied first and the event follows. For example, a
        // stored 0, inner 200 and marker -1 lead to a copy.
        if (innerResTimeStamp > curResVersion) {
            long hasCopyedResTimestamp = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong("copyed_resc_timestamp_1", -1);
            if (innerResTimeStamp == hasCopyedResTimestamp) {
                //若内部资源未更新，直接发送登录完成事件
                Logger.i("resUpdateManager", "copyLocalResToLocalIfHighVersion : innerResTimeStamp = " + innerResTimeStamp + " has been copyed! ");
                EventBus.getDefault().post(new CheckInStateEvent(isUpdated));
            } else {
                Logger.e("resUpdateManager", "copyLocalRes START");
                //内部资源已经更新，复制内部资源到本地
                isCopyingInnerAssets = true;
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        //加载Index
                        final AssetsResourceIndex index = new AssetsResourceIndex(BaseAppLike.getGlobalContext());
                        long costTimeAssetsIndex = System.currentTimeMillis() - start;

                        // 将内部asset中的config文件缓存到本地
                        boolean ret = FileUtils.copyAssets(BaseAppLike.getGlobalContext(), getOnlineResPrefix() + "config",
                                getReleaseResDir() + "/assets/config", index);
                        // Config copy time only, because the index time is subtracted.
                        long costTimeAssets = System.currentTimeMillis() - start - costTimeAssetsIndex;

                        // 将内部asset中的res文件缓存到本地
                        boolean resRet = FileUtils.copyAssets(BaseAppLike.getGlobalContext(), getOnlineResPrefix() + "inner_res/res",
                                getReleaseResDir() + "/res", index);
                        // Total time covers the index and both copies, res included.
                        long totalCostTime = System.currentTimeMillis() - start;

                        Logger.e("resUpdateManager", "copyLocalResToLocalIfHighVersion : innerResTimeStamp = " + innerResTimeStamp +
                                " curResVersion = " + curResVersion + " ret is " + ret + " ResRet is " + resRet +
                                " costTimeAssetsIndex is " + costTimeAssetsIndex + " costTimeAssets is " + costTimeAssets + " totalCostTime is " + totalCostTime);

                        // The result is passed back to the UI thread, where the flag is cleared
                        // and the event posted.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                isCopyingInnerAssets = false;
                                // The marker is written only when both copies succeed, so a
                                // partial failure leaves it unchanged and the next check copies
                                // again. The event is posted whether or not the copy succeeded.
                                if (ret && resRet) {
                                    // 复制完成后，重新加载配置
                                    resetModules();
                                    //立即修改内部资源的时间戳
                                    SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("copyed_resc_timestamp_1", innerResTimeStamp);
                                }
                                //若内部资源有更新，复制完成后发送登录完成事件
                                EventBus.getDefault().post(new CheckInStateEvent(isUpdated));
                            }
                        });
                    }
                }, new RunnableOptions(false, 5000));
            }
        } else {
            // No copy is needed because the packaged timestamp is not newer than the stored one,
            // which includes a missing packaged timestamp of -1.
            EventBus.getDefault().post(new CheckInStateEvent(isUpdated));
        }
    }

    /**
     * Drops each config helper's cached data so later reads load the new files. It is called after
     * a version is saved and after a successful asset copy.
     */
    private static void resetModules() {
        ConfigUtil.clearCache();
        ShareConfigUtil.clearShareCaches();
        EntertainmentConfigUtil.clearCache();
        ShopConfigUtil.clearCache();
        LocationConfigUtil.clearCache();
        BgmConfigUtil.clearCache();
        SoundWaveConfigUtil.clearCache();
    }

}
