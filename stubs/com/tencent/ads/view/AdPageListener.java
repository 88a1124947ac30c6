// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.view;

/** Callbacks of the ads landing page. */
public interface AdPageListener {
    void onLandingViewWillPresent();

    void onLandingViewPresented();

    void onLandingViewWillClose();

    void onLandingViewClosed();

    void onCloseButtonClicked();
}
