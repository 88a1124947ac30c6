// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.api.refactor;

/** Chooses between MSDK's native (C++) and Java code paths. No native MSDK here: Java. */
public class Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public boolean runCppCode() {
        return false;
    }
}
