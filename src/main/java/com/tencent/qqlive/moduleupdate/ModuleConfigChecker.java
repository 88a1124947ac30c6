/*
 * Keeps track of locally installed module versions described by a config file and forwards update
 * requests to a dispatcher. init stores device and product details in the shared
 * ModuleUpdateState, then loads the config file from the base directory; a file that fails to load
 * or fails checkConfig is emptied and deleted. updateFiles holds a lock while it tries to rename
 * an existing module directory to the requested version, stores a pending record and submits an
 * UpdateRequest. The lookup methods re-run checkConfig and return an empty string unless the
 * module's record is available and its directory and files exist on disk.
 */
package com.tencent.qqlive.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.AppBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.IdConverter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ModuleConfigChecker {
    private Lock lock = new ReentrantLock();
    /**
     * Set only when init's config load returns 0 or 280; once true, later init calls only log.
     */
    private boolean initialized = false;
    /**
     * True only after a config file both loads and passes checkConfig. While it is false,
     * updateFiles skips the rename step entirely.
     */
    private boolean configReady = false;
    private boolean pending = false;
    private ModuleUpdateState state = new ModuleUpdateState();
    /**
     * The file handler and the dispatcher both receive this same state instance.
     */
    private ModuleFileHandler fileRecords = new ModuleFileHandler(state);
    private Context context;

    private UpdateDispatcher updater;

    public ModuleConfigChecker() {
        ModuleReporter.getInstance().attach(state);
        updater = new UpdateDispatcher(fileRecords, state, this);
    }

    /**
     * Returns the loadLocalConfig code. Both 0 and 280 (no config file) count as success and set
     * initialized. Any other code leaves initialized false, so init can be called again. A call
     * after success returns 0 without reloading anything.
     */
    public int init(String vGuid, String productID, int productVersion, String vUA, String vQUA, Context context) {
        int result = 0;
        if (initialized) {
            ModuleLog.print("CheckFile.java", 0, 4, "ModuleUpdate", "模块升级已经初始化，不能多次初始化");
        } else {
            this.context = context;
            state.setContext(context);
            state.getLocalInfo().setGuid(vGuid);
            state.getLocalInfo().setQua(vQUA);
            state.getLocalInfo().setUa(vUA);
            state.getLocalInfo().setProductId(productID);
            state.getLocalInfo().setProductVersion(Integer.toString(productVersion));
            // fillLocalInfo reads this.context, so the context must be assigned first. It fills
            // the LocalInfo of the checker that the ModuleUpdateManager singleton holds.
            fillLocalInfo();
            int ret = loadLocalConfig(state.getLocalInfo().getBaseDir());
            if (ret == 0 || ret == 280) {
                initialized = true;
                result = ret;
            } else {
                result = ret;
                ModuleLog.print("CheckFile.java", 0, 4, "ModuleUpdate", "load local config file failed. filepath:" + state.getLocalInfo().getBaseDir() + " erro:" + ret);
            }
        }
        return result;
    }

    /**
     * Unlike init, maps 280 to 0, does not look at or change initialized, and reloads even after a
     * successful init.
     */
    public int reloadConfig() {
        int result = 0;
        int ret = loadLocalConfig(state.getLocalInfo().getBaseDir());
        if (ret == 0 || ret == 280) {
            result = 0;
        } else {
            result = ret;
            ModuleLog.print("CheckFile.java", 0, 4, "ModuleUpdate", "load local config file failed. filepath:" + state.getLocalInfo().getBaseDir() + " erro:" + ret);
        }
        return result;
    }

    /**
     * The config file name depends on the prefix: a prefix of "abc" gives "abc_fileDesc.dat", and
     * an empty prefix gives "fileDesc.dat". filePath is joined without a separator, so the base
     * directory must end with one. Returns 280 when there is no file, 271 when clearing it throws,
     * and otherwise the load or check code.
     */
    private int loadLocalConfig(String filePath) {
        String UA = ModuleUtils.getConfigPrefix(context);
        String configFileName = TextUtils.isEmpty(UA) ? "fileDesc.dat" : UA + "_fileDesc.dat";
        ModuleLog.print("CheckFile.java", 0, 4, "ModuleUpdate", "LocalConfigFile configFileName：" + configFileName);
        String configFilePath = filePath + configFileName;
        File file = new File(configFilePath);
        int ret = 280;
        if (file.isFile() && file.exists()) {
            // A failed load is retried exactly once before the file is treated as bad.
            ret = state.loadConfig(configFilePath);
            if (ret != 0) {
                ret = state.loadConfig(configFilePath);
            }
            if (ret == 0) {
                ret = state.checkConfig();
                if (ret == 0) {
                    configReady = true;
                } else {
                    // truncateFile also clears the in-memory config. The file is emptied before
                    // deletion, so if delete fails, what remains is empty.
                    try {
                        truncateFile(file);
                        boolean isDelete = file.delete();
                        if (!isDelete) {
                            ModuleLog.print("CheckFile.java", 0, 4, "ModuleUpdate", "配置文件删除失败");
                        }
                    } catch (Exception e) {
                        return 271;
                    }
                    // ret still holds the nonzero checkConfig code, which reaches init as a
                    // failure.
                    ModuleLog.print("CheckFile.java", 0, 4, "ModuleUpdate", "配置文件信息不配置,ret: " + ret + " path:" + filePath);
                    configReady = false;
                }
            } else {
                try {
                    truncateFile(file);
                    boolean isDelete = file.delete();
                    if (!isDelete) {
                        ModuleLog.print("CheckFile.java", 0, 4, "ModuleUpdate", "配置文件删除失败");
                    }
                } catch (Exception e) {
                    return 271;
                }
                configReady = false;
            }
        } else {
            ModuleLog.print("CheckFile.java", 0, 4, "ModuleUpdate", "config file not exist, path:" + filePath);
        }
        return ret;
    }

    /**
     * The lock serialises renaming and pending-record writes across callers. When the config is
     * ready, codes 0, 283 (module has no record) and 281 (rename not possible) continue on to save
     * and submit; for 281 the record is first dropped from the in-memory config only. Other codes,
     * such as 287, 267 or a saveConfig failure, return without submitting. The returned value is
     * the rename code, so 281 or 283 can come back even though an update was queued.
     */
    public int updateFiles(String module, String version, String[] fileNameArray, UpdateCallback callback) {
        int ret = 0;
        lock.lock();
        try {
            if (configReady) {
                ret = renameRecord(module, version, fileNameArray);
                if (281 == ret) {
                    state.getLocalConfig().getRecords().remove(module);
                }
                if (ret != 0 && ret != 283 && 281 != ret) {
                    return ret;
                }
            }
            // When the config is not ready, every call reaches here and returns 0.
            saveRecord(module, version, fileNameArray);
            submitUpdate(module, version, callback);
        } finally {
            lock.unlock();
        }
        return ret;
    }

    /**
     * Builds an unavailable pending record with status 0, type 1 and one file entry per name,
     * keyed by file name. Duplicate names collapse into one map entry while fileCount still counts
     * them. Replaces any earlier pending record for the same module and returns 0.
     */
    private int saveRecord(String module, String version, String[] fileNameArray) {
        int ret = 0;
        TVKLocalInfoRecord info = new TVKLocalInfoRecord();
        info.setModuleName(module);
        info.setVersion(version);
        info.setStatus(0);
        info.setAvailable(false);
        info.setType(1);
        info.setFileCount(fileNameArray.length);
        if (info.getType() == 1) {
            Map<String, TVKLocalFileInfo> mapFile = new HashMap<String, TVKLocalFileInfo>();
            for (int i = 0; i < fileNameArray.length; i++) {
                TVKLocalFileInfo fileInfo = new TVKLocalFileInfo();
                fileInfo.setFileName(fileNameArray[i]);
                fileInfo.setVersion(version);
                mapFile.put(fileNameArray[i], fileInfo);
            }
            info.setFileMap(mapFile);
        }
        state.getPendingRecords().put(module, info);
        return ret;
    }

    private void submitUpdate(String module, String version, UpdateCallback callback) {
        UpdateRequest request = new UpdateRequest();
        request.setModuleName(module);
        request.setVersion(version);
        request.setCallback(callback);
        updater.submit(request);
    }

    /**
     * Returns 287 when there is no config, 267 when there are no records, and 283 when the module
     * has no record. It returns 281 for an empty file list, an unknown file name, a missing
     * directory or a failed rename, and 0 when the version already matches. Otherwise it returns
     * the saveConfig result.
     */
    private int renameRecord(String module, String version, String[] fileNameArray) {
        int ret = 0;
        if (state.getLocalConfig() == null) {
            return 287;
        }
        Map<String, TVKLocalInfoRecord> recordList = state.getLocalConfig().getRecords();
        if (recordList.size() <= 0) {
            return 267;
        }
        TVKLocalInfoRecord record = recordList.get(module);
        if (record == null) {
            return 283;
        }
        Map<String, TVKLocalFileInfo> fileInfoMap = record.getFileMap();
        ret = 281;
        if (fileNameArray == null || fileNameArray.length <= 0) {
            return ret;
        }
        // Every requested name must already be listed in the record; one unknown name stops the
        // rename.
        for (String fileName : fileNameArray) {
            TVKLocalFileInfo fileInfo = fileInfoMap.get(fileName);
            if (fileInfo == null) {
                return ret;
            }
        }
        if (version.equals(record.getVersion())) {
            return 0;
        }
        // Derives the new relative directory by replacing the old version text in the path. For
        // example, "mod/1.0/" with old version 1.0 and new version 2.0 becomes "mod/2.0/". replace
        // changes every occurrence of the version text in the path.
        String dirPath = record.getDirPath().replace(record.getVersion(), version);
        String oldVersion = record.getVersion();
        String oldDirPath = state.getLocalInfo().getBaseDir() + record.getDirPath();
        String newDirPath = state.getLocalInfo().getBaseDir() + dirPath;
        File dirFile = new File(oldDirPath);
        if (!dirFile.isDirectory()) {
            return ret;
        }
        // The whole directory is renamed, not just the listed files. The record is updated only
        // after the rename succeeds, so the in-memory entry matches the disk.
        if (!dirFile.renameTo(new File(newDirPath))) {
            return ret;
        }
        record.setDirPath(dirPath);
        record.setVersion(version);
        for (String fileName : fileNameArray) {
            TVKLocalFileInfo fileInfo = fileInfoMap.get(fileName);
            if (fileInfo != null) {
                fileInfo.setVersion(version);
            }
        }
        String newVersion = record.getVersion();
        ModuleLog.print("CheckFile.java", 0, 4, "ModuleUpdate", "模块名：" + record.getModuleName() + "； 错误版本号：" + oldVersion + "； 新版本号：" + newVersion);
        String UA = ModuleUtils.getConfigPrefix(context);
        String configFileName = TextUtils.isEmpty(UA) ? "fileDesc.dat" : UA + "_fileDesc.dat";
        ModuleLog.print("CheckFile.java", 0, 4, "ModuleUpdate", "CheckModule configFileName：" + configFileName);
        // The config is saved once and retried once if that fails. Report 285 is sent whatever the
        // save returned.
        ret = state.saveConfig(state.getLocalInfo().getBaseDir() + configFileName);
        if (ret != 0) {
            ret = state.saveConfig(state.getLocalInfo().getBaseDir() + configFileName);
        }
        ModuleReporter.getInstance().report(285, 2, 1, 0, oldVersion, newVersion, record.getModuleName(), 0);
        return ret;
    }

    /**
     * Returns "" for an empty module name, a failed checkConfig, an empty or null record map, or a
     * record that is missing or not available. It does not check the disk.
     */
    public String getVersion(String module) {
        String version = "";
        if (TextUtils.isEmpty(module)) {
            return version;
        }
        int ret = state.checkConfig();
        if (ret != 0) {
            return version;
        }
        Map<String, TVKLocalInfoRecord> recordList = state.getLocalConfig().getRecords();
        if (recordList == null || recordList.size() <= 0) {
            return version;
        }
        TVKLocalInfoRecord record = recordList.get(module);
        if (record != null && record.isAvailable()) {
            version = record.getVersion();
        }
        return version;
    }

    /**
     * Returns the absolute module directory only when every listed name exists there as a regular
     * file; a single missing entry, or an empty list, gives "". For example, "/data/m" with "a.so"
     * is checked as "/data/m/a.so", while "/data/m/" is used as is.
     */
    public String getModuleDirectory(String module, List<String> fileNames) {
        String dirPath = "";
        if (TextUtils.isEmpty(module) || fileNames == null || fileNames.size() <= 0) {
            return dirPath;
        }
        int ret = state.checkConfig();
        if (ret != 0) {
            return dirPath;
        }
        Map<String, TVKLocalInfoRecord> recordList = state.getLocalConfig().getRecords();
        if (recordList == null || recordList.size() <= 0) {
            return dirPath;
        }
        TVKLocalInfoRecord record = recordList.get(module);
        if (record == null || !record.isAvailable()) {
            return dirPath;
        }
        dirPath = state.getLocalInfo().getBaseDir() + record.getDirPath();
        File dirFile = new File(dirPath);
        if (!dirFile.isDirectory() || !dirFile.exists()) {
            return dirPath = "";
        }
        for (int i = 0; i < fileNames.size(); i++) {
            File tempFile;
            if (!dirPath.endsWith(File.separator)) {
                tempFile = new File(dirPath + File.separator + fileNames.get(i));
            } else {
                tempFile = new File(dirPath + fileNames.get(i));
            }
            if (!tempFile.exists()) {
                return dirPath = "";
            }
            if (!tempFile.isFile()) {
                return dirPath = "";
            }
        }
        return dirPath;
    }

    /**
     * Same checks as getModuleDirectory for one file, returning the file's full path. Unlike that
     * method, it does not test the record map for null or emptiness before looking up the module.
     */
    public String getModuleFilePath(String module, String filename) {
        String filePath = "";
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(filename)) {
            return filePath;
        }
        int ret = state.checkConfig();
        if (ret != 0) {
            return filePath;
        }
        Map<String, TVKLocalInfoRecord> recordList = state.getLocalConfig().getRecords();
        TVKLocalInfoRecord record = recordList.get(module);
        if (record == null) {
            return filePath;
        }
        if (!record.isAvailable()) {
            return filePath;
        }
        String dirPath = state.getLocalInfo().getBaseDir() + record.getDirPath();
        File dirFile = new File(dirPath);
        if (!dirFile.isDirectory() || !dirFile.exists()) {
            return filePath;
        }
        if (!dirPath.endsWith(File.separator)) {
            filePath = dirPath + File.separator + filename;
        } else {
            filePath = dirPath + filename;
        }
        File tempFile = new File(filePath);
        if (!tempFile.exists()) {
            return filePath = "";
        }
        if (!tempFile.isFile()) {
            return filePath = "";
        }
        return filePath;
    }

    public void setConfigDir(String configDir) {
        state.setConfigDir(configDir);
    }

    public ModuleUpdateState getState() {
        return state;
    }

    private void fillLocalInfo() {
        LocalInfo localInfo = ModuleUpdateManager.getInstance().getChecker().getState().getLocalInfo();
        if (localInfo != null) {
            try {
                Context context = this.context;
                if (context != null) {
                    String imei = DeviceUtils.getImei(context);
                    localInfo.setIdText(IdConverter.toText(imei));
                    localInfo.setIdNumber(String.valueOf(IdConverter.toNumber(imei)));
                    localInfo.setBackupIdNumber(String.valueOf(IdConverter.toNumber(imei)));
                    localInfo.setAppInfo(AppBaseInfo.getAppInfo());
                }
            } catch (Throwable ex) {
                ModuleLog.print("CheckFile.java", 0, 4, "ModuleUpdate", "初始化本地信息失败：" + ex.toString());
            }
        }
    }

    /**
     * Clears the in-memory config before touching the file, so the in-memory config is cleared
     * even when the write fails. On any Throwable it closes the writer and returns false. Both
     * callers ignore the return value.
     */
    private boolean truncateFile(File fileName) {
        FileWriter fileWriter = null;
        state.clearConfig();
        try {
            fileWriter = new FileWriter(fileName);
            fileWriter.write("");
            fileWriter.close();
            return true;
        } catch (Throwable th) {
            try {
                th.printStackTrace();
                return false;
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
