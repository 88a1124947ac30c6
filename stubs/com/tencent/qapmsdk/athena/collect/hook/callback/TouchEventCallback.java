// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.hook.callback;

import android.view.MotionEvent;
import android.view.View;

/** Receives hooked touch events. */
public interface TouchEventCallback {
    void onTouch(View view, MotionEvent event);
}
