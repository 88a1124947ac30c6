/*
 * Loads two native libraries when the class initializes; openXLog then opens the Xlog file
 * appender for the current process, with console output only in debug builds, and installs Xlog as
 * Log's implementation, while closeXLog closes the appender.
 */
package com.tencent.mars.xlog;

import android.content.Context;

import com.zennoren.lib.ZennoRenLibUtils;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.log.SolromexLogger;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.Utils;

public class XLogger {

    static {
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
    }

    public static void openXLog(Context context) {
        // Each calendar day gets its own folder: the external user directory, then /log/, then the
        // date as yyyy-MM-dd.
        String logPath = EnvironmentUtil.getUserDirectoryExternal() + "/log/" + SolromexLogger.getDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        String processName = Utils.getMyProcessName(context);
        if (ZennoRenLibUtils.isDebugable()){
            //debug模式
            Xlog.appenderOpen(1, 1, "", logPath, processName);
            Xlog.setConsoleLogOpen(true);
        }else{
            //release模式
            Xlog.appenderOpen(2, 1, "", logPath, processName);
            Xlog.setConsoleLogOpen(false);
        }
        Log.setLogImp(new Xlog());
    }

    public static void closeXLog() {
        Log.appenderClose();
    }
}
