/*
 * Reports fixed SDK version data and plugin flags; every getter returns a literal, so nothing is
 * read at runtime.
 */
package com.qq.e.comm.managers.status;

public class SDKStatus {

    public static final int STUB_IDENTITY = 2;

    public static final String getSDKVersion() {
        return "4.186";
    }

    public static final String getIntegrationSDKVersion() {
        return "4.186.1056";
    }

    /**
     * Each version string extends the previous one by one more dotted part.
     */
    public static final String getSDKBuildVersion() {
        return "4.186.1056.442";
    }

    public static final int getSDKVersionCode() {
        return 110;
    }

    public static final boolean isNoNativePlugin = false;

    public static final boolean isNoPlugin = false;
}
