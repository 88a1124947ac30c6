// Stand-in for com.youth.banner.listener.OnBannerListener of the Banner library (not served by any
// registry): told the real (0-based) position of a clicked page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
