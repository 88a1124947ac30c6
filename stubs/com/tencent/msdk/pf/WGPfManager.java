// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.pf;

/** Channel ids of the install. No channel is set here: "". */
public class WGPfManager {
    private static final WGPfManager INSTANCE = new WGPfManager();

    public static WGPfManager getInstance() {
        return INSTANCE;
    }

    public String getChannelId() {
        return "";
    }

    public String getRegChannelId() {
        return "";
    }
}
