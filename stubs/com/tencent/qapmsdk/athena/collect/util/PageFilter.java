// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.util;

/** Pages excluded from collection. Collection is off here: everything is filtered. */
public class PageFilter {
    public static boolean isFiltered(Object userInfo) {
        return true;
    }
}
