/*
 * Writes tagged messages to the Android log and, once a debug log file is enabled, also appends
 * them to that file with a timestamp. All five level methods share one gate: a message passes if
 * the configured level is at or above its own, or if file logging is on. checkDebugLogFile must
 * run first for any file output, because it sets the shared flag and opens the stream that
 * writeLogToFile appends to.
 */
package com.tencent.gcloud.transceivertool.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogUtil {

    /**
     * Order matters: setLevel(4) lets i, w and e through but not v or d, and 7 lets every level
     * through.
     */
    private static final int NOLOG = 1;
    private static final int VERBOSE = 2;
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static final int ERROR = 6;
    private static final int ALLLOG = 7;

    /**
     * Starts at 1, below every message level, so nothing is logged until setLevel raises it or
     * file logging is on.
     */
    private static int logLevel = NOLOG;

    private static boolean writeToFile = false;
    private static FileOutputStream logOutputStream = null; 

    /**
     * 10 * 1024 * 1024 = 10485760 bytes.
     */
    private static final long MAXLOGSIZE = 1024 * 1024 * 10;  //max file size is 10M

    /**
     * Only an existing, readable file turns file logging on. A missing file leaves the flag
     * unchanged and returns it as it stands. A file over the size limit is deleted and recreated
     * empty; otherwise new lines are appended. Any failure while opening turns file logging off
     * and returns false.
     */
    public static boolean checkDebugLogFile(String filePath) {
        if (filePath == null) {
            return false;
        }

        File logFile = new File(filePath);
        if (logFile.exists()) {
            if (logFile.canRead()) {
                writeToFile = true;

                try {
                    if (logFile.length() > MAXLOGSIZE) {
                        logFile.delete();
                        logFile.createNewFile();
                    }                

                    logOutputStream = new FileOutputStream(logFile, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    writeToFile = false;
                }
            }
        }    
        return writeToFile;
    }

    /**
     * Each line is flushed straight away. A null stream makes this a no-op.
     */
    private static void writeLogToFile(String logStr) {
        try {
            if (logOutputStream != null) {
                logOutputStream.write(logStr.getBytes());
                logOutputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setLevel(int level) {
        logLevel = level;
    }

    public static void v(String tag, String msg) {
        // With file logging on, the message reaches both the file and the Android log at any
        // logLevel. A null msg is logged as an empty string.
        if (logLevel >= VERBOSE || writeToFile) {
            if(msg==null)  
                msg="" ; 

            if (writeToFile) {
                // The file line is the time, the tag, the level word and the message, ended by a
                // newline. The other level methods build the same shape with their own level word.
                String logStr = DateUtil.getCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()) + " " + tag + " : VERBOSE : " + msg + "\n";
                writeLogToFile(logStr);
            }

            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(logLevel>=DEBUG || writeToFile) {
            if(msg==null)  
                msg="";

            if (writeToFile) {
                String logStr = DateUtil.getCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()) + " " + tag + " : DEBUG : " + msg + "\n";
                writeLogToFile(logStr);
            }

            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if(logLevel>=INFO || writeToFile) {
            if(msg==null)  
                msg="";

            if (writeToFile) {
                String logStr = DateUtil.getCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()) + " " + tag + " : INFO : " + msg + "\n";
                writeLogToFile(logStr);
            }

            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if(logLevel>=WARN || writeToFile) {
            if(msg==null)  
                msg="";

            if (writeToFile) {
                String logStr = DateUtil.getCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()) + " " + tag + " : WARN : " + msg + "\n";
                writeLogToFile(logStr);
            }

            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if(logLevel>=ERROR || writeToFile) {
            if(msg==null)  
                msg="";

            if (writeToFile) {
                String logStr = DateUtil.getCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()) + " " + tag + " : ERROR : " + msg + "\n";
                writeLogToFile(logStr);
            }

            Log.e(tag, msg);
        }
    }
}
