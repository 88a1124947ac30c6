// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.common.reflect;

/** Access to hidden platform members; nothing needs unlocking here (calls simply go ahead). */
public class ReflectionHelper {
    public static boolean allowHiddenAccess(String className) {
        return true;
    }
}
