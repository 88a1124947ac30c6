// Stand-in for YYB self-update SDK (not served): only the members this project calls, written from its callers.
package com.tencent.tmselfupdatesdk;

/** Callbacks of the app-store download. */
public interface YYBDownloadListener {
    void onDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg);

    void onCheckDownloadYYBState(String url, int state, long receiveDataLen, long totalDataLen);

    void onDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen);
}
