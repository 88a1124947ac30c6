/*
 * Implements the module updater in one of two modes. With an update helper, or a default one built
 * on the registered-module map, modules are kept per player SDK version under the app cache
 * directory. In that mode init creates a TVKModuleUpdateMgr for each registered module and records
 * its installed info. With an external library path, no helper or cache directories are used, and
 * libraries are looked up only in that path. Each public query takes mLock and throws until init
 * has run.
 */
package com.tencent.qqlive.tvkplayer.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.moduleupdate.api.ITVKModuleUpdateHelper;
import com.tencent.qqlive.tvkplayer.moduleupdate.api.ITVKModuleUpdater;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TVKModuleUpdaterImpl implements ITVKModuleUpdater
{
    private static final String TAG = "TPModuleU[TVKModuleUpdaterImpl]";
    private final ITVKModuleUpdateHelper mHelper;
    private final String mCpuArch;
    private final String mExternalLibPath;

    private Context mCtx;
    private String mModulesStorgePath;
    private String mTempModulesStorgePath;
    private static final int UNINIT = 0;
    private static final int INITED = 1;
    /**
     * Maps module name to URL. It is filled by registerUpdateService and handed to the default
     * helper.
     */
    private Map<String, String> mRegisterModules = new ConcurrentHashMap<>(); ///< 存储需要更新策略的模块
    /**
     * Maps module name to info. init stores an empty TVKModuleInfo when nothing is installed, so a
     * registered but missing module shows up as an empty version.
     */
    private Map<String, TVKModuleInfo> mModuleInfos = new ConcurrentHashMap<>();
    /**
     * Read and written only while holding mLock, so init's setup runs once.
     */
    private int mInitState = UNINIT;
    private final Object mLock = new Object();

    public TVKModuleUpdaterImpl(final Context ctx, ITVKModuleUpdateHelper updateHelper) throws Exception
    {
        if (ctx == null) {
            throw new IllegalArgumentException("context is null.");
        }

        mExternalLibPath = null;
        mCtx = ctx.getApplicationContext();

        mCpuArch = getCpuArch();
        TVKLogUtil.i(TAG, "cpu arch:" + mCpuArch);

        // These base paths gain a player SDK version suffix in init; until then they point at the
        // parent folders.
        mModulesStorgePath = mCtx.getCacheDir() + File.separator + "TencentVideoSdk";
        mTempModulesStorgePath = mCtx.getCacheDir() + File.separator + "TencentVideoSdkTemp";

        if (updateHelper == null) {
            mHelper = new TVKDefaultModuleHelper(mCtx, mRegisterModules);
        }
        else {
            mHelper = updateHelper;
        }
    }

    /**
     * External-library mode: the storage paths stay null, so init skips cleanup and per-module
     * managers, and getModuleVersion finds no info for any module.
     */
    public TVKModuleUpdaterImpl(final Context ctx, @NonNull final String externalLibPath) throws Exception
    {
        if (ctx == null) {
            throw new IllegalArgumentException("context is null.");
        }

        String path = externalLibPath;

        mExternalLibPath = TVKUtils.pathRemoveTailSeparator(path);

        mHelper = null;
        mCtx = ctx.getApplicationContext();

        mCpuArch = getCpuArch();
        TVKLogUtil.i(TAG, "cpu arch:" + mCpuArch);

        mModulesStorgePath = null;
        mTempModulesStorgePath = null;
    }

    /**
     * Maps the value from getCpuArchitectureCompat to an ABI folder name. Unlisted values above 7
     * give arm64-v8a and any other unlisted value gives armeabi-v7a, so the result is never empty.
     */
    private static String getCpuArch()
    {
        final int cpuArch = TVKVcSystemInfo.getCpuArchitectureCompat();

        TVKLogUtil.i(TAG, "getCpuArch, cpu arch:" + cpuArch);

        String cpuType = "";

        switch (cpuArch) {
            case 3:
            case 4:
            case 5:
                cpuType = "armeabi";
                break;

            case 6:
                cpuType = "armeabi-v7a";
                break;

            case 1:
                cpuType = "x86";
                break;

            case 2:
                cpuType = "mips";
                break;

            case 7:
                cpuType = "arm64-v8a";
                break;

            default:
                if (cpuArch > 7) {
                    cpuType = "arm64-v8a";
                }
                else {
                    cpuType = "armeabi-v7a";
                }
                break;
        }

        TVKLogUtil.i(TAG, "cpu arch:" + cpuType);
        return cpuType;
    }

    /**
     * Rejects an empty name or URL, and a repeated name replaces the earlier URL. Only modules
     * registered before init are managed, because init reads the map once.
     */
    @Override
    public void registerUpdateService(@NonNull final String moduleName, @NonNull final String moduleUrl) throws IllegalArgumentException
    {
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(moduleUrl)) {
            throw new IllegalArgumentException("moduleName:" + moduleName + ", moduleUrl:" + moduleUrl);
        }

        mRegisterModules.put(moduleName, moduleUrl);
    }

    /**
     * If the folder for the current SDK version is missing, the whole storage root is cleared,
     * dropping modules kept for any other SDK version.
     */
    private void cleanUpLastSdkStorgeDir(final String curSdkVersion)
    {
        final File curSdkDir = new File(mModulesStorgePath + File.separator + curSdkVersion);
        if (!curSdkDir.exists()) {
            TVKUtils.clearDir(new File(mModulesStorgePath));
        }
    }

    /**
     * Applies the same rule to the temp root.
     */
    private void cleanUpLastSdkTempDir(final String curSdkVersion)
    {
        final File curSdkDir = new File(mTempModulesStorgePath + File.separator + curSdkVersion);

        if (!curSdkDir.exists()) {
            TVKUtils.clearDir(new File(mTempModulesStorgePath));
        }
    }

    @Override
    public void init()
    {
        TVKLogUtil.i(TAG, "TVKModuleUpdaterImpl init.");

        synchronized (mLock) {
            final String curSdkVersion = TVKVersion.getPlayerVersion();

            // A repeated call returns at once, so the module managers are created only once.
            if (mInitState != UNINIT) {
                return;
            }

            if (!TextUtils.isEmpty(mModulesStorgePath)) {
                cleanUpLastSdkStorgeDir(curSdkVersion);
            }

            if (!TextUtils.isEmpty(mTempModulesStorgePath)) {
                cleanUpLastSdkTempDir(curSdkVersion);
            }

            if (!TextUtils.isEmpty(mExternalLibPath)) {
                mInitState = INITED;
                return;
            }

            mInitState = INITED;

            // Example: with cache dir C and SDK version V, module M is stored in
            // C/TencentVideoSdk/V/M and staged in C/TencentVideoSdkTemp/V/M.
            mModulesStorgePath = mModulesStorgePath + File.separator + curSdkVersion;
            mTempModulesStorgePath = mTempModulesStorgePath + File.separator + curSdkVersion;

            for (Map.Entry<String, String> e : mRegisterModules.entrySet()) {
                final String moduleName = e.getKey();
                final String moduleStoragePath = mModulesStorgePath + File.separator + moduleName;
                final String moduleTempPath = mTempModulesStorgePath + File.separator + moduleName;

                TVKModuleInfo info = null;

                try {
                    // The listener runs on the executor and must wait for mLock, which init holds
                    // for the whole loop. Its put therefore always lands after the put below for
                    // the same module.
                    final TVKModuleUpdateMgr um = new TVKModuleUpdateMgr(new TVKModuleUpdateMgr.ModuleInfoUpdateListener()
                    {
                        @Override
                        public void updateModuleInfo(final String moduleName, final TVKModuleInfo moduleInfo)
                        {
                            synchronized (mLock) {
                                mModuleInfos.put(moduleName, moduleInfo);
                            }
                        }
                    }, moduleStoragePath, moduleTempPath, moduleName, mHelper);

                    um.init(mCpuArch);
                    info = um.getModuleInfo();
                }
                catch (Throwable e1) {
                    // A failing manager is only logged, and the module still gets an empty info
                    // entry, so one bad module does not stop the others.
                    e1.printStackTrace();
                }

                TVKLogUtil.i(TAG, "init:" + moduleName + (info != null ? info.toString() : "module info is null."));

                mModuleInfos.put(moduleName, info != null ? info : new TVKModuleInfo());
            }
        }
    }

    @Override
    public String getModuleVersion(final String moduleName) throws FileNotFoundException, IllegalStateException
    {
        synchronized (mLock) {
            if (mInitState == UNINIT) {
                throw new IllegalStateException("not init.");
            }

            TVKModuleInfo info = mModuleInfos.get(moduleName);

            // Both null info and an empty version mean nothing usable is installed.
            if (info == null || TextUtils.isEmpty(info.getModuleVersion())) {
                throw new FileNotFoundException(moduleName);
            }

            TVKLogUtil.i(TAG, "getModuleVersion, moduleName:" + moduleName + ",module info:" + info.toString());

            return info.getModuleVersion();
        }
    }

    @Override
    public String getModulePath(final String moduleName, final String logicName) throws FileNotFoundException, IllegalStateException
    {
        synchronized (mLock) {
            if (mInitState == UNINIT) {
                throw new IllegalStateException("not init.");
            }

            // Example: logicName foo becomes libfoo.so. It is searched under the external path
            // when one is set, otherwise under the module's storage folder.
            final String soName = "lib" + logicName + ".so";

            final String moduleInSd = !TextUtils.isEmpty(mExternalLibPath) ? mExternalLibPath : mModulesStorgePath + File.separator + moduleName;

            // An empty result is logged as a warning and returned unchanged, so callers must check
            // it.
            final String soPath = TVKUtils.findPathWithName(soName, mCpuArch, new File(moduleInSd));
            if (TextUtils.isEmpty(soPath)) {
                TVKLogUtil.w(TAG, "getModulePath, moduleName:" + moduleName + ", libName:" + logicName + ", libPath:" + soPath);
            }
            else {
                TVKLogUtil.i(TAG, "getModulePath, moduleName:" + moduleName + ", libName:" + logicName + ", libPath:" + soPath);
            }
            return soPath;
        }
    }

}
