// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

import com.tencent.ads.view.AdRequest;

/** One ad load. */
public class AdLoad {
    private final AdRequest request;
    private AdRequestListener listener;
    private volatile boolean canceled;

    public AdLoad(AdRequest request) {
        this.request = request;
    }

    public void setRequestListener(AdRequestListener listener) {
        this.listener = listener;
    }

    AdRequestListener getRequestListener() {
        return listener;
    }

    void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
