// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a page renders into. */
public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }

    public RenderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
