/*
 * Keeps one downloadable native module up to date using two cache directories: a storage directory
 * that holds the installed copy and a temp directory where new downloads are staged. init first
 * promotes any complete staged download into storage. It then reads the installed lib.config to
 * learn the current version and asks the update helper, on a background executor, whether a newer
 * version exists. A newer version is downloaded into temp along with a new lib.config. It is
 * promoted at once and reported through the listener only when nothing was installed before;
 * otherwise it waits for the next init call.
 */
package com.tencent.qqlive.tvkplayer.moduleupdate;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.moduleupdate.api.ITVKModuleUpdateHelper;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class TVKModuleUpdateMgr
{
    /**
     * Called on the background executor thread, and only after a download was promoted straight
     * into storage because no module had been installed.
     */
    interface ModuleInfoUpdateListener
    {
        void updateModuleInfo(String moduleName, TVKModuleInfo moduleInfo);
    }

    private static final String TAG = "TPModuleU[TVKModuleUpdateMgr]";
    private static final String LIB_CONFIG = "lib.config";
    /**
     * Timeout in milliseconds passed to the helper's downloadModule (30 seconds).
     */
    private static final int MODULE_DOWNLOAD_TIMEOUT_MS = 30000;

    private final String mModuleStoragePath;
    private final String mTempModuleStoragePath;
    private final String mModuleName;
    private final ModuleInfoUpdateListener mUpdateLis;
    private final ITVKModuleUpdateHelper mUpdateHelper;

    /**
     * Installed info read during init. It stays null when storage has no readable lib.config, and
     * a later background install does not refresh it.
     */
    private TVKModuleInfo mModuleInfo = null;


    /**
     * Rejects empty directory paths, then makes sure both directories exist. An IOException from
     * createDir fails construction, so no half-built manager is returned.
     */
    public TVKModuleUpdateMgr(@NonNull final ModuleInfoUpdateListener updateLis,
                              @NonNull final String moduleStoragePath,
                              @NonNull String tempModuleStoragePath,
                              @NonNull String moduleName,
                              ITVKModuleUpdateHelper updateHelper
    ) throws IllegalArgumentException, IOException
    {
        if (TextUtils.isEmpty(moduleStoragePath) || TextUtils.isEmpty(tempModuleStoragePath)) {
            throw new IllegalArgumentException("TVKModuleMgr, invalid directory.");
        }

        mUpdateLis = updateLis;
        mModuleStoragePath = moduleStoragePath;
        mTempModuleStoragePath = tempModuleStoragePath;
        mModuleName = moduleName;
        mUpdateHelper = updateHelper;

        createDir(mModuleStoragePath);
        createDir(mTempModuleStoragePath);
    }

    /**
     * Deserializes a TVKModuleInfo from the file. It returns null when the file is missing, is a
     * directory, or cannot be read or cast, so callers treat null as no module.
     */
    private static TVKModuleInfo readConfig(final String filename)
    {
        ObjectInputStream is = null;
        FileInputStream fis = null;

        try {
            final File file = new File(filename);
            if (!file.exists() || file.isDirectory()) {
                return null;
            }

            fis = new FileInputStream(file);
            is = new ObjectInputStream(fis);

            return (TVKModuleInfo) is.readObject();
        }
        catch (Exception e) {
        }
        finally {
            // Closing the object stream also closes the file stream under it, so the file stream
            // is closed directly only when the object stream was never built.
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Creates the file when it is absent and serializes the info into it, replacing earlier
     * contents. Open or write failures propagate to the caller as IOException.
     */
    private static void writeConfig(final String filename, final TVKModuleInfo info) throws IOException
    {
        final File file = new File(filename);
        if (!file.exists()) {
            if (!file.createNewFile()) {
                throw new IOException("create file failed, filename" + filename);
            }
        }
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(new FileOutputStream(file));
            os.writeObject(info);
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getRemoteModuleInfo(final String curVersion, final String moduleName, String cpuArch) throws Exception
    {
        final String targetCurVer = TextUtils.isEmpty(curVersion) ? "V0.0.0.0" : curVersion;

        return mUpdateHelper.getLastestVersion(moduleName, targetCurVer, cpuArch);
    }

    /**
     * Promotes a staged download. It needs both a readable temp lib.config and a temp subdirectory
     * named after the module; otherwise storage is left untouched.
     */
    private void checkTempDir()
    {
        final String confFileName = mTempModuleStoragePath + File.separator + LIB_CONFIG;
        final String tempModuleDir = mTempModuleStoragePath + File.separator + mModuleName;

        TVKLogUtil.i(TAG, "checkTempDir, confFileName:" + confFileName + ", tempModuleDir:" + tempModuleDir);

        TVKModuleInfo curInfo = readConfig(confFileName);
        if (curInfo == null) {
            return;
        }
        TVKLogUtil.i(TAG, "checkTempDir, curInfo:" + curInfo.toString());

        final File f = new File(tempModuleDir);
        if (!f.exists() || !f.isDirectory()) {
            return;
        }

        // Storage is wiped before the move, so only the staged version remains. For version V1.2
        // and arch arm64-v8a the libraries land in <storage>/V1.2/arm64-v8a.
        TVKUtils.clearDir(new File(mModuleStoragePath));
        TVKLogUtil.i(TAG, "checkTempDir, cleanup path:" + mModuleStoragePath);

        final String rawLibName = ".so";
        final String archDirPath = mModuleStoragePath + File.separator + curInfo.getModuleVersion() + File.separator + curInfo.getArch();

        final File archDir = new File(archDirPath);
        if (!archDir.exists()) {
            if (!archDir.mkdirs()) {
                TVKLogUtil.w(TAG, "archDir create err.");
            }
        }

        // If moveFile reports failure, the temp config is not moved, and copyModuleAndCleanUp then
        // clears the temp directory.
        if (!TVKUtils.moveFile(f, archDir, rawLibName)) {
            return;
        }
        TVKLogUtil.i(TAG, "checkTempDir, move so success.");

        final File confFile = new File(confFileName);
        // The config is moved into storage last, so storage gains a lib.config only after the
        // library files have been moved.
        final File newConfFile = new File(mModuleStoragePath + File.separator + LIB_CONFIG);
        if (!confFile.renameTo(newConfFile)) {
            TVKLogUtil.i(TAG, "checkTempDir, rename!");
        }
        TVKLogUtil.i(TAG, "checkTempDir, rename config file success.");
    }

    private void cleanUpTempDir()
    {
        final File f = new File(mTempModuleStoragePath);

        TVKUtils.clearDir(f);
    }

    private TVKModuleInfo checkModuleDir()
    {
        return readConfig(mModuleStoragePath + File.separator + LIB_CONFIG);
    }

    /**
     * A regular file at the path is deleted, a missing path is created with its parents, and a
     * failed delete or mkdirs throws.
     */
    private static void createDir(String path) throws IOException
    {
        final File f = new File(path);

        // an already existing directory counts as success
        boolean success = true;

        if (f.isFile()) {
            success = f.delete();
        }
        else if (!f.exists()) {
            success = f.mkdirs();
        }

        if (!success) {
            throw new IOException("create library cache directory failed.");
        }
    }

    /**
     * Returns false for an empty remote version and true for an empty local one. Otherwise it
     * returns true only when versionCompare ranks local below remote; a comparison exception
     * counts as no update.
     */
    private static boolean checkUpdate(final String localVersion, final String remoteVersion)
    {
        if (TextUtils.isEmpty(remoteVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(localVersion)) {
            return true;
        }
        int ret = 0;
        try {
            ret = TVKUtils.versionCompare(localVersion, remoteVersion);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (ret < 0) {
            return true;
        }
        else if (ret > 0) {
            TVKLogUtil.i(TAG, "checkUpdate, ret > 0.");
        }

        return false;
    }

    /**
     * The staged module is promoted before the temp directory is cleared. Clearing runs even when
     * promotion was skipped, so leftover staged files are removed either way.
     */
    private void copyModuleAndCleanUp()
    {
        checkTempDir();

        cleanUpTempDir();
    }

    /**
     * The synchronous part runs on the caller's thread, and the method returns once the background
     * check is scheduled. getModuleInfo reflects only this synchronous read.
     */
    public void init(final String cpuArch)
    {
        copyModuleAndCleanUp();

        final TVKModuleInfo curInfo = checkModuleDir();
        mModuleInfo = curInfo;
        String inputCurVer = "V0.0.0.0";

        if (curInfo != null) {
            try {
                if (0 == TVKUtils.versionCompare(TVKVersion.getPlayerVersion(), curInfo.getSdkVersion()))
                {
                    inputCurVer = curInfo.getModuleVersion();
                }
            }
            catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
        }

        final String finalCurVer = inputCurVer;

        TVKThreadUtil.getScheduledExecutorServiceInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // If the remote query throws, remoteVer keeps this default and is still passed to
                // checkUpdate.
                String remoteVer = "V0.0.0.0";
                try {
                    remoteVer = getRemoteModuleInfo(finalCurVer, mModuleName, cpuArch);
                }
                catch (Exception e) {
                    TVKLogUtil.e(TAG, e);
                }
                TVKLogUtil.i(TAG,
                        "current version:" + finalCurVer + ", lastest version:" + remoteVer + "， moduleName:" + mModuleName + ", cpu arch:" + cpuArch);
                if (checkUpdate(finalCurVer, remoteVer)) {
                    try {
                        // The download goes into the temp module subdirectory that checkTempDir
                        // later looks for.
                        String targetZipPath = mTempModuleStoragePath + File.separator + mModuleName;

                        File tdir = new File(targetZipPath);
                        if (!tdir.exists()) {
                            if (!tdir.mkdirs()) {
                                TVKLogUtil.i(TAG, "mkdir failed!.");
                            }
                        }
                        mUpdateHelper.downloadModule(targetZipPath, mModuleName, MODULE_DOWNLOAD_TIMEOUT_MS);

                        TVKModuleInfo moduleInfo = new TVKModuleInfo();
                        moduleInfo.setArch(cpuArch);
                        moduleInfo.setModuleName(mModuleName);
                        moduleInfo.setModuleVersion(remoteVer);
                        moduleInfo.setSdkVersion(TVKVersion.getPlayerVersion());

                        TVKLogUtil.i(TAG, moduleInfo.toString());

                        // The config is written only after downloadModule returns. If downloading
                        // throws, no temp config exists, and checkTempDir ignores the staged
                        // files.
                        writeConfig(mTempModuleStoragePath + File.separator + LIB_CONFIG, moduleInfo);
                        // If a module was already installed, the staged download stays in temp
                        // until the next init promotes it. If none was installed, it is promoted
                        // now and the listener is told.
                        if (curInfo == null) {
                            TVKLogUtil.i(TAG, "init, copyModuleAndCleanUp.");
                            copyModuleAndCleanUp();
                            ModuleInfoUpdateListener ml = mUpdateLis;
                            if (ml != null) {
                                ml.updateModuleInfo(mModuleName, moduleInfo);
                            }
                        }

                    }
                    catch (Throwable e) {
                        // Any failure, including one thrown by the listener, is only logged, and
                        // the task ends without retrying.
                        TVKLogUtil.e(TAG, e);
                    }

                }
            }

        });
    }

    /**
     * Returns the value captured in init: null before init or when no readable install existed.
     */
    public TVKModuleInfo getModuleInfo()
    {
        return mModuleInfo;
    }

}
