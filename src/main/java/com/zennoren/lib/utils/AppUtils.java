/*
 * Reports which process the code runs in, by full name or by the part after the package name,
 * whether a package is installed, and the preferred ABI; it can also end the own process.
 * getProcessSuffix and isMainProcess both build on getProcessName.
 */
package com.zennoren.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Process and installed-app helpers.
 */
public class AppUtils {

    /**
     * Name of the process with the given pid; "" when it is not found.
     */
    public static String getProcessName(Context context, int pid) {
        if (context == null) {
            return "";
        }
        // The own pid is named through Utils.getMyProcessName, skipping the process list; a null
        // name maps to "" like any other miss.
        if (pid == Process.myPid()) {
            String name = Utils.getMyProcessName(context);
            return name != null ? name : "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Other pids are matched against the running-process list; a missing service or list falls
        // through to "".
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static String getCurrentProcessName(Context context) {
        return getProcessName(context, Process.myPid());
    }

    /**
     * The part of the process name after the package name, e.g. ":game"; "" for the main process.
     */
    public static String getProcessSuffix(Context context, int pid) {
        String processName = getProcessName(context, pid);
        String packageName = context != null ? context.getPackageName() : null;
        // Package com.example.app and process com.example.app:game give ":game"; the main process,
        // named exactly like the package, gives "" because substring starts at its end.
        if (TextUtils.isEmpty(processName) || TextUtils.isEmpty(packageName) || !processName.startsWith(packageName)) {
            return "";
        }
        return processName.substring(packageName.length());
    }

    public static boolean isMainProcess(Context context) {
        // The main process is named exactly like the package, so a failed lookup, which gives "",
        // makes this false.
        return context != null && TextUtils.equals(context.getPackageName(), getCurrentProcessName(context));
    }

    public static boolean isAppExist(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The device's preferred ABI, e.g. "arm64-v8a".
     */
    public static String getCpuAbiName() {
        String[] abis = Build.SUPPORTED_ABIS;
        // The list is ordered by preference, so index 0 is the preferred ABI; an empty list gives
        // "".
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    /**
     * Ends the current process.
     */
    public static void killSelf() {
        Process.killProcess(Process.myPid());
    }
}
