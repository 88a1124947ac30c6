// Stand-in for YYB TMAssistant SDK (not served): only the members this project calls, written from its callers.
package com.tencent.tmassistantbase.util;

/** Network state of the app-store SDK. */
public class GlobalUtil {
    public static String getNetStatus() {
        return "";
    }
}
