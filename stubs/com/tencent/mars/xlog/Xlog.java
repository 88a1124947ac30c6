// Stand-in for Mars xlog logging library (not served): only the members this project calls, written from its callers.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The xlog appender. No native appender here: lines at or above the opened level go to logcat
 * (android.util.Log) and, as plain text (no compression or encryption), to the day's file
 * {@code <logDir>/<namePrefix>_yyyyMMdd.xlog}.
 */
public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static volatile int sLevel = LEVEL_DEBUG;
    private static String sLogDir;
    private static String sPrefix;

    /**
     * The mode and cacheDir arguments are ignored. Each line is written straight to the day's file
     * as it comes, so there is no asynchronous buffering even with AppednerModeAsync.
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix) {
        sLevel = level;
        sLogDir = logDir;
        sPrefix = namePrefix;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        appenderOpen(level, mode, cacheDir, logDir, namePrefix);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (sLogDir == null) {
            return;
        }
        File file = new File(sLogDir, sPrefix + "_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xlog");
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            out.write("[" + level + "][" + tag + "]" + msg + "\n");
        } catch (IOException e) {
            android.util.Log.e("Xlog", String.valueOf(e));
        }
    }

    /**
     * The body is empty here, whereas in Mars xlog this turns console output on or off. In this
     * stub, every line that passes the level check goes to logcat whatever is passed.
     */
    public static void setConsoleLogOpen(boolean open) {
    }

    @Override
    public void logD(String tag, String msg) {
        if (sLevel <= LEVEL_DEBUG) {
            android.util.Log.d(tag, String.valueOf(msg));
            write("D", tag, msg);
        }
    }

    @Override
    public void logI(String tag, String msg) {
        if (sLevel <= LEVEL_INFO) {
            android.util.Log.i(tag, String.valueOf(msg));
            write("I", tag, msg);
        }
    }

    @Override
    public void logW(String tag, String msg) {
        if (sLevel <= LEVEL_WARNING) {
            android.util.Log.w(tag, String.valueOf(msg));
            write("W", tag, msg);
        }
    }

    @Override
    public void logE(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    /**
     * The body is empty because write opens and closes the file for each line, so nothing stays
     * open to close.
     */
    @Override
    public void appenderClose() {
    }

    /**
     * The body is empty because lines are never buffered, so there is nothing to flush.
     */
    @Override
    public void appenderFlush(boolean isSync) {
    }
}
