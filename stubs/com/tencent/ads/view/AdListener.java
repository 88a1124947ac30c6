// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.view;

import com.tencent.ads.data.AdVideoItem;

/** Callbacks of an ad view to the player. */
public interface AdListener {
    Object getDevice();

    void onFailed(ErrorCode errorCode);

    void onReceiveAd(AdVideoItem[] items, int adType);

    int reportPlayPosition();

    void onLandingViewWillPresent();

    void onLandingViewPresented();

    void onLandingViewClosed();

    void onReturnClicked();

    void onFullScreenClicked();

    void onSkipAdClicked();

    void onForceSkipAd(boolean skip);

    void onWarnerTipClick();

    void onVolumnChange(float volume);
}
