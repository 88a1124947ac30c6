/*
 * Plain RelativeLayout base for the route and source selector overlays, adding only a Context
 * constructor.
 */
package com.tencent.solromex.social.module.video.controls;

import android.content.Context;
import android.widget.RelativeLayout;

public class OverlayBaseView extends RelativeLayout {
    public OverlayBaseView(Context context) {
        super(context);
    }
}
