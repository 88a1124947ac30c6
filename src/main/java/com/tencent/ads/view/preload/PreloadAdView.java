/*
 * Holds a context and an optional listener, and loadAd passes both, with the request, to the
 * AdService singleton's preLoadAd. A listener set after loadAd is not passed to that call.
 */
package com.tencent.ads.view.preload;

import android.content.Context;

import com.tencent.ads.service.AdService;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;

public class PreloadAdView {

    private Context             context;
    private AdListener          adListener;

    public PreloadAdView(Context context)
    {
        this.context = context;
    }
    
    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }
    
    public void loadAd(AdRequest request)
    {
        AdService.getInstance().preLoadAd(this.context, adListener, request);
    }
}
