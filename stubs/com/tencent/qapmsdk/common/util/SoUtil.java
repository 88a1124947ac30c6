// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.common.util;

/** Loads QAPM's native hook library. No such library here: loading fails. */
public class SoUtil {
    public static boolean loadSo(String soName) {
        return false;
    }
}
