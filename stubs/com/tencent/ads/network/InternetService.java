// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.network;

import java.util.Map;

/** Builds ad urls. */
public class InternetService {
    public static String createUrl(String url, Map<String, String> params, boolean encode, Object extra) {
        return url;
    }
}
