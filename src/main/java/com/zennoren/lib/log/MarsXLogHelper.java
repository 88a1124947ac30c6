/*
 * Supplies naming and copying helpers to MarsXLogImpl: the xlog directory under external user
 * storage, plus tag and file prefixes built from the cached process name. The copy step flushes
 * the appender first. It then copies each .xlog file whose modified date ends the destination path
 * into that path, skipping files already copied with the same length. Each copy is recorded in
 * MarsXLogImpl's set, so deleteCopiedXLogAfterUploaded can remove it later.
 */
package com.zennoren.lib.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.AppUtils;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 为MarsLog内部实现私有
 */
class MarsXLogHelper {

    private static final String TAG = "MarsXLogHelper";

    private static final String dateFormatString = "yyyy-MM-dd";
    /**
     * Holds one formatter per pattern; callers receive clones, so no SimpleDateFormat instance is
     * shared across threads.
     */
    private static final HashMap<String, SimpleDateFormat> simpleFormatMap = new HashMap<>(5);
    /**
     * 当前进程名
     */
    private static String processName = "";

    static String getXLogRootDirectory() {
        return EnvironmentUtil.getUserDirectoryExternal() + "/mars_xlog";
    }

    /**
     * Synchronized on the class so that creating and cloning the cached formatter cannot race.
     */
    private static synchronized SimpleDateFormat getDateFormat(String formatString) {
        if (simpleFormatMap.containsKey(formatString)) {
            return (SimpleDateFormat) simpleFormatMap.get(formatString).clone();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);

        simpleFormatMap.put(formatString, dateFormat);

        return (SimpleDateFormat) simpleFormatMap.get(formatString).clone();
    }

    /**
     * Surrounds the process name with spaces; MarsXLogImpl puts the result in front of every tag.
     */
    String acquireTagPrefix(Context context) {
        return " " + getLogThreadHead(context) + " ";
    }

    String acquireXLogPrefix(Context context) {
        return "mars_" + acquireProcessName(context);
    }

    private String acquireDate(long lastModifiedTime) {
        return getDateFormat(dateFormatString).format(lastModifiedTime);
    }

    /**
     * 转移XLog文件到log目录缓存 如果存在就不再复制了
     */
    void copyXLogToLogDir(String destRootPath) {
        if (TextUtils.isEmpty(destRootPath)) {
            return;
        }

        Logger.d(TAG, "copyXLogToLogDir start logPath= " + destRootPath);

        // Flushing first writes buffered async entries to disk, so the copies include them.
        MarsXLogImpl.appenderFlush();

        File xlogRootFile = new File(getXLogRootDirectory());

        if (xlogRootFile.exists()) {
            File[] subFiles = xlogRootFile.listFiles();

            if (subFiles != null) {
                for (File subFile : subFiles) {
                    if (isSpecificXLogFile(subFile, destRootPath)) {
                        Log.d(TAG, "copyXLogToLogDir sub file= " + subFile.getAbsolutePath());
                        copyXLogToLogDir(destRootPath, subFile);
                    }
                }
            }
        }
    }

    /**
     * A file modified on a day that yyyy-MM-dd formats as D matches only when destRootPath ends
     * with D; files with other extensions never match.
     */
    private boolean isSpecificXLogFile(File xLogFile, String destRootPath) {
        long lastModifiedTime = xLogFile.lastModified();

        //判断是否是 .xlog 文件
        if (xLogFile.getName().endsWith(".xlog")) {
            String lastModifiedTimeAndProcess = destRootPath;
            String dateString = acquireDate(lastModifiedTime);

            //判断目标路径是否以文件的修改日期结尾
            if (lastModifiedTimeAndProcess.endsWith(dateString)) {
                return true;
            }
        }

        return false;
    }

    private void copyXLogToLogDir(String destRootPath, File subXLogFile) {
        String subFileName = subXLogFile.getName();
        File destFile = new File(destRootPath, subFileName);

        //作过该动作了
        if (destFile.exists() && destFile.length() == subXLogFile.length()) {
            return;
        }

        Log.d(TAG, "copyXLogToLogDir logPath= " + destFile.getAbsolutePath());


        // The path is recorded before copying, so deleteCopiedXLogAfterUploaded sees it even if
        // the copy does not complete.
        MarsXLogImpl.addSubPathToCopySet(destFile.getAbsolutePath());
        FileUtils.copyFile(subXLogFile.getAbsolutePath(), destFile.getAbsolutePath());
    }

    /**
     * 返回进程的名字
     */
    private static String acquireProcessName(Context context) {
        // The lookup is repeated while it yields an empty name and kept in the static field once
        // it does not.
        if (TextUtils.isEmpty(processName)) {
            processName = AppUtils.getCurrentProcessName(context);
        }

        return processName;
    }

    private static String getLogThreadHead(Context context) {
        String threadName = acquireProcessName(context);
        return threadName;
    }

}
