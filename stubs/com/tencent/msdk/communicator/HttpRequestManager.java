// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.communicator;

import android.os.Handler;
import android.os.Looper;

/** MSDK's HTTP client. No MSDK server here: every request fails (on the main thread). */
public class HttpRequestManager {
    private final IHttpRequestListener listener;

    public HttpRequestManager(IHttpRequestListener listener) {
        this.listener = listener;
    }

    public void postTextAsync(String url, String body, int type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure("MSDK server not available", -1, -1);
                }
            }
        });
    }
}
