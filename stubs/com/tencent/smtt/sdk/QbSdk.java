// Stand-in for the web view SDK (com.tencent.smtt, no longer taken from its served jar): only the members this project calls, written from its callers.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * The SDK's set-up. There is no own web core here: nothing is downloaded or installed, its version
 * is 0, and every web view runs on the platform's WebView.
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param x5Core true when the SDK's own core is in use; here always false */
        void onViewInitFinished(boolean x5Core);
    }

    /** Nothing is downloaded or installed, so the listener is never told anything. */
    public static void setTbsListener(TbsListener listener) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /** The installed core's version: none is installed. */
    public static int getTbsVersion(Context context) {
        return 0;
    }
}
