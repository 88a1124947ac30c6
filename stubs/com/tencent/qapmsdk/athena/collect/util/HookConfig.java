// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.util;

/** Hook settings: the title text that marks a page's title view ("" for none). */
public class HookConfig {
    public static String targetPageTitle = "";
}
