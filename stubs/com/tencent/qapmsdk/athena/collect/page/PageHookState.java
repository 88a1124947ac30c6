// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.page;

/** What was hooked last: root view hash, view count and time. */
public class PageHookState {
    public int lastViewHash;
    public int lastViewCount;
    public long lastCheckTime;
}
