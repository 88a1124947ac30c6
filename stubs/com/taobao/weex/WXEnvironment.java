// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex;

import android.content.pm.ApplicationInfo;

/** Engine environment flags. */
public class WXEnvironment {
    public static boolean sDebugServerConnectable;
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl = "";

    /** Whether the app is a debuggable build (false before WXSDKEngine.initialize). */
    public static boolean isApkDebugable() {
        android.app.Application app = WXSDKEngine.sApplication;
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
