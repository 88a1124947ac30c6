package com.tencent.solromex.social.module.personal.widget.v2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The background image of a profile header, declared in layouts; the app bar behavior scales it
 * when the header is over-scrolled.
 */
public class ScaleBgView extends ScaleBackgroundView {

    public ScaleBgView(Context context) {
        super(context);
    }

    public ScaleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
