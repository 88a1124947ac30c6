/*
 * Writes crash reports as separate text files on external storage and provides assertion helpers
 * that throw only in debug builds. logToFile works out the target path and a header on the calling
 * thread, then appends the text on a new background thread. The header needs a process name, which
 * is looked up once through the Context passed to setContext and then cached. The pruning helpers
 * walk the log root, keep the most recently modified files up to a fixed cap, and then delete any
 * folders left empty. The crashIfDebug family decides between throwing and logging from a flag
 * read once at class load.
 */
package com.zennoren.lib.log.crashlog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.AppUtils;
import com.zennoren.lib.utils.EnvironmentUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class CrashLogger {
    public static Handler logHandler;
    private static HandlerThread logThread;

    public final static String THREAD_WRITE_CRASHLOG = "t_w_crash";
    private static Context mContext;
    private static String prePath = "";
    private static FileOutputStream fileOutputStream;
    private static String processName = "";
    /**
     * Cap enforced by clearOutOfLimitLogFiles: files beyond this count, ranked from newest
     * modification time, are deleted.
     */
    private static final int MAX_LOG_FILE_COUNT = 1000;
    private static final String TAG = CrashLogger.class.getSimpleName();
    /**
     * Read once when the class loads, so a later change in the environment's debug mode does not
     * affect crashIfDebug.
     */
    private static boolean sDebuggable = Env.isRealDebugMode();

    /**
     * The path and header are computed before the thread starts, so the file-name timestamp and
     * the thread id in the header describe the caller, not the writer thread.
     */
    public static void logToFile(String content) {

        final String logFilePath = getLogFilePath();

        // The written text is the banner line, a blank line, three lines of process name, process
        // id and thread id, then the caller's content.
        final String finalLogString = "----------  Crash Happens!!!  ------------"
                + "\n\n" + getLogThreadHead() + "\n" + content;

        // Each call starts a new thread. Each thread uses its own local stream, so two overlapping
        // calls do not touch each other's stream.
        Thread writeCrashLog = new Thread(THREAD_WRITE_CRASHLOG) {
            @Override
            public void run() {
                // The path is root/log/<day>/<time>.log, so the first crash of a day has to create
                // its dated folder here.
                File logFile = new File(logFilePath);
                if (!logFile.getParentFile().exists()) {
                    logFile.getParentFile().mkdirs();
                }
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileOutputStream fileOutputStream = null;
                try {
                    // The stream opens in append mode, so two reports that receive the same
                    // millisecond file name end up in one file instead of overwriting each other.
                    fileOutputStream = new FileOutputStream(logFile, true);

                    fileOutputStream.write(finalLogString.getBytes("UTF-8"));
                    fileOutputStream.flush();
                    fileOutputStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure is only logged, and the crash text is not kept anywhere else.
                    Logger.e("crashlog", "save crashlog to file failed,message is ", e);
                } finally {
                    if (null != fileOutputStream) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {

                        }
                    }
                }


            }

        };
        writeCrashLog.start();
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    private static String GetRootDirectory() {
        return EnvironmentUtil.getUserDirectoryExternal() + "/log/";
    }
    private static String getLogFilePath() {
        // Files are grouped into one folder per calendar day, using the yyyy-MM-dd pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return GetRootDirectory() + format.format(System.currentTimeMillis()) + "/" + getLogFileName() + ".log";
    }

    private static String getLogFileName() {
        // Millisecond precision keeps file names distinct for reports at least 1 ms apart. The
        // name has no year because the day folder already carries it.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd_HH_mm_ss_SSS");
        return format.format(new Date(System.currentTimeMillis()));
    }

    private static String getLogThreadHead() {
        // myTid is the kernel thread id, which is not the same as Java's Thread.getId.
        int pid = android.os.Process.myPid();
        long threadId = android.os.Process.myTid();

        // The name is cached in a static field, but an empty result repeats the lookup on the next
        // call.
        if (TextUtils.isEmpty(processName)) {
            processName = AppUtils.getCurrentProcessName(mContext);
        }
        return "processName = " + processName + "\nprocessId = " + pid + "\nthreadId = " + threadId;
    }

    /**
     * This removes the oldest files past MAX_LOG_FILE_COUNT and then removes any empty folders
     * under the log root.
     */
    private static void clearOutOfLimitLogFiles() {
        final File logRoot = new File(GetRootDirectory());
        ArrayList<File> files = getFilesRecursively(logRoot);
        Log.d(TAG, "files total count is " + files.size());
        if (files.size() <= MAX_LOG_FILE_COUNT) {
            return;
        }

        // Sorts the list newest first. It returns the sign of the difference instead of casting
        // the long difference to int, which could overflow.
        Collections.sort(files, new Comparator<File>() {
            @Override public int compare(File f1, File f2) {
                long diff = f2.lastModified() - f1.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }
        });

        // Example: with 1003 files, indices 1002, 1001 and 1000 are removed, which are the three
        // oldest. Working from the end keeps the lower indices unchanged.
        for (int i = files.size() - 1; i >= MAX_LOG_FILE_COUNT; i--) {
            File deleteFile = files.remove(i);
            boolean ret = deleteFile.delete();
            Log.d(TAG, "delete file:" + deleteFile.getAbsolutePath() + " " + ret);
        }

        // Deleting files can leave day folders empty, so this cleanup runs afterwards.
        clearEmptyDirRecursively(logRoot);
    }

    /**
     * Depth-first walk that returns only regular files. A null argument or a folder whose
     * listFiles returns null adds nothing.
     */
    private static ArrayList<File> getFilesRecursively(File file) {
        ArrayList<File> fileList = new ArrayList<>();
        if (file == null) return fileList;

        Log.d(TAG, "scan " + (file.isDirectory() ? "folder" : "file") + ":" + file.getAbsolutePath());
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) return fileList;
            for (File f : files) {
                ArrayList<File> folderFiles = getFilesRecursively(f);
                fileList.addAll(folderFiles);
            }
        } else {
            fileList.add(file);
        }
        return fileList;
    }

    /**
     * Post-order: children are handled first, so a folder that held only empty subfolders becomes
     * empty and is deleted in the same pass. The root itself is deleted if it ends up empty.
     */
    private static void clearEmptyDirRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    clearEmptyDirRecursively(f);
                }
            }

            // The folder is listed again because the recursive calls above may have deleted its
            // children.
            files = dir.listFiles();
            if (files != null && files.length == 0) {
                boolean ret = dir.delete();
                Log.d(TAG, "delete folder:" + dir.getAbsolutePath() + " " + ret);
            }
        }
    }

    /**
     * Returns every file under the log root, whatever its extension.
     */
    public static ArrayList<File> getAllLogFile(){
        File logRoot = new File(GetRootDirectory());
        return getFilesRecursively(logRoot);
    }

    /**
     * 调试模式下抛出crash
     * @param message crash信息
     */
    public static void crashIfDebug(String message, Object... args) {
        crashIfDebug(null, message, args);
    }

    /**
     * 调试模式下抛出crash
     * @param throwable 异常
     * @param message crash信息
     * @param args crash信息占位值
     */
    public static void crashIfDebug(Throwable throwable, String message, Object... args) {
        // Formatting happens before the debug check, so a bad format string throws in every build.
        String msgText = String.format(message, args);
        if (sDebuggable) {
            Logger.e(TAG, "crashIfDebug: " + msgText);
            // A supplied throwable becomes the cause of the new exception.
            throw throwable == null ? new RuntimeException(msgText) : new RuntimeException(msgText, throwable);
        } else {
            Logger.e(TAG, "crashIfDebug: " + msgText, throwable);
        }
    }

    /**
     * 主线程中调试模式下抛出crash
     * @param message crash信息
     */
    public static void crashIfInMainThreadDebug(String message, Object... args) {
        // The current thread's id is compared with the main looper's thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            crashIfDebug(message, args);
        }
    }

    /**
     * 非主线程中调试模式下抛出crash
     * @param message crash信息
     */
    public static void crashIfNotInMainThreadDebug(String message, Object... args) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            crashIfDebug(message, args);
        }
    }
}
