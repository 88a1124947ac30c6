// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.hook;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qapmsdk.athena.collect.hook.callback.TouchEventCallback;

/** Reports a touch to the callback, then hands it to the original listener. */
public class TouchHookListener implements View.OnTouchListener {
    private final View.OnTouchListener original;
    private final TouchEventCallback callback;

    public TouchHookListener(View.OnTouchListener original, TouchEventCallback callback) {
        this.original = original;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (callback != null) {
            callback.onTouch(v, event);
        }
        return original != null && original.onTouch(v, event);
    }
}
