// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.realnameauth;

/** Result of MSDK's real-name flow. */
public interface RealNameAuthListener {
    void onRealNameAuthFinished(int ret, String msg);
}
