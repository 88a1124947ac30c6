/*
 * Starts and stops Android method tracing into files under a trace folder. The start call builds a
 * file name from the process name and start time. It saves that name, the start time and a tracing
 * flag in a global shared-preference store. The finish call stops tracing, reads the saved name
 * back and clears all three values. The calls must be paired in that order, since finish learns
 * the file only from what start saved.
 */
package com.tencent.solromex.social.core.tools.performance;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.EnvironmentUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TraceUtils {
    public final static String TAG = TraceUtils.class.getSimpleName();

    public final static int TRACE_RECORD_STATUS_DEFAULT = 0;
    public final static int TRACE_RECORD_STATUS_TRACING = 1;

    private static String processName = "";
    private static String traceFilePath = EnvironmentUtil.getApolloParentPath() + "/trace/";

    /**
     * 开启MethodTracing
     */
    public static void startMethodTrace() {
        File traceDir = new File(traceFilePath);
        if (!traceDir.exists()) {
            traceDir.mkdirs();
        }
        SharePreferenceManager.getInstance().getGlobalStaticSP().putInt("key_trace_record_flag", TRACE_RECORD_STATUS_TRACING);
        long startTime = System.currentTimeMillis();
        SharePreferenceManager.getInstance().getGlobalStaticSP().putLong("key_trace_record_start_time", startTime);
        // Dots and colons are replaced by underscores, which here only touches the process name; a
        // process "a.b:c" gives "apollo_a_b_c_" followed by the formatted time and ".trace".
        String filename = ("apollo_" + getProcessName() + "_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm").format(startTime)).replaceAll("\\.|:", "_")+ ".trace";
        SharePreferenceManager.getInstance().getGlobalStaticSP().putString("key_trace_record_file_name", filename);
        Logger.d(TAG, "start methodTrace,trace file is:" + traceFilePath + filename);
        try {
            // Failures are logged and the saved flags are cleared.
            Debug.startMethodTracing(traceFilePath + filename);
        } catch (Exception e) {
            Logger.e(TAG, "startMethodTracing failed,message is: " + e.getMessage());
            SharePreferenceManager.getInstance().getGlobalStaticSP().putInt("key_trace_record_flag", TRACE_RECORD_STATUS_DEFAULT);
            SharePreferenceManager.getInstance().getGlobalStaticSP().putLong("key_trace_record_start_time", 0);
            SharePreferenceManager.getInstance().getGlobalStaticSP().putString("key_trace_record_file_name", "");
        }

    }


    public static File finishMethodTrace() {
        // The saved name is read before the keys are reset below. If nothing was saved it is
        // empty, and the returned File points at the trace folder itself.
        Debug.stopMethodTracing();

        // 取文件
        String fileName = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("key_trace_record_file_name", "");
        //手动清空参数
        SharePreferenceManager.getInstance().getGlobalStaticSP().putInt("key_trace_record_flag", TRACE_RECORD_STATUS_DEFAULT);
        SharePreferenceManager.getInstance().getGlobalStaticSP().putLong("key_trace_record_start_time", 0);
        SharePreferenceManager.getInstance().getGlobalStaticSP().putString("key_trace_record_file_name", "");

        List<File> fileList = new ArrayList<>();

        return new File(traceFilePath + fileName);
    }


    /**
     * Uses the cached name when one is set; otherwise matches this pid against the running app
     * processes, falling back to "unknown".
     */
    private static String getProcessName() {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)BaseAppLike.getGlobalContext().getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if(appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "unknown";
    }
}
