// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.communicator;

/** MSDK's server urls. No MSDK server here: "". */
public class UrlManager {
    public static String getUrl(String action, int platform, String openid) {
        return "";
    }
}
