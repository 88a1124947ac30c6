// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.view;

import android.content.Context;
import android.view.View;

/** The dim layer behind the ad controls. */
public class AdShadowView extends View {
    public AdShadowView(Context context) {
        super(context);
    }
}
