// Stand-in for YYB TMAssistant SDK (not served): only the members this project calls, written from its callers.
package com.tencent.tmassistantbase.network;

/**
 * Carrier WAP proxy settings of the app-store SDK. No proxy is configured here (GlobalUtil never
 * reports a WAP network, so these are not used).
 */
class HttpClientUtil {
    static String mProxyHost = "";
    static String mCTProxyHost = "";
    static int mProxyPort = 80;
}
