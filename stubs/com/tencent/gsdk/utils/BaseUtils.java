// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.utils;

/** Small string checks. */
public class BaseUtils {
    public static boolean ckIsEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
