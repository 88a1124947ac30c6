// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.sohotfix.observer;

/** Result of a native-library download. */
public interface PatchSoDownloadObserver {
    void downloadSuccess(String path);

    void downloadFailure();
}
