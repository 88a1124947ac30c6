/*
 * Native hooks the crash callback calls for extra crash data and message.
 */
package com.tencent.msdk.sdkwrapper.bugly;

public class BuglySdk {
    public static native byte[] OnCrashExtDataNotify();
    public static native String OnCrashExtMessageNotify();
}
