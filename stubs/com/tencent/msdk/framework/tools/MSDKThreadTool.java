// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.framework.tools;

/** Thread naming. */
public class MSDKThreadTool {
    public static String getThreadName(String name) {
        return "MSDK-" + name;
    }
}
