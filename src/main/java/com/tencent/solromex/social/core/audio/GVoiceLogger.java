package com.tencent.solromex.social.core.audio;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.zennoren.lib.utils.AppUtils;
import com.zennoren.lib.utils.EnvironmentUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 日志为GVoice_{日期}_{时}.log的格式进行打印, 在{用户外部目录}/log/{日期}/下面
 * <p>
 */
public class GVoiceLogger {
    public static final String TAG = GVoiceLogger.class.getSimpleName();

    /**
     * 写日志线程的名称
     */
    public static final String THREAD_WRITE_LOG = "thread_write_gvoice_log";

    /**
     * 日志日期和时间的格式
     */
    public static final String dateFormatString = "yyyy-MM-dd";
    public static final String timeFormatString = "MM-dd HH:mm:ss.SSS";

    private static Context mContext;

    public static Handler logHandler;
    private static HandlerThread logThread = null;

    private static FileOutputStream fileOutputStream;

    private static String prePath = "";

    private static long processId = -1;
    private static String processName = "";

    /**
     * Caches one formatter per pattern. Only two patterns are used here, so the map stays small.
     */
    private static final HashMap<String, SimpleDateFormat> simpleFormatMap = new HashMap<>(5);

    public static synchronized SimpleDateFormat getDateFormat(final String format) {

        if (simpleFormatMap.containsKey(format)) {
            return simpleFormatMap.get(format);
        }
        simpleFormatMap.put(format, new SimpleDateFormat(format));
        return simpleFormatMap.get(format);
    }

    //  ##############################
    //  ########  根据级别打印不同的内容
    //  ##############################

    /**
     * Send an info message, with a throwable
     */
    public static void i(String tag, String msg, Throwable tr) {
        String message = msg + '\n' + Log.getStackTraceString(tr);
        i(tag, message);
    }

    /**
     * Send an info message
     */
    public static void i(String tag, String msg) {
        GVoiceLogger.log2File("I", tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        String message = msg + '\n' + Log.getStackTraceString(tr);
        d(tag, message);

    }

    public static void d(String tag, String msg) {
        GVoiceLogger.log2File("D", tag, msg);

    }

    public static void w(String tag, String msg, Throwable tr) {
        String message = msg + '\n' + Log.getStackTraceString(tr);
        w(tag, message);

    }

    public static void w(String tag, String msg) {
        GVoiceLogger.log2File("W", tag, msg);

    }

    public static void e(String tag, String msg, Throwable tr) {
        String message = msg + '\n' + Log.getStackTraceString(tr);
        e(tag, message);

    }

    public static void e(String tag, String msg) {
        GVoiceLogger.log2File("E", tag, msg);
    }

    public static String getRootDirectory() {
        return EnvironmentUtil.getUserDirectoryExternal() + "/log/";
    }

    //  #########################
    //  ######真正输出文件的地方
    //  #########################


    private static void log2File(final String leval, final String tag, final String msg) {

        // The timestamp and thread info are taken on the calling thread before posting. The log
        // then shows the caller's thread and time, not the writer's.
        final String date = getLogDateHead();
        final String thread = getLogThreadHead();

        Handler handler = getLogHandler();
        // All writes run in order on the single log thread, which is the only code that touches
        // fileOutputStream and prePath.
        handler.post(new Runnable() {

            @Override
            public void run() {

                // The path is recomputed on every write, so the file rolls over when the hour or
                // the date changes.
                String pathname = getLogFilePath();
                File file = new File(pathname);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                //不存在文件时，创建该文件
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    //如果是新的路径
                    if (!prePath.equals(pathname)) {
                        //关闭之前的流，
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        fileOutputStream = new FileOutputStream(file, true);
                        prePath = pathname;
                    }
                    // Each line has the form "<time> <pid>-<tid>/<process> <level>/<tag>: <msg>".
                    String logString = new StringBuilder().append(date).append(" ").append(thread).append(" ").append(leval).append("/").append(tag).append(": ").append(msg).append("\n").toString();
                    fileOutputStream.write(logString.getBytes());
                    fileOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("log", "log to file failed,message is " + e.getMessage());
                }
            }
        });
    }

    //  #########################
    //  ######handler write log, context 初始化
    //  #########################


    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so concurrent first calls create only one thread and one handler.
     */
    private synchronized static Handler getLogHandler() {
        if (null == logHandler) {
            if (logThread == null) {
                logThread = new HandlerThread(THREAD_WRITE_LOG);
                logThread.start();
            }
            logHandler = new Handler(logThread.getLooper());
        }
        return logHandler;
    }

    //  #########################
    //  ######头部工具 打印tag日志文件路径工具，打印tag日志时间戳工具, 基本库，打印tag日志定义文件后缀工具
    //  #########################


    private static String getLogFilePath() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateSdf = getDateFormat(dateFormatString);
        // The hour is not zero-padded, so 9 o'clock gives a name ending in "_9.log". Each file
        // sits in a folder named after its date.
        String filename = "GVoice" + "_" + dateSdf.format(System.currentTimeMillis()) + "_" + cal.get(Calendar.HOUR_OF_DAY) + ".log";
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(getRootDirectory()).append(dateSdf.format(System.currentTimeMillis())).append(File.separator).append(filename);

        return pathBuilder.toString();
    }


    //MM-dd HH:mm:ss.SSS
    private static String getLogDateHead() {

        SimpleDateFormat timeSdf = getDateFormat(timeFormatString);
        synchronized (timeSdf) {
            return timeSdf.format(new Date(System.currentTimeMillis()));
        }
    }


    //processId-threadId/process
    private static String getLogThreadHead() {

        int pid = android.os.Process.myPid();
        long tid = android.os.Process.myTid();

        // The name is looked up again until a non-empty one is found. setContext must be called
        // first for that lookup to have a context.
        if (TextUtils.isEmpty(processName)) {
            processName = AppUtils.getCurrentProcessName(mContext);
        }
        return pid + "-" + tid + "/" + processName;
    }

    //  ########################
    //  ##### 日志文件的遍历操作FileExplore
    //  ########################


    private static ArrayList<File> getFilesRecursively(File file) {
        ArrayList<File> fileList = new ArrayList<>();
        // Returns an empty list for null input. It also returns an empty list when a directory
        // cannot be listed.
        if (file == null) {
            return fileList;
        }
        Log.d(TAG, "scan " + (file.isDirectory() ? "folder" : "file") + ":" + file.getAbsolutePath());
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File temp : files) {
                    fileList.addAll(getFilesRecursively(temp));
                }
            }
        } else {
            fileList.add(file);
        }
        return fileList;
    }

    private static void clearEmptyDirRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File temp : files) {
                    clearEmptyDirRecursively(temp);
                }
            }
            // A directory is deleted only if it is empty after its children have been processed,
            // so nested empty folders are removed bottom-up.
            if (file.listFiles() != null && file.listFiles().length == 0) {
                boolean delete = file.delete();
                Log.d(TAG, "delete folder:" + file.getAbsolutePath() + " " + delete);
            }
        }
    }

    private static void clearOutOfLimitLogFiles() {


    }

    /**
     * Returns every file under the log root at any depth, or an empty list if the root is missing.
     */
    public static ArrayList<File> getAllLogFile() {

        File rootDir = new File(getRootDirectory());
        return getFilesRecursively(rootDir);
    }
}
