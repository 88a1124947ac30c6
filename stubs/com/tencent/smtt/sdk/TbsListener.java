// Stand-in for the web view SDK (com.tencent.smtt, no longer taken from its served jar): only the members this project calls, written from its callers.
package com.tencent.smtt.sdk;

/** Progress of a web core download and install; with no core to fetch, never called. */
public interface TbsListener {
    void onDownloadFinish(int result);

    void onInstallFinish(int result);

    void onDownloadProgress(int progress);
}
