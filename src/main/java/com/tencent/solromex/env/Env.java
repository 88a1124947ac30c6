package com.tencent.solromex.env;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.solromex.BuildConfig;

import java.io.FileInputStream;
import java.util.List;

/**
 * Process-wide environment: the Application attached at startup, the name of the current process
 * and whether this is a debug build. BaseAppLike attaches the Application before anything else
 * reads it.
 */
public final class Env {

    private static Application sApplication;
    private static String sProcessName;

    private Env() {
    }

    public static void attach(Application application) {
        sApplication = application;
        sProcessName = null;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Debug builds only; release builds always answer false.
     */
    public static boolean isRealDebugMode() {
        return BuildConfig.DEBUG;
    }

    /**
     * Full name of the current process, e.g. "com.example" or "com.example:game". Resolved once
     * and cached.
     */
    public static String getProcessName() {
        if (sProcessName == null) {
            sProcessName = readProcessName();
        }
        return sProcessName;
    }

    /**
     * The part of the process name after the package name: "" in the main process, ":game" in the
     * "com.example:game" process.
     */
    public static String getProcessSuffix() {
        String processName = getProcessName();
        if (sApplication == null || TextUtils.isEmpty(processName)) {
            return "";
        }
        String packageName = sApplication.getPackageName();
        if (processName.startsWith(packageName)) {
            return processName.substring(packageName.length());
        }
        return "";
    }

    public static boolean isMainProcess() {
        return sApplication != null && sApplication.getPackageName().equals(getProcessName());
    }

    private static String readProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        if (sApplication != null) {
            ActivityManager am = (ActivityManager) sApplication.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
                if (infos != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : infos) {
                        if (info.pid == pid && !TextUtils.isEmpty(info.processName)) {
                            return info.processName;
                        }
                    }
                }
            }
        }
        String name = readCmdline();
        // A host that is not an app process (e.g. a plain JVM) has a command line of its own.
        if (sApplication != null && name != null && name.startsWith(sApplication.getPackageName())) {
            return name;
        }
        return sApplication != null ? sApplication.getPackageName() : "";
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + Process.myPid() + "/cmdline");
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, "UTF-8").trim() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
