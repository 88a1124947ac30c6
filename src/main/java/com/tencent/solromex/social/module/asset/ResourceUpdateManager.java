/*
 * Manages the app's downloadable configuration resources. It picks per-environment directories,
 * reads build-time timestamps and branch names from packaged assets, and runs an ApolloIIPSManager
 * download. When the packaged set is newer than what was downloaded, it copies the packaged assets
 * into the current resource directory instead. checkUpdateAfterLogin and checkUpdateAtScene
 * throttle on a stored last-check time, then call checkUpdateWhenLaunch, which sets sIsUpdating
 * and starts the download. Its callbacks run on the UI thread: they store the version and
 * timestamp in shared preferences, clear module caches, set sHasCheckedUpdate and call
 * copyIfNecessary, which posts a SwitchStateEvent. Two channels, old and new, are kept apart by
 * the "_1" and "_v2" preference key suffixes and by separate directories.
 */
package com.tencent.solromex.social.module.asset;

import android.text.TextUtils;

import com.apollo.iips.ApolloIIPSUpdateCallBack;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.report.alarm.AlarmReportConstants;
import com.tencent.solromex.social.core.report.alarm.AlarmReportManager;
import com.tencent.solromex.social.core.report.custom.ReportUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.config.BgmConfigUtil;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.EmojiConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.config.GmConfigUtil;
import com.tencent.solromex.social.module.config.HomeConfigUtil;
import com.tencent.solromex.social.module.config.LocationConfigUtil;
import com.tencent.solromex.social.module.config.OfflinePushConfigUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.config.RankConfigUtils;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.config.ShopConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.config.SoundWaveConfigUtil;
import com.tencent.solromex.social.module.config.StickerConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.config.WebGameConfigUtil;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.iips.ApolloIIPSManager;
import com.tencent.zennoren.apollo.iips.IIPSMobileErrorCodeCheck;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AssetsResourceIndex;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONArray;

public class ResourceUpdateManager {
    private static final String TAG = "wjyUpdateManager";

    /**
     * Properties file in the packaged assets, under getInnerResRootPath(), holding the
     * BRANCH_NAME_DESIGN, BRANCH_NAME_TCLS and TCLS_SERVER keys read by getInnerResBranchName.
     */
    private static final String RESOURCE_BRANCH_FILE = "resource_branch_name.txt";
    /**
     * Packaged Properties file whose MODIFY_TIME value becomes innerResModifyTime.
     */
    private static final String MODIFY_TIME_FILE = "design_modify_time.txt";
    /**
     * Packaged Properties file whose TCLS_MODIFY_TIME value becomes innerTclsModifyTime.
     */
    private static final String TCLS_MODIFY_TIME_FILE = "tcls_modify_time.txt";

    /**
     * Appended to the external user directory by getLocalResourceDir, which getCurResDir returns
     * when the load source is RES_FROM_LOCAL.
     */
    private static final String GM_LOCAL_RES_DIR = "/resource/local";

    /**
     * Compared with errorState in onFail; when they match, the failure path neither resets the
     * stored version nor deletes the ifs directory.
     */
    private static final int IIPS_SDK_ERROR_DEVICE_INFO_EMPTY = 154140677;

    /**
     * Becomes true only at the end of onFinish or onFail. Until then, checkUpdateAtScene and
     * notifyResourceFileError return early, and checkUpdateWhenLaunch posts
     * SwitchStateChangedEvent(true).
     */
    private static boolean sHasCheckedUpdate = false;
    /**
     * Set at the start of checkUpdateWhenLaunch and cleared in the onFinish or onFail UI runnable;
     * onFail clears it only after deciding not to retry.
     */
    private static boolean sIsUpdating = false;
    /**
     * True while the background asset copy in copyIfNecessary runs; together with sIsUpdating it
     * makes isUpdating() report true.
     */
    private static boolean sIsCopyInnerAssets = false;
    /**
     * Latches after the first notifyResourceFileError that passes the guards; nothing in this
     * class clears it, so later errors are only logged.
     */
    private static boolean sHasNotifyed = false;

    /**
     * The one live download manager. releaseIipsManager destroys it and nulls it before a new one
     * is built and after each callback finishes.
     */
    private static ApolloIIPSManager sIIPSManager;

    /**
     * -1 means "not loaded yet". The loaders retry while the value is <= 0, so a missing or
     * unparsable file is read again on every call.
     */
    private static long innerResModifyTime = -1;
    private static long innerTclsModifyTime = -1;

    //内置资源的分支名及tcls服务器名，读取自打包的assets文件
    private static String designBranchName;
    private static String tclsBranchName;
    private static String tclsServerName;


    /**
     * Returns the larger of the two packaged timestamps; for example 1700000100 and 1700000000
     * give 1700000100, and two failed reads give -1. These values are formatted after multiplying
     * by 1000, so they are treated as seconds.
     */
    public static long getInnerResTimestamp(){
        return Math.max(getInnerResModifyTime(), getInnerTclsModifyTime());
    }

    /**
     * Lazily parses MODIFY_TIME from the packaged Properties file and caches it in
     * innerResModifyTime.
     */
    public static long getInnerResModifyTime() {
        if (innerResModifyTime <= 0) {
            InputStream inputStream = null;
            String timeStr = "";
            try {
                // The asset path depends on the environment, e.g.
                // "resources/online/design_modify_time.txt" outside real debug mode.
                inputStream = BaseAppLike.getGlobalContext().getResources().getAssets().open(getInnerResRootPath() + MODIFY_TIME_FILE);
                Properties p = new Properties();
                p.load(inputStream);
                inputStream.close();
                timeStr = p.getProperty("MODIFY_TIME", "");
            } catch (Exception e) {
                Logger.e(TAG, "read inner res time error", e);
            }
            // Runs whether or not loading threw, so the stream is also closed on the failure path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.e(TAG, "read inner res time close stream error", e);
                }
            }

            // An empty or missing key leaves the cache at -1, so the next call reads the file
            // again.
            if (!TextUtils.isEmpty(timeStr)) {
                try {
                    innerResModifyTime = Long.parseLong(timeStr);
                } catch (Exception e) {
                    Logger.e(TAG, "read inner res time stringtolong error", e);
                }
            }
        }

        return innerResModifyTime;
    }


    /**
     * Same lazy pattern as getInnerResModifyTime, reading the TCLS_MODIFY_TIME key into
     * innerTclsModifyTime.
     */
    public static long getInnerTclsModifyTime() {
        if (innerTclsModifyTime <= 0) {
            InputStream inputStream = null;
            String timeStr = "";
            try {
                inputStream = BaseAppLike.getGlobalContext().getResources().getAssets().open(getInnerResRootPath() + TCLS_MODIFY_TIME_FILE);
                Properties p = new Properties();
                p.load(inputStream);
                inputStream.close();
                timeStr = p.getProperty("TCLS_MODIFY_TIME", "");
            } catch (Exception e) {
                Logger.e(TAG, "getInnerTclsUpdateTimeStamp error", e);
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.e(TAG, "getInnerTclsUpdateTimeStamp close stream error", e);
                }
            }
            if (!TextUtils.isEmpty(timeStr)) {
                try {
                    innerTclsModifyTime = Long.parseLong(timeStr);
                } catch (Exception e) {
                    Logger.e(TAG, "getInnerTclsUpdateTimeStamp stringtolong error", e);
                }
            }
        }
        return innerTclsModifyTime;
    }

    public static long getCachedTclsTimestamp(){
        // Reads the timestamp saved by saveResVersion for the channel whose resources are marked
        // ready; returns -1 if none was ever saved.
        return SharePreferenceManager.getInstance().getGlobalEnvSP().getLong(isNewResReady() ? "apolloresc_timestamp_v2" : "apolloresc_timestamp_1",-1L);
    }

    /**
     * Rereads the packaged branch file whenever any of the three values is still empty, so one
     * missing key causes a reread on every call.
     */
    public static String getInnerResBranchName() {
        if (TextUtils.isEmpty(designBranchName) || TextUtils.isEmpty(tclsBranchName) || TextUtils.isEmpty(tclsServerName)) {
            {
                InputStream inputStream = null;
                try {
                    inputStream = BaseAppLike.getGlobalContext().getResources().getAssets().open(getInnerResRootPath() + RESOURCE_BRANCH_FILE);
                    Properties p = new Properties();
                    p.load(inputStream);
                    inputStream.close();
                    designBranchName = p.getProperty("BRANCH_NAME_DESIGN", "");
                    tclsBranchName = p.getProperty("BRANCH_NAME_TCLS", "");
                    tclsServerName = p.getProperty("TCLS_SERVER", "");
                } catch (Exception e) {
                    Logger.e(TAG, "getInnerResBranchName error", e);
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        Logger.e(TAG, "getInnerResBranchName close stream error", e);
                    }
                }
            }
        }

        // Joins the three values with underscores and maps empty values to "", so design "a", tcls
        // "b" and no server give "a_b_".
        return (TextUtils.isEmpty(designBranchName) ? "" : designBranchName) + "_" + (TextUtils.isEmpty(tclsBranchName) ? "" : tclsBranchName) + "_" + (TextUtils.isEmpty(tclsServerName) ? "" : tclsServerName);
    }


    //本地调试时使用的资源目录
    public static String getLocalResourceDir(){
        return EnvironmentUtil.getUserDirectoryExternal() + GM_LOCAL_RES_DIR;
    }

    //内置assets资源的根路径
    public static String getInnerResRootPath() {
        // In real debug mode with server type other than "2": "3" selects exp, "4" pre, "1" test,
        // and any other value daily. All other cases use the online folder.
        String serverType = SocialUtil.getServerType();
        if (SocialUtil.isRealDebugMode() && !"2".equals(serverType)) {
            if ("3".equals(serverType)) {
                return "resources/debugonly/exp/";
            } else if ("4".equals(serverType)) {
                return "resources/debugonly/pre/";
            } else if ("1".equals(serverType)){
                return "resources/debugonly/test/";
            }
            return "resources/debugonly/daily/";
        }
        return "resources/online/";
    }


    //资源下载解压后的目录
    public static String getReleaseResDir(){
        // Same environment mapping as getInnerResRootPath, but for the extracted download
        // directory, so each environment keeps its own resource set.
        String serverType = SocialUtil.getServerType();
        if (SocialUtil.isRealDebugMode() && !"2".equals(serverType)) {
            if ("3".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/resource/tiyan";
            }if ("4".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/resource/pre";
            } else if ("1".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/resource/test";
            }
            return EnvironmentUtil.getUserDirectoryExternal() + "/resource/daily";
        }else{
            return EnvironmentUtil.getUserDirectoryExternal() + "/resource/release";
        }
    }

    /**
     * ifs目录存放下载的.ifs文件
     */
    public static String getReleaseIfsDir(){
        // Same mapping for the directory where downloaded .ifs files are stored; resetResource
        // deletes this directory.
        String serverType = SocialUtil.getServerType();
        if (SocialUtil.isRealDebugMode() && !"2".equals(serverType)) {
            if ("3".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/ifs/tiyan";
            }if ("4".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/ifs/pre";
            } else if ("1".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/ifs/test";
            }
            return EnvironmentUtil.getUserDirectoryExternal() + "/ifs/daily";
        }else{
            return EnvironmentUtil.getUserDirectoryExternal() + "/ifs/release";
        }
    }


    /**
     * Old-channel endpoint list. A debug environment not of type "2", with a server name other
     * than "online", picks the "exp", "test_c" or default test set; otherwise the release set is
     * used. Each host is listed on ports 443, 8000 and 10008, in the order given.
     */
    public static JSONArray getTcpServerList() {
        String serverType = SocialUtil.getServerType();
        String tclsServer = getTclsServerName();
        JSONArray array = new JSONArray();
        if (SocialUtil.isRealDebugMode() && !"2".equals(serverType) && !"online".equals(tclsServer)) {
            if ("exp".equals(tclsServer)){
                array.put("tcp://exp-server.example:443");
                array.put("tcp://exp-server.example:8000");
                array.put("tcp://exp-server.example:10008");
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
            }else if ("test_c".equals(tclsServer)) {
                array.put("tcp://testc-server.example:443");
                array.put("tcp://testc-server.example:8000");
                array.put("tcp://testc-server.example:10008");
                array.put("tcp://203.0.113.7:443");
                array.put("tcp://203.0.113.7:8000");
                array.put("tcp://203.0.113.7:10008");
            }else {
                array.put("tcp://testa-server.example:443");
                array.put("tcp://testa-server.example:8000");
                array.put("tcp://testa-server.example:10008");
                array.put("tcp://203.0.113.8:443");
                array.put("tcp://203.0.113.8:8000");
                array.put("tcp://203.0.113.8:10008");
            }
        }else {
            array.put("tcp://release-server.example:443");
            array.put("tcp://release-server.example:8000");
            array.put("tcp://release-server.example:10008");
            array.put("tcp://203.0.113.9:443");
            array.put("tcp://203.0.113.9:8000");
            array.put("tcp://203.0.113.9:10008");
            array.put("tcp://203.0.113.10:443");
            array.put("tcp://203.0.113.10:8000");
            array.put("tcp://203.0.113.10:10008");
            array.put("tcp://203.0.113.11:443");
            array.put("tcp://203.0.113.11:8000");
            array.put("tcp://203.0.113.11:10008");
            array.put("tcp://203.0.113.12:443");
            array.put("tcp://203.0.113.12:8000");
            array.put("tcp://203.0.113.12:10008");
            array.put("tcp://203.0.113.13:443");
            array.put("tcp://203.0.113.13:8000");
            array.put("tcp://203.0.113.13:10008");
            array.put("tcp://203.0.113.14:443");
            array.put("tcp://203.0.113.14:8000");
            array.put("tcp://203.0.113.14:10008");
            array.put("tcp://203.0.113.15:443");
            array.put("tcp://203.0.113.15:8000");
            array.put("tcp://203.0.113.15:10008");
        }

        return array;
    }

    public static String getTclsServerName(){
        // Defaults to "online" when the packaged file gives no server name, which makes
        // getTcpServerList return its release list.
        getInnerResBranchName();//预先取下branch name，这样可以从打包的inner assets文件中拿到tcls_server
        return TextUtils.isEmpty(tclsServerName) ? "online" : tclsServerName;
    }


    /**
     * 是否使用cymini-tcls的资源更新
     */
    public static boolean isUseNewTcls(){
        // Chooses the new solromex-tcls channel over the old one. It defaults to true when the key
        // has never been written.
        return SharePreferenceManager.getInstance().getGlobalEnvSP().getBoolean("main_tcls_use_new", true);
    }

    /**
     * Written in onFinish with the channel that was actually downloaded. It chooses which
     * preference keys and directories count as current, independently of isUseNewTcls.
     */
    public static boolean isNewResReady(){
        return SharePreferenceManager.getInstance().getGlobalEnvSP().getBoolean("main_tcls_new_res_ready",false);
    }

    public static long getNewResTimestamp(){
        // Delegates to SolromexTclsConfig; the result is passed as the inner time for new-channel
        // requests.
        return SolromexTclsConfig.getInnerResModifyTime();
    }

    public static String getSolromexTclsResDir(){
        // New-channel counterpart of getReleaseResDir, with the same environment mapping under a
        // "cyminitcls" prefix.
        String serverType = SocialUtil.getServerType();
        if (SocialUtil.isRealDebugMode() && !"2".equals(serverType)) {
            if ("3".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/cyminitcls/resource/tiyan";
            }if ("4".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/cyminitcls/resource/pre";
            } else if ("1".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/cyminitcls/resource/test";
            }
            return EnvironmentUtil.getUserDirectoryExternal() + "/cyminitcls/resource/daily";
        }else{
            return EnvironmentUtil.getUserDirectoryExternal() + "/cyminitcls/resource/release";
        }
    }

    public static String getSolromexTclsIfsDir(){
        // New-channel counterpart of getReleaseIfsDir, with the same environment mapping.
        String serverType = SocialUtil.getServerType();
        if (SocialUtil.isRealDebugMode() && !"2".equals(serverType)) {
            if ("3".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/cyminitcls/ifs/tiyan";
            }if ("4".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/cyminitcls/ifs/pre";
            } else if ("1".equals(serverType)){
                return EnvironmentUtil.getUserDirectoryExternal() + "/cyminitcls/ifs/test";
            }
            return EnvironmentUtil.getUserDirectoryExternal() + "/cyminitcls/ifs/daily";
        }else{
            return EnvironmentUtil.getUserDirectoryExternal() + "/cyminitcls/ifs/release";
        }
    }

    public static long getDefaultTclsTimestamp(){
        // Fixed value passed as the inner time for old-channel download requests.
        return 165675515L;
    }

    public static JSONArray getNewTcpServerList(){
        JSONArray array = new JSONArray();
        SolromexTclsConfig.ServerInfo config = SolromexTclsConfig.getServerInfo(getTclsServerName());
        if (config != null){
            if (!TextUtils.isEmpty(config.domain)){
                if (config.ports != null && config.ports.size() > 0){
                    for (String port : config.ports) {
                        array.put((config.domain.contains("://") ? "" : "tcp://") + config.domain + ":" + port);
                    }
                }else {
                    array.put((config.domain.contains("://") ? "" : "tcp://") + config.domain);
                }
            }

            if (config.ips != null && config.ips.size() > 0){
                for (String ip : config.ips) {
                    if (config.ports != null && config.ports.size() > 0){
                        for (String port : config.ports) {
                            array.put((ip.contains("://") ? "" : "tcp://") + ip + ":" + port);
                        }
                    }else {
                        array.put((ip.contains("://") ? "" : "tcp://") + ip);
                    }
                }
            }
        }
        return array;
    }


    public static final int RES_FROM_LOCAL = 1;
    public static final int RES_FROM_TCLS = 2;
    /**
     * Only real debug mode honours the stored "res_load_src" choice; every other build always
     * updates from TCLS.
     */
    public static int getResLoadSource(){
        if (SocialUtil.isRealDebugMode()){
            return SharePreferenceManager.getInstance().getGlobalStaticSP().getInt("res_load_src", RES_FROM_TCLS);
        }
        return RES_FROM_TCLS;
    }

    /**
     * Human-readable label for the load source, used only in the start log of
     * checkUpdateWhenLaunch.
     */
    public static String getResLoadSourceDesc(){
        int source = getResLoadSource();
        if (RES_FROM_LOCAL == source){
            return "从本地读取资源";
        }else if (RES_FROM_TCLS == source){
            return "从TCLS更新资源";
        }else{
            return "未知资源来源";
        }
    }


    /**
     * 默认资源版本号
     */
    public static final String BASE_RESC_VERSION = "0.0.1.0";

    /**
     * Stores the version for the given channel. The timestamp is written only when positive, so 0
     * keeps the previous one. The method then clears module caches and drops the packaged-assets
     * flag, so the downloaded set is used.
     */
    public static void saveResVersion(boolean isNew,String version, long timeStamp){
        SharePreferenceManager.getInstance().getGlobalEnvSP().putString(isNew ? "apolloresc_version_v2" : "apolloresc_version_1", version);
        if (timeStamp > 0) {
            SharePreferenceManager.getInstance().getGlobalEnvSP().putLong(isNew ? "apolloresc_timestamp_v2" : "apolloresc_timestamp_1", timeStamp);
        }
        onResDirChanged(isNew ? getSolromexTclsResDir() : getReleaseResDir());
        reloadModules();
        setNeedUseAssetsResource(false);
    }

    public static String getCurResVersion(){
        boolean isNew = isUseNewTcls();
        return SharePreferenceManager.getInstance().getGlobalEnvSP().getString(isNew ? "apolloresc_version_v2" : "apolloresc_version_1", BASE_RESC_VERSION);
    }

    public static String getCurResDir(){
        // A local debug source overrides everything; otherwise the ready flag chooses between the
        // two channels' extracted directories.
        if (getResLoadSource() == RES_FROM_LOCAL)
            return getLocalResourceDir();
        return isNewResReady() ? getSolromexTclsResDir() : getReleaseResDir();
    }

    public static boolean isVersionAtLeastBase(String version) {
        return compareVersion(version, BASE_RESC_VERSION) >= 0;
    }


    /**
     * 比较两个版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     */
    public static int compareVersion(String oldVer, String newVer) {
        ApolloIIPSUpdateCallBack.ApolloIIPSAppVersion oldDto = parseAppVersion(oldVer);
        ApolloIIPSUpdateCallBack.ApolloIIPSAppVersion newDto = parseAppVersion(newVer);
        if (null == oldDto && null == newDto) {
            return 0;
        }

        if (null == oldDto) {
            return -1;
        }
        if (null == newDto) {
            return 1;
        }

        if (oldDto.versionNumberOne > newDto.versionNumberOne) {
            return 1;
        }
        if (oldDto.versionNumberOne < newDto.versionNumberOne) {
            return -1;
        }

        if (oldDto.versionNumberTwo > newDto.versionNumberTwo) {
            return 1;
        }
        if (oldDto.versionNumberTwo < newDto.versionNumberTwo) {
            return -1;
        }

        if (oldDto.versionNumberThree > newDto.versionNumberThree) {
            return 1;
        }
        if (oldDto.versionNumberThree < newDto.versionNumberThree) {
            return -1;
        }

        if (oldDto.versionNumberFour > newDto.versionNumberFour) {
            return 1;
        }
        if (oldDto.versionNumberFour < newDto.versionNumberFour) {
            return -1;
        }

        return 0;
    }

    /**版本号转实体*/
    public static ApolloIIPSUpdateCallBack.ApolloIIPSAppVersion parseAppVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        String[] values = version.split("\\.");
        if (values == null || values.length < 4) {
            return null;
        }
        ApolloIIPSUpdateCallBack.ApolloIIPSAppVersion dto = new ApolloIIPSUpdateCallBack.ApolloIIPSAppVersion();
        // If one part is not a valid short, the earlier fields keep their parsed values and the
        // object is still returned rather than null.
        try {
            dto.versionNumberOne = Short.parseShort(values[0]);
            dto.versionNumberTwo = Short.parseShort(values[1]);
            dto.versionNumberThree = Short.parseShort(values[2]);
            dto.versionNumberFour = Short.parseShort(values[3]);
        } catch (Exception e) {
            TraceLogger.e(0, "convertIIPS ERROR : " + e.getMessage());
        }
        return dto;
    }

    /**
     * Integer division truncates before the unit is chosen. 1536 KB gives "1.5MB", 2048 KB gives
     * "2MB", 1500 bytes gives "1KB" and 500 bytes gives "0.5KB". String.format uses the default
     * locale, so the decimal separator can vary.
     */
    public static String formatSize(long size) {
        int kb = (int) (size / 1024);
        String value;
        if (kb >= 1024) {
            if (kb % 1024 == 0) {
                value = String.format("%d", kb / 1024) + "MB";
            } else {
                value = String.format("%.1f", (float)kb / 1024.0f) + "MB";
            }
        } else if (kb >= 1) {
            value = String.format("%d", kb) + "KB";
        } else {
            value = String.format("%.1f", (float)size / 1024.0f) + "KB";
        }
        return value;
    }

    /**
     * 检查到资源文件异常时，重置资源版本并删除ifs目录，只通知一次
     */
    public static void notifyResourceFileError(String errorType) {
        // Ignored while a download or copy is running and before the first check completes, so
        // errors seen in those phases reset nothing.
        if (sIsUpdating || sIsCopyInnerAssets || !sHasCheckedUpdate) {
            Logger.e(TAG, "notifyResourceFileError sIsUpdating = " + sIsUpdating + ", sIsCopyInnerAssets = " + sIsCopyInnerAssets + ", sHasCheckedUpdate = " + sHasCheckedUpdate);
            return;
        }

        if (sHasNotifyed) {
            Logger.e(TAG, "notifyResourceFileError hasNotifyed! - " + errorType);
            return;
        }


        Logger.e(TAG, "notifyResourceFileError - " + errorType);
        // Set before the post, so any later call returns at the hasNotifyed check.
        sHasNotifyed = true;

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                Logger.e(TAG, "notifyResourceFileError runnable");
                // Passes false, so only the ifs directory is deleted and the stored version is
                // reset; the extracted resources stay in place.
                resetResource(false);
            }
        });

    }

    /**
     * Resets the stored version to base and the copied-assets marker to 0 for the ready channel.
     * The next download then starts from base, and copyIfNecessary no longer sees the inner
     * timestamp as already copied.
     */
    private static void resetResource(boolean removeRes){
        final boolean isNew = isNewResReady();
        SharePreferenceManager.getInstance().getGlobalEnvSP().putString(isNew ? "apolloresc_version_v2" : "apolloresc_version_1", BASE_RESC_VERSION);
        SharePreferenceManager.getInstance().getGlobalEnvSP().putLong(isNew ? "copyed_resc_timestamp_v2" : "copyed_resc_timestamp_1", 0);

        FileUtils.delete(isNew ? getSolromexTclsIfsDir() : getReleaseIfsDir());
        if (removeRes) {
            FileUtils.delete(isNew ? getSolromexTclsResDir() : getReleaseResDir());
        }
    }

    /**
     * Set from onGetNewVersionInfo and read by onFail, which captures it before releaseIipsManager
     * resets it.
     */
    private static boolean isForcedUpdating = false;

    /**
     * Also clears isForcedUpdating, so each new download starts unforced.
     */
    private static void releaseIipsManager() {
        isForcedUpdating = false;
        if (sIIPSManager != null) {
            sIIPSManager.destroy();
            sIIPSManager = null;
        }

    }

    public static synchronized boolean isUpdating(){
        return sIsUpdating || sIsCopyInnerAssets;
    }

    /**
     * True when packaged assets are newer than the downloaded set; cleared by saveResVersion and
     * by a successful copy.
     */
    private static boolean needUseAssetsRes = false;
    public static synchronized boolean isNeedUseAssetsRes(){
        return needUseAssetsRes;
    }
    public static synchronized void setNeedUseAssetsResource(boolean flag){
        needUseAssetsRes = flag;
        Logger.i(TAG,"setNeedUseAssetsResource - " + flag);
    }

    /**
     * Skipped while an update is running, because the update callbacks decide instead. Otherwise,
     * packaged timestamp 1700000000 against a cached -1 sets the flag and clears module caches.
     */
    public static void initCheckNeedUseAssetsRes(){
        boolean isUpdating = isUpdating();
        Logger.i(TAG,"initCheckNeedUseAssetsRes, isUpdating = " + isUpdating);
        if (!isUpdating){

            long innerResTimeStamp = ResourceUpdateManager.getInnerResTimestamp();
            long curTCLSResTimeStamp = ResourceUpdateManager.getCachedTclsTimestamp();
            if (innerResTimeStamp > curTCLSResTimeStamp){
                setNeedUseAssetsResource(true);
                Logger.i(TAG,"set use assets res!!! innerResTimeStamp=" + TimeUtils.formatDateStringForCommonList(innerResTimeStamp * 1000) + ", curTCLSResTimeStamp = "+TimeUtils.formatDateStringForCommonList(curTCLSResTimeStamp * 1000));
                reloadModules();
            }
        }
    }


    /**
     * Throttled to once per 5 minutes and requires a first check to have finished. A changed
     * resource directory modification time is only reported here, not reset as in
     * checkUpdateAfterLogin.
     */
    public static void checkUpdateAtScene(String scene){
        long lastCheckTime = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong("last_check_update_resource_time", 0L);
        // A last check 3 minutes ago gives 180000 ms, which is below 300000, so nothing happens.
        boolean needUpdate = lastCheckTime <= 0 || (System.currentTimeMillis() - lastCheckTime >= 5 * 60 * 1000L);//两次检查更新资源之间的最短间隔时间
        Logger.i(TAG, "checkUpdateAtScene## " + scene + ", needUpdate = " + needUpdate);
        if (needUpdate){

            if (isUpdating()){
                Logger.e(TAG,"checkUpdateAtScene but already updating!!! ");
                return;
            }
            if (!sHasCheckedUpdate){
                Logger.e(TAG,"checkUpdateAtScene but has not updated!!! ");
                return;
            }

            long lastModifyTime = new File(getCurResDir()).lastModified();
            long cachedTime =  SharePreferenceManager.getInstance().getGlobalEnvSP().getLong(isNewResReady() ? "last_tcls_resource_directory_modified_time_v2" : "last_tcls_resource_directory_modified_time_", 0L);
            if (cachedTime != 0 && cachedTime != lastModifyTime) {
                String dateStr = TimeUtils.formatDateStringForCommonList(lastModifyTime);
                Logger.e(TAG, "!!!checkUpdateAtScene TCLS directory modifyed!!! cachedModifyTime = " +TimeUtils.formatDateStringForCommonList(cachedTime) +", dirModifyTime = " +  dateStr );
                Properties prop = new Properties();
                prop.put("deviceInfo", GlobalConstants.getDeviceInfo());
                prop.put("userId", AccountManager.getInstance().getUserId2());
                String serverName = SocialUtil.getCurServerName();
                prop.put("serverName", serverName);//环境
                MtaReporter.trackCustomEvent("tcls_res_dir_modifyed_scene_check", prop);
            }

            checkUpdateWhenLaunch(false);

        }
    }

    /**
     * Throttled to once per hour unless forced, and unlike checkUpdateAtScene it does not wait for
     * a first check.
     */
    public static void checkUpdateAfterLogin(boolean isForceUpdate) {
        boolean needUpdate = true;
        if (!isForceUpdate) {
            long lastCheckTime = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong("last_check_update_resource_time", 0L);
            needUpdate = lastCheckTime <= 0 || (System.currentTimeMillis() - lastCheckTime >= 60 * 60 * 1000L);//两次检查更新资源之间的最短间隔时间
        }
        Logger.i(TAG, "checkUpdateAfterLoginIfNecessary isForceUpdate = " + isForceUpdate + "  needUpdate = " + needUpdate);
        if (needUpdate) {

            if (isUpdating()) {
                Logger.e(TAG, "checkUpdateAfterLoginIfNecessary but already updating!!! ", new Exception());
                return;
            }

            long lastModifyTime = new File(getCurResDir()).lastModified();
            long cachedTime =  SharePreferenceManager.getInstance().getGlobalEnvSP().getLong(isNewResReady() ? "last_tcls_resource_directory_modified_time_v2" : "last_tcls_resource_directory_modified_time_", 0L);
            // A directory time that differs from the cached value is reported, the cached time is
            // zeroed and the resources are reset, so the download below starts from base.
            if (cachedTime != 0 && cachedTime != lastModifyTime) {
                String dateStr = TimeUtils.formatDateStringForCommonList(lastModifyTime);
                Logger.e(TAG, "!!!TCLS directory modifyed!!! cachedModifyTime = " +TimeUtils.formatDateStringForCommonList(cachedTime) +", dirModifyTime = " +  dateStr );
                Properties prop = new Properties();
                prop.put("deviceInfo", GlobalConstants.getDeviceInfo());
                prop.put("userId", AccountManager.getInstance().getUserId2());
                String serverName = SocialUtil.getCurServerName();
                prop.put("serverName", serverName);//环境
                MtaReporter.trackCustomEvent("tcls_res_dir_modifyed", prop);
                SharePreferenceManager.getInstance().getGlobalEnvSP().putLong(isNewResReady() ? "last_tcls_resource_directory_modified_time_v2" : "last_tcls_resource_directory_modified_time_", 0L);
                resetResource(false);
            }

            checkUpdateWhenLaunch(false);
        }
    }

    /**
     * Starts one download on the channel chosen by isUseNewTcls. isDefaultVersion is captured
     * before the request so onFinish can raise an alarm if a first download still yields 0.0.0.0.
     */
    public static void checkUpdateWhenLaunch(boolean isRetry) {
        final String curResVersion = getCurResVersion();
        final boolean isNewTcls = isUseNewTcls();
        final boolean isDefaultVersion = BASE_RESC_VERSION.equals(curResVersion);
        Logger.i(TAG, "checkUpdateWhenLaunch START - " + getResLoadSourceDesc() + " isNewTcls = " + isNewTcls + " curResVersion = " + curResVersion + " isRetry = " + isRetry);
        // Opens a 3-minute report task that onFinish closes with 0 and onFail closes with the
        // error state.
        ReportUtil.startTask("update_resource", 3 * 60 * 1000L, AlarmReportConstants.Developer.jianyangwei);
        sIsUpdating = true;
        // Destroys any earlier manager before the new one is built, so only one listener receives
        // callbacks.
        releaseIipsManager();

        long uId = AccountManager.getInstance().getUserId2();


        // Old-channel requests always carry the fixed default timestamp; new-channel ones carry
        // the packaged timestamp from SolromexTclsConfig.
        long innerResTime = isNewTcls ? getNewResTimestamp() : getDefaultTclsTimestamp();

        JSONArray array = isNewTcls ? getNewTcpServerList() : getTcpServerList();
        String apolloResFilePath = isNewTcls ? getSolromexTclsIfsDir(): getReleaseIfsDir();//zip包下载的路径
        String apolloResPath = isNewTcls ? getSolromexTclsResDir(): getReleaseResDir();//zip解压后的具体使用资源目录
        ApolloIIPSManager.RequestParam param = new ApolloIIPSManager.RequestParam(uId, innerResTime, array, curResVersion, apolloResFilePath, apolloResPath);
        ApolloIIPSManager.DownloadListener listener = new ApolloIIPSManager.DownloadListener() {
            @Override
            public void onStart() {
                Logger.i(TAG, "callback - onStart");
            }

            @Override
            public void onActionMsgArrive(String ace_versionName, String ace_actionUrl, boolean ace_actionIsUpdate, boolean ace_isUpdateExistData) {
                Logger.i(TAG, "onActionMsgArrive: newVersion = " + ace_versionName + " updateString = " + ace_actionUrl + "  isForceUpdate = " + ace_actionIsUpdate + " hasExtraDownloadFiles = " + ace_isUpdateExistData);
            }

            @Override
            public void onGetNewVersionInfo(final ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo versionInfo) {
                // Only records the forced flag, on the UI thread, and only when an update is
                // needed and the version is at least base.
                if (versionInfo == null || versionInfo.newAppVersion == null) {
                    return;
                }
                final String newVersion = versionInfo.newAppVersion.versionNumberOne + "." + versionInfo.newAppVersion.versionNumberTwo + "." + versionInfo.newAppVersion.versionNumberThree + "." + versionInfo.newAppVersion.versionNumberFour;
                Logger.i(TAG, "onGetNewVersionInfo: " + newVersion + " needDownloadSize= " + versionInfo.needDownloadSize + " isNeedUpdating= " + versionInfo.isNeedUpdating + " isAppUpdating= " + versionInfo.isAppUpdating + " isForcedUpdating= " + versionInfo.isForcedUpdating);
                if (versionInfo.isNeedUpdating && isVersionAtLeastBase(newVersion)) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            isForcedUpdating = versionInfo.isForcedUpdating;

                            TraceLogger.e(6, "UpdateManger new version found: " + newVersion);
                        }
                    });
                }
            }

            @Override
            public void onProgress(int downloadType, String filePath, String fileName, String subFileName, float progress, String downloadSpeed, boolean isAutoUpdateMission) {
            }

            @Override
            public void onFinish(final ApolloIIPSUpdateCallBack.ApolloIIPSVersionInfo versionInfo, final long versionType, final String fulldir, final boolean isAutoUpdateMission) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        ReportUtil.endTask("update_resource", 0);
                        releaseIipsManager();
                        Logger.i(TAG, "更新完毕 - " + fulldir);
                        SharePreferenceManager.getInstance().getGlobalEnvSP().putBoolean("main_tcls_new_res_ready", isNewTcls);

                        if (versionInfo != null && versionInfo.isNeedUpdating  && versionInfo.newAppVersion != null) {
                            final String newVersion = versionInfo.newAppVersion.versionNumberOne + "." + versionInfo.newAppVersion.versionNumberTwo + "." + versionInfo.newAppVersion.versionNumberThree + "." + versionInfo.newAppVersion.versionNumberFour;
                            saveResVersion(isNewTcls,newVersion, versionType);

                            long innerResTimeStamp = ResourceUpdateManager.getInnerResTimestamp();
                            // A packaged timestamp of 1700000100 against a downloaded 1700000000
                            // zeroes the copied marker, so copyIfNecessary below copies the
                            // packaged assets over the download.
                            if (innerResTimeStamp > versionType) {
                                Logger.i(TAG, "reset last_copy_assets_time, innerResTimeStamp = " + innerResTimeStamp + ", resUpdateTime = " + versionType);
                                SharePreferenceManager.getInstance().getGlobalEnvSP().putLong(isNewTcls ? "copyed_resc_timestamp_v2" : "copyed_resc_timestamp_1", 0L);//允许拷贝
                            }
                        }

                        sIsUpdating = false;
                        sHasCheckedUpdate = true;


                        // Reads the cached timestamp after saveResVersion, so it reflects the
                        // value just saved whenever versionType was positive.
                        ResourceUpdateManager.copyIfNecessary(ResourceUpdateManager.getCachedTclsTimestamp(), true);
                        EventBus.getDefault().post(new SwitchStateChangedEvent(false));

                        //资源包首次下载后版本号仍为0.0.0.0时上报告警
                        if (isDefaultVersion && versionInfo != null && versionInfo.newAppVersion != null){
                            if (versionInfo.newAppVersion.versionNumberOne == 0 && versionInfo.newAppVersion.versionNumberTwo == 0 && versionInfo.newAppVersion.versionNumberThree == 0 && versionInfo.newAppVersion.versionNumberFour == 0){
                                Logger.e(TAG, "SolromexTcls firstDownload but version is empty!!!");
                                AlarmReportManager.getInstance().putInTask(AlarmReportConstants.Developer.jianyangwei, AlarmReportConstants.PriorityLevel.High, AlarmReportConstants.TaskName.SolromexTcls, "Cannot get version!");
                            }
                        }
                    }
                });
            }


            @Override
            public void onFail(final int curVersionStage, final int errorState, final String errorMsg, final String sErrorDetailMsg, final IIPSMobileErrorCodeCheck.ErrorCodeInfo errorCodeInfo) {
                Logger.e(TAG, "onFail::curVersionStage = " + curVersionStage + "  errorCode = " + errorState + "  errorMsg = " + errorMsg);

                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        ReportUtil.endTask("update_resource", errorState);
                        // Captured before releaseIipsManager, which sets isForcedUpdating to
                        // false.
                        final boolean wasForcedUpdating = isForcedUpdating;
                        releaseIipsManager();

                        int eType = errorCodeInfo != null ? errorCodeInfo.m_nErrorType : -1;

                        TraceLogger.e(6, "wjyUpdateManager updateRes ERROR: " + sErrorDetailMsg);
                        // 第一次失败时重试一次
                        if (!isRetry && eType == 6) {
                            TraceLogger.e(6, "wjyUpdateManager resource failed, retry once more!");
                            resetResource(false);
                            checkUpdateWhenLaunch(true);
                            return;
                        }

                        // Affects only the log line below; the failure handling continues the same
                        // way either way.
                        boolean nonForceUpdate = ResourceUpdateManager.compareVersion(curResVersion, ResourceUpdateManager.BASE_RESC_VERSION) > 0 && !wasForcedUpdating;
                        if (nonForceUpdate && errorState != IIPS_SDK_ERROR_DEVICE_INFO_EMPTY) {
                            TraceLogger.e(6, "wjy_update resource failed, but ignore!");
                        }

                        sIsUpdating = false;

                        sHasCheckedUpdate = true;

                        // Passes false as the notify value posted in the SwitchStateEvent, unlike
                        // onFinish, which passes true.
                        ResourceUpdateManager.copyIfNecessary(ResourceUpdateManager.getCachedTclsTimestamp(), false);
                        EventBus.getDefault().post(new SwitchStateChangedEvent(false));


                        // Resets the stored version and deletes the ifs directory on every final
                        // failure except the device-info-empty code.
                        if (errorState != IIPS_SDK_ERROR_DEVICE_INFO_EMPTY){
                            resetResource(false);
                        }
                    }
                });
            }
        };

        // Runs after the listener is built and sIsUpdating is set, so callbacks can find both in
        // place.
        sIIPSManager = new ApolloIIPSManager(param, listener);
        sIIPSManager.startIIPSDownload();
        if (!isRetry) {
            //重试时不更新检测时间
            SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("last_check_update_resource_time", System.currentTimeMillis());
        }

        // Only before the first check completes does this post true; onFinish and onFail later
        // post false.
        if (!sHasCheckedUpdate) {
            EventBus.getDefault().post(new SwitchStateChangedEvent(true));
        }
    }

    /**
     * 内置资源比TCLS资源新且尚未拷贝过时，把内置资源拷贝到当前资源目录
     */
    private static void copyIfNecessary(long tclsTimeStamp, boolean notify) {
        final long innerResTimeStamp = ResourceUpdateManager.getInnerResTimestamp();
        final boolean isNew = isNewResReady();
        Logger.i(TAG, "copyIfNecessary --- tclsTime: " + TimeUtils.formatDateStringForCommonList(tclsTimeStamp * 1000)  + ",  innerTime: "+  TimeUtils.formatDateStringForCommonList(innerResTimeStamp * 1000));
        // A packaged timestamp of 1700000100 against a TCLS timestamp of -1 copies, unless the
        // copied marker already equals 1700000100.
        if (innerResTimeStamp > tclsTimeStamp ) {
            long solromexCachedResTimeStamp = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong(isNew ? "copyed_resc_timestamp_v2" : "copyed_resc_timestamp_1", -1);
            if (innerResTimeStamp == solromexCachedResTimeStamp) {

                Logger.i(TAG, "copyLocalResToLocalIfHighVersion : innerResTimeStamp = " + innerResTimeStamp + " has been copyed! ");

                InterProcessEventBus.getInstance().post(new SwitchStateEvent(notify));
                return;
            }
            Logger.e(TAG, "copyLocalRes START");

            // Set before the post, so isUpdating() reports true while the copy runs.
            sIsCopyInnerAssets = true;
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {

                    long begin = System.currentTimeMillis();

                    // One asset index is built and shared by both copies; its build time is logged
                    // separately from the copy times.
                    AssetsResourceIndex index = new AssetsResourceIndex(BaseAppLike.getGlobalContext());

                    long costTimeAssetsIndex = System.currentTimeMillis() - begin;
                    // The destination is resolved on the worker thread at copy time, from
                    // whichever directory getCurResDir reports then.
                    final boolean ret = FileUtils.copyAssets(BaseAppLike.getGlobalContext(), getInnerResRootPath() + "config", getCurResDir() + "/assets/config", index);

                    long costTimeAssets = System.currentTimeMillis() - begin - costTimeAssetsIndex;
                    final boolean ResRet = FileUtils.copyAssets(BaseAppLike.getGlobalContext(), getInnerResRootPath() + "inner_res/res", getCurResDir() + "/res", index);

                    long totalCostTime = System.currentTimeMillis() - begin;

                    Logger.e(TAG, "copyLocalResToLocalIfHighVersion : innerResTimeStamp = " + innerResTimeStamp + " curResVersion = " + tclsTimeStamp + " ret is " + ret + " ResRet is " + ResRet + " costTimeAssetsIndex is " + costTimeAssetsIndex + " costTimeAssets is " + costTimeAssets + " totalCostTime is " + totalCostTime);
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            sIsCopyInnerAssets = false;
                            // If either copy fails, the marker is not recorded, so the next call
                            // attempts the copy again.
                            if (ret && ResRet){
                                ResourceUpdateManager.reloadModules();
                                setNeedUseAssetsResource(false);
                                SharePreferenceManager.getInstance().getGlobalEnvSP().putLong(isNew ? "copyed_resc_timestamp_v2" : "copyed_resc_timestamp_1", innerResTimeStamp);
                            }

                            InterProcessEventBus.getInstance().post(new SwitchStateEvent(notify));
                        }
                    });

                }
            }, new RunnableOptions(false,5000));
        }else{
            InterProcessEventBus.getInstance().post(new SwitchStateEvent(notify));
        }
    }

    /**
     * Clears the cached config of each listed module so its next read happens again. It is called
     * after a version is saved, after a successful copy, and when initCheckNeedUseAssetsRes
     * chooses the packaged assets.
     */
    private static void reloadModules() {
        /*各个模块重新读配置*/
        ConfigUtil.clearCache();
        ShareConfigUtil.clearShareCaches();
        EntertainmentConfigUtil.clearCache();
        ShopConfigUtil.clearCache();
        LocationConfigUtil.clearCache();
        BgmConfigUtil.clearCache();
        SoundWaveConfigUtil.clearCache();
        ArticleConfigUtil.clearCache();
        EmojiConfigUtil.clearCache();
        CfmConfigUtil.clearCache();
        SnakeConfigUtil.clearCache();
        QsmConfigUtil.clearCaches();
        WebGameConfigUtil.clearCache();
        // This is the shop module's own ShopConfigUtil, separate from the config-package class of
        // the same name cleared above.
        com.tencent.solromex.social.module.shop.ShopConfigUtil.clearCache();
        StickerConfigUtil.clearCache();
        GameModeConfigUtil.clearCache();
        GmConfigUtil.clearCache();
        RankConfigUtils.clearCommonGameRankConfs();
        TclsConfigUtil.clearCache();
        HomeConfigUtil.clearCache();
        OfflinePushConfigUtil.clearCache();
        KtvDataManager.Companion.clearCache();
        MovieDataManager.Companion.clearCache();

    }

    private static void onResDirChanged(String path){

    }

}
