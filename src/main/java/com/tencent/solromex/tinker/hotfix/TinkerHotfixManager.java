/*
 * Fetches a hotfix patch for the current tinkerId and hands it to Tinker for installation. init
 * must run first: it installs Tinker once per process with the sample reporters and keeps the
 * runtime listener that supplies uid and tinkerId. updatePatch runs only in the main process and
 * is blocked while isPatching is true. It downloads config.json on a background pool, picks the
 * first item matching the uid, drops it if its URL equals the last installed one, then downloads
 * patch.zip. installPatchWhenNecessary then runs on the UI thread, re-reads the saved config,
 * checks the zip's MD5 and starts Tinker's upgrade; onPatchResult stores the installed URL on
 * success and clears isPatching and curPatchConfigItem.
 */
package com.tencent.solromex.tinker.hotfix;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.tinker.TinkerRuntimeListener;
import com.tencent.solromex.tinker.reporter.SampleLoadReporter;
import com.tencent.solromex.tinker.reporter.SamplePatchListener;
import com.tencent.solromex.tinker.reporter.SamplePatchReporter;
import com.tencent.solromex.tinker.service.SampleResultService;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.zennoren.lib.http.HttpHelper;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AppUtils;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class TinkerHotfixManager {
    public static final String TAG = "TinkerHotfixManager";
    /**
     * Preference key under which onPatchResult saves the tinkerId after a successful install.
     */
    public static final String LAST_INSTALL_TINKER_ID = "last_install_tinker_id";
    /**
     * Its stored value is the patchFileUrl compared in checkNeedPatch.
     */
    public static final String LAST_INSTALL_TINKER_PATCH_CONFIG = "last_install_tinker_patch_config";//记录已安装补丁的下载地址，避免重复安装

    private volatile ApplicationLike baseAppLike;
    private volatile Tinker tinker;
    /**
     * Guards updatePatch against overlapping runs: set true when a request starts, reset on each
     * early exit and error callback, and, once Tinker has the patch, only by onPatchResult.
     */
    private volatile boolean isPatching = false;
    private static volatile TinkerHotfixManager instance;
    /**
     * Static, so Tinker is installed at most once per process even if init is called again.
     */
    private static volatile boolean isInstalled;
    private TinkerRuntimeListener mTinkerRunTimeListener;
    private String patchFileRootPath;

    /**
     * Item being installed, set just before the zip goes to Tinker so onPatchResult can save its
     * URL; null otherwise.
     */
    private volatile TinkerPatchConfig.PatchConfigItem curPatchConfigItem = null;

    private TinkerHotfixManager() {
        // All config and patch files live under this folder in the external user directory, split
        // by release/<tinkerId>/.
        patchFileRootPath = EnvironmentUtil.getUserDirectoryExternal() + "/tinkerPatch/";
    }

    public static TinkerHotfixManager getInstance() {
        // Double-checked locking; instance is volatile so another thread never sees a half-built
        // manager.
        if (instance == null) {
            synchronized (TinkerHotfixManager.class) {
                if (instance == null) {
                    instance = new TinkerHotfixManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before updatePatch, which uses the baseAppLike and listener stored here.
     */
    public void init(ApplicationLike baseAppLike, TinkerRuntimeListener tinkerRuntimeListener) {
        this.baseAppLike = baseAppLike;
        this.mTinkerRunTimeListener = tinkerRuntimeListener;
        // Set before install so Tinker's own logging during installation already goes through the
        // app Logger.
        TinkerLog.setTinkerLogImp(new TinkerLogProxy());
        initTinker();
    }

    private void initTinker(){
        // A second init still replaces the stored app and listener, but keeps the existing Tinker
        // install.
        if (isInstalled) {
            Log.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        //load patch reporter
        SampleLoadReporter loadReporter = new SampleLoadReporter(baseAppLike.getApplication());
        //patch reporter
        SamplePatchReporter patchReporter = new SamplePatchReporter(baseAppLike.getApplication());
        //patch listener
        SamplePatchListener patchListener = new SamplePatchListener(baseAppLike.getApplication(), mTinkerRunTimeListener);

        UpgradePatch upgradePatch = new UpgradePatch();

        TinkerInstaller.install(baseAppLike, loadReporter, patchReporter, patchListener, SampleResultService.class, upgradePatch);
        tinker = Tinker.with(baseAppLike.getApplication());
        isInstalled = true;
    }

    /**
     * patch文件下载完成后调用，读取本地config并按需安装补丁
     */
    private void installPatchWhenNecessary(){
        // Reads config.json again from the path downloadPatchConfigFile wrote to, so the match and
        // need checks are repeated on that file.
        String patchConfigStr = FileUtils.readFile2String(getPatchConfigFilePath());
        TinkerPatchConfig patchConfig = parseTinkerPatchConfig(patchConfigStr);
        if(patchConfig != null){
            TinkerPatchConfig.PatchConfigItem patchConfigItem = patchConfig.matchFirst(mTinkerRunTimeListener.getUid());
            if(checkNeedPatch(patchConfigItem)){
                String patchFilePath = getPatchFilePath();
                // Refuses a zip whose MD5 differs from the item's md5, including when md5 is
                // empty, and ends the run.
                if (!isPatchFileMd5Matched(patchFilePath, patchConfigItem.md5)) {
                    Logger.e(TAG, "patch file md5 mismatch, skip install.patchConfig:" + patchConfigItem.toString());
                    isPatching = false;
                    return;
                }
                curPatchConfigItem = patchConfigItem;
                // isPatching stays true here; onPatchResult clears it when Tinker reports the
                // outcome.
                TinkerInstaller.onReceiveUpgradePatch(baseAppLike.getApplication(), patchFilePath);
                return;
            }
        }
        // Reached when the config does not parse, no item matches the uid, or the item needs no
        // patch.
        isPatching = false;
    }

    private static boolean isPatchFileMd5Matched(String filePath, String expectedMd5) {
        // An empty expected hash counts as a mismatch, so items without md5 are never installed.
        if (TextUtils.isEmpty(expectedMd5)) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // Hashes the file in 8 KB chunks so the whole zip is never held in memory.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns a signed byte into 0..255, so byte -1 prints as "ff" and byte 10
                // as "0a", giving 32 lowercase hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            // Compared ignoring case and surrounding spaces in the configured value.
            return hex.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            Logger.e(TAG, "calculate patch file md5 failed", e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 判断是否需要patch
     *
     * @return 补丁地址有效且与上次已安装的补丁地址不同时返回true
     */
    private boolean checkNeedPatch(TinkerPatchConfig.PatchConfigItem patchConfigItem) {
        //与上次已安装补丁的下载地址比较，相同则不需要再安装
        final String lastInstalledTinkerPatchConfig = SharePreferenceManager.getInstance().getGlobalStaticSP().getString(LAST_INSTALL_TINKER_PATCH_CONFIG, "");
        // True only for a non-null item with a non-empty URL that differs from the URL last saved
        // by onPatchResult; the URL alone identifies a patch, so a new zip at the old URL is
        // skipped.
        boolean isNeedPatch = patchConfigItem != null && !TextUtils.isEmpty(patchConfigItem.patchFileUrl) && !patchConfigItem.patchFileUrl.equals(lastInstalledTinkerPatchConfig);
        Logger.d(TAG, "checkNeedPatch return " + isNeedPatch + ",patchConfig:" + (patchConfigItem == null ? "null" : patchConfigItem.toString()));
        return isNeedPatch;
    }

    private String getPatchConfigUrl() {
        // The CDN path is keyed by tinkerId, so only configs published under the current tinkerId
        // are fetched.
        String tinkerId = mTinkerRunTimeListener.getTinkerId();
        final String patchConfigUrl = "https://cdn.hotfix.example/android/hotfix_patch/release/" + tinkerId + "/config.json";
        return patchConfigUrl;
    }

    private String getPatchConfigFilePath() {
        String tinkerId = mTinkerRunTimeListener.getTinkerId();
        // Local copy of config.json: downloadPatchConfigFile writes it and
        // installPatchWhenNecessary reads it back.
        String patchConfigPath = patchFileRootPath + "release/" + tinkerId + "/config.json";//打成patch的config文件名为config.json
        return patchConfigPath;
    }

    private String getPatchFilePath() {
        String tinkerId = mTinkerRunTimeListener.getTinkerId();
        // Fixed name, so each download overwrites the previous zip at this path, which the MD5
        // check then reads.
        String patchFilePath = patchFileRootPath + "release/" + tinkerId + "/patch.zip";//打成patch的path文件名为patch.zip
        return patchFilePath;
    }

    /**
     * 外部调用该接口，用于从服务器拉取最新的patch并安装
     */
    public void updatePatch() {
        // Checked before isPatching, so calls from other processes never touch the flag.
        if(!AppUtils.isMainProcess(baseAppLike.getApplication())){//只有在主进程中才发起热修复请求
            Logger.d(TAG, "not call updatePatch in main process,just return");
            return;
        }
        // A request made while one is in progress is dropped, not queued.
        if (isPatching) {
            Logger.d(TAG, "now is patching,ignore update patch request");
            return;
        }
        isPatching = true;
        //下载patchConfig file
        downloadPatchConfigFile(new IResultListener<String>() {

            @Override
            public void onSuccess(String patchConfigPath) {
                TinkerPatchConfig tinkerPatchConfig = null;
                //解析tinkerConfig
                String patchConfigStr = FileUtils.readFile2String(patchConfigPath);
                tinkerPatchConfig = parseTinkerPatchConfig(patchConfigStr);
                if (tinkerPatchConfig == null) {
                    isPatching = false;
                    Logger.e(TAG, "patchConfigFile is null");
                    return;
                }

                //按uid匹配第一个符合的补丁配置
                TinkerPatchConfig.PatchConfigItem patchConfigItem = tinkerPatchConfig.matchFirst(mTinkerRunTimeListener.getUid());
                if (patchConfigItem == null) {
                    isPatching = false;
                    Logger.e(TAG, "patchConfigItem is null");
                    return;
                }

                // Stops before downloading the zip when this URL was already installed, saving the
                // transfer.
                if (!checkNeedPatch(patchConfigItem)) {
                    isPatching = false;
                    Logger.d(TAG, "this patch has already been patched,just return.patchConfigItem:" + patchConfigItem.toString());
                    return;
                }

                //下载补丁
                downloadPatchFile(patchConfigItem.patchFileUrl, new IResultListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        //切回主线程安装补丁
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                installPatchWhenNecessary();
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errReason) {
                        //下载patch file失败
                        isPatching = false;
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errReason) {
                isPatching = false;
            }
        });
    }

    private void downloadPatchConfigFile(final IResultListener<String> listener) {
        // downloadFileSync blocks, so the download runs on the heavy thread pool instead of the
        // caller's thread.
        ThreadPool.postHeavy(new Runnable() {
            @Override
            public void run() {
                String patchConfigUrl = getPatchConfigUrl();
                String patchConfigFilePath = getPatchConfigFilePath();
                Logger.d(TAG, "start download patchConfigFile:" + patchConfigUrl);
                HttpHelper.downloadFileSync(patchConfigUrl, patchConfigFilePath, new HttpHelper.HttpFileRequestCallback() {
                    @Override
                    public void onProgress(String url, String filePath, float progress, int current, int total) {

                    }

                    @Override
                    public void onSuccess(String url, String filePath) {
                        Logger.d(TAG, "download patchConfig file success");
                        if (listener != null) {
                            listener.onSuccess(filePath);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.e(TAG, "download patchConfig file failed:" + errorMsg);
                        if (listener != null) {
                            // The HTTP error code is replaced by -1; only the message carries the
                            // cause.
                            listener.onError(-1, "fetch patchConfig file failed:" + errorMsg);
                        }
                    }
                });
            }
        }, new RunnableOptions(true));
    }

    /**
     * Any Gson or parsing error is logged and turned into null, which callers treat as no config.
     */
    private TinkerPatchConfig parseTinkerPatchConfig(final String patchConfigStr){
        TinkerPatchConfig tinkerPatchConfig = null;
        try {
            tinkerPatchConfig = new Gson().fromJson(patchConfigStr, TinkerPatchConfig.class);
        } catch (Throwable e) {
            //解析tinkerPatchConfig异常
            Logger.e(TAG, "parse tinkerPatchConfig failed", e);
            tinkerPatchConfig = null;
        }
        return tinkerPatchConfig;
    }

    private void downloadPatchFile(final String patchFileUrl, final IResultListener<String> listener) {
        ThreadPool.postHeavy(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "start download patchFile:" + patchFileUrl);
                // The URL's own file name is ignored; the zip always lands at getPatchFilePath.
                HttpHelper.downloadFileSync(patchFileUrl, getPatchFilePath(), new HttpHelper.HttpFileRequestCallback() {
                    @Override
                    public void onProgress(String url, String filePath, float progress, int current, int total) {

                    }

                    @Override
                    public void onSuccess(String url, String filePath) {
                        Logger.d(TAG, "download patchFile success");
                        if (listener != null) {
                            listener.onSuccess(filePath);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        //下载补丁包失败
                        Logger.e(TAG, "download patchFile failed:" + errorMsg);
                        if (listener != null) {
                            listener.onError(-1, "download patchFile failed:" + errorMsg);
                        }
                    }
                });
            }
        }, new RunnableOptions(true));
    }

    /**
     * patch安装结束后调用该接口
     */
    public void onPatchResult(PatchResult patchResult) {
        // Null and failed results are only logged; nothing is saved, so the same URL can be tried
        // by the next updatePatch.
        if (patchResult == null) {
            Logger.e(TAG, "patch failed,patchResult is null");
        } else {
            if (!patchResult.isSuccess) {
                //补丁包安装失败
                Logger.e(TAG, "patch failed:" + patchResult.toString());
            } else {
                //补丁包安装成功
                Logger.d(TAG, "patch success:" + patchResult.toString());
                // curPatchConfigItem is set only by installPatchWhenNecessary, so a result without
                // a prior install call in this process saves nothing.
                if (curPatchConfigItem != null) {//记录下已安装过该patch，下次不需要再安装
                    SharePreferenceManager.getInstance().getGlobalStaticSP().putString(LAST_INSTALL_TINKER_ID, mTinkerRunTimeListener.getTinkerId());
                    // Saving the URL makes checkNeedPatch reject this item on later runs.
                    SharePreferenceManager.getInstance().getGlobalStaticSP().putString(LAST_INSTALL_TINKER_PATCH_CONFIG, curPatchConfigItem.patchFileUrl);
                }
            }
        }
        // Reset for every outcome so the next updatePatch is accepted.
        isPatching = false;
        curPatchConfigItem = null;
    }
}
