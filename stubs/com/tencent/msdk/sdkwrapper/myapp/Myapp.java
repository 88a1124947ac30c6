// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.sdkwrapper.myapp;

import com.tencent.msdk.framework.mlog.MLog;

/** Hands self-update events to MSDK's native layer, which is absent here: logged only. */
public class Myapp {
    public static void onCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize, int status,
                                             String updateDownloadUrl, int updateMethod) {
        MLog.i("Myapp.onCheckNeedUpdateInfo status=" + status);
    }

    public static void onDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
        MLog.i("Myapp.onDownloadAppStateChanged " + state + " " + errorCode);
    }

    public static void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
    }

    public static void onDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg) {
        MLog.i("Myapp.onDownloadYYBStateChanged " + state + " " + errorCode);
    }

    public static void onDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen) {
    }
}
