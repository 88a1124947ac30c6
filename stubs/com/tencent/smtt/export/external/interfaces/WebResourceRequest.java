// Stand-in for the web view SDK (com.tencent.smtt, no longer taken from its served jar): only the members this project calls, written from its callers.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/** A request of the platform's WebView. */
public class WebResourceRequest {

    private final android.webkit.WebResourceRequest request;

    public WebResourceRequest(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    public Uri getUrl() {
        return request.getUrl();
    }

    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }
}
