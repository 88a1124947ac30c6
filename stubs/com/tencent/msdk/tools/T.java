// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.tools;

/** Small string checks. */
public class T {
    public static boolean ckIsEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
