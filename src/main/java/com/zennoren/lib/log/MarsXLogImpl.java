/*
 * Routes ILogger calls into the Mars xlog appender and keeps the app's log folder under a size
 * cap. The constructor sets the cap from the debug flag and schedules pruning of /log/ on
 * ThreadPool. It then opens an async appender in the helper's xlog directory, so logging is ready
 * when construction returns. The static copy and delete methods work as a pair: copyXLogToLogDir
 * copies xlog files through MarsXLogHelper, which records each destination in a shared set, and
 * deleteCopiedXLogAfterUploaded later deletes the recorded .xlog copies on the pool.
 */
package com.zennoren.lib.log;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.ILogger;
import com.tencent.solromex.log.Logger;
import com.tencent.mars.xlog.Xlog;
import com.zennoren.lib.log.crashlog.CrashLogger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * 使用mars的xlog来记录日志
 *
 */
public class MarsXLogImpl implements ILogger {
    private static final String TAG = "MarsXLogImpl";

    static {
        // The native libraries load when the class is initialized, before any Xlog call made by
        // init.
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }

    private static MarsXLogHelper sMarsXLogHelper = new MarsXLogHelper();
    /**
     * Pruning runs only outside real debug mode; in debug mode the cap is Integer.MAX_VALUE and
     * clearOutOfLimitLogFilesInner returns at once.
     */
    private static boolean needWeedOut = !Env.isRealDebugMode();
    /**
     * Destination paths of copied xlog files, guarded by the set's own monitor because copies are
     * added on the caller's thread and deletions run on the pool.
     */
    private static HashSet<String> sAlreadyCopyXLogPathSet = new HashSet<>();
    /**
     * 300 * 1024 * 1024 = 314572800 bytes, counted across all files under the log root.
     */
    private static int MAX_LOG_FILE_SIZE = needWeedOut ? 300 * 1024 * 1024 : Integer.MAX_VALUE;

    private Application mContext;

    public MarsXLogImpl(Application context) {
        // Both values are re-evaluated here, so they follow Env as it stands when the logger is
        // built, not only at class initialization.
        needWeedOut = !Env.isRealDebugMode();
        MAX_LOG_FILE_SIZE = needWeedOut ? 300 * 1024 * 1024 : Integer.MAX_VALUE;
        mContext = context;

        clearOutOfLimitLogFiles();

        init();
    }

    private void clearOutOfLimitLogFiles() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                clearOutOfLimitLogFilesInner();
            }
        });
    }

    private static String getRootDirectory() {
        return EnvironmentUtil.getUserDirectoryExternal() + "/log/";
    }

    /**
     * Keeps the newest files whose combined size stays within MAX_LOG_FILE_SIZE and deletes the
     * rest, then removes directories left empty.
     */
    private static void clearOutOfLimitLogFilesInner() {
        if(!needWeedOut){
            return;
        }

        File logRootFolder = new File(getRootDirectory());

        ArrayList<File> fileList = getFilesRecursively(logRootFolder);

        try {
            //根据文件的修改时间  降序排列
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // Newer files sort first; comparing the sign of the long difference avoids
                    // truncating it to int.
                    long diff = file2.lastModified() - file1.lastModified();
                    if (diff > 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        long totalLength = 0;
        boolean needDelete = false;

        // Example with sizes, newest first, of 200, 90, 20 and 5 MB: running totals are 200, 290
        // and 310, so the 20 MB file crosses the cap and is deleted, and needDelete removes the 5
        // MB file without counting it.
        for (int index = 0; index < fileList.size(); index++) {
            File file = fileList.get(index);

            if (needDelete) {
                deleteFile(file);
                continue;
            }

            totalLength += file.length();

            if (totalLength > MAX_LOG_FILE_SIZE) {
                deleteFile(file);
                needDelete = true;
            }
        }

        // Works bottom-up, so a folder emptied by deleting its children is removed too, including
        // the log root itself when nothing is left.
        clearEmptyDirRecursively(logRootFolder);
    }

    private static void deleteFile(File file) {
        if (file == null) {
            return;
        }

        try {
            boolean result = file.delete();
            Log.d(TAG, "delete file:" + file.getAbsolutePath() + " " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归删除空目录
     *
     * @param file
     */
    private static void clearEmptyDirRecursively(File file) {

        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();

            if (subFiles != null) {
                for (File subFile : subFiles) {
                    clearEmptyDirRecursively(subFile);
                }
            }

            subFiles = file.listFiles();

            if (subFiles != null && subFiles.length == 0) {
                boolean result = file.delete();
                Log.d(TAG, "delete folder:" + file.getAbsolutePath() + " " + result);
            }

        }
    }

    /**
     * Collects plain files only, depth-first; a path that is not a directory, including one that
     * does not exist, comes back as a one-element list.
     */
    private static ArrayList<File> getFilesRecursively(File folder) {
        ArrayList<File> fileList = new ArrayList<>();

        if (folder == null) {
            return fileList;
        }

        Log.d(TAG, "scan " + (folder.isDirectory() ? "folder" : "file") + ":" + folder.getAbsolutePath());

        if (folder.isDirectory()) {
            File files[] = folder.listFiles();

            if (files != null) {
                for (File f : files) {
                    fileList.addAll(getFilesRecursively(f));
                }
            }
        } else {
            fileList.add(folder);
        }

        return fileList;
    }

    /**
     * 复制当天的xlog文件到指定目录
     *
     * @param destRootPath 添加后缀后目录名
     */
    public static void copyXLogToLogDir(String destRootPath) {
        if (TextUtils.isEmpty(destRootPath)) {
            return;
        }

        sMarsXLogHelper.copyXLogToLogDir(destRootPath);
    }

    /**
     * MarsXLogHelper calls this for each copy destination, before the file is copied.
     */
    public static void addSubPathToCopySet(String path) {
        synchronized (sAlreadyCopyXLogPathSet) {
            sAlreadyCopyXLogPathSet.add(path);
        }
    }

    /**
     * 删除使用{@link #copyXLogToLogDir(String)} 接口复制的log
     */
    public static void deleteCopiedXLogAfterUploaded() {
        //把删除任务交给线程池
        ThreadPool.post(() -> {
            //正式开始删除文件
            Logger.d(TAG, "start deleteXLogCopyXLogUploaded");

            // This is a copy of the set taken under its lock. Paths added while this loop runs
            // on the pool thread stay in the set for the next run.
            Set<String> subPathSet;
            synchronized (sAlreadyCopyXLogPathSet) {
                subPathSet = new HashSet<>(sAlreadyCopyXLogPathSet);
            }

            for (String subPath : subPathSet) {
                File xLogFile = new File(subPath);

                // A copy that no longer exists or is not an .xlog file is skipped, but its path is
                // still dropped from the set afterwards.
                if (!xLogFile.exists()) {
                    continue;
                }

                String xLogFileName = xLogFile.getName();

                if (TextUtils.isEmpty(xLogFileName) || !xLogFileName.endsWith(".xlog")) {
                    continue;
                }

                Logger.d(TAG, "deleteXLogCopyXLogUploaded file=" + xLogFile.getAbsolutePath());

                FileUtils.delete(xLogFile);
            }

            synchronized (sAlreadyCopyXLogPathSet) {
                sAlreadyCopyXLogPathSet.removeAll(subPathSet);
            }
        });
    }

    private String acquireTagPrefix() {
        return sMarsXLogHelper.acquireTagPrefix(mContext);
    }

    /**
     * Flushes buffered entries using the non-synchronous option; MarsXLogHelper calls this before
     * copying files.
     */
    public static void appenderFlush() {

        com.tencent.mars.xlog.Log.appenderFlush(false);

    }

    public static void appenderClose() {
        com.tencent.mars.xlog.Log.appenderClose();

    }

    /**
     * Opens an async debug-level appender that writes files named with the process prefix into the
     * xlog directory; the two branches differ only in console output, which is on in real debug
     * mode.
     */
    private void init() {

        String xlogRootPath = MarsXLogHelper.getXLogRootDirectory();
        String xlogPrefix = sMarsXLogHelper.acquireXLogPrefix(mContext);


        if (Env.isRealDebugMode()) {
            Xlog.appenderOpen(Xlog.LEVEL_DEBUG, Xlog.AppednerModeAsync, "", xlogRootPath, xlogPrefix, 10, "");
            Xlog.setConsoleLogOpen(true);
        } else {
            Xlog.appenderOpen(Xlog.LEVEL_DEBUG, Xlog.AppednerModeAsync, "", xlogRootPath, xlogPrefix, 10, "");
            Xlog.setConsoleLogOpen(false);
        }


        // Makes the Mars Log facade, used by every level method below, write through this Xlog
        // instance.
        com.tencent.mars.xlog.Log.setLogImp(new Xlog());

    }


    /**
     * Each level comes in three forms: the plain form returns early on a null message, the varargs
     * form passes objects for formatting, and the Throwable form appends the stack trace and goes
     * through the plain form.
     */
    @Override
    public void d(String tag, String msg) {
        if (msg == null) {
            return;
        }

        // With process name p and tag Net, the xlog tag becomes " p Net".
        com.tencent.mars.xlog.Log.d(acquireTagPrefix() + tag, msg);
    }

    @Override
    public void d(String tag, String msg, Object... objects) {
        if (msg == null) {
            return;
        }

        com.tencent.mars.xlog.Log.d(acquireTagPrefix() + tag, msg, objects);
    }

    @Override
    public void d(String tag, String msg, Throwable throwable) {
        d(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void i(String tag, String msg) {
        if (msg == null) {
            return;
        }

        com.tencent.mars.xlog.Log.i(acquireTagPrefix() + tag, msg);
    }

    @Override
    public void i(String tag, String msg, Object... objects) {
        if (msg == null) {
            return;
        }

        com.tencent.mars.xlog.Log.i(acquireTagPrefix() + tag, msg, objects);
    }

    @Override
    public void i(String tag, String msg, Throwable throwable) {
        i(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void w(String tag, String msg) {
        if (msg == null) {
            return;
        }

        com.tencent.mars.xlog.Log.w(acquireTagPrefix() + tag, msg);
    }

    @Override
    public void w(String tag, String msg, Object... objects) {
        if (msg == null) {
            return;
        }

        com.tencent.mars.xlog.Log.w(acquireTagPrefix() + tag, msg, objects);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        w(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void e(String tag, String msg) {
        if (msg == null) {
            return;
        }

        com.tencent.mars.xlog.Log.e(acquireTagPrefix() + tag, msg);
    }

    @Override
    public void e(String tag, String msg, Object... objects) {
        if (msg == null) {
            return;
        }

        com.tencent.mars.xlog.Log.e(acquireTagPrefix() + tag, msg, objects);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        e(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    /**
     * Passes the throwable and label straight to CrashLogger.
     */
    @Override
    public void crashIfDebug(Throwable throwable, String label) {
        CrashLogger.crashIfDebug(throwable, label);
    }
}
