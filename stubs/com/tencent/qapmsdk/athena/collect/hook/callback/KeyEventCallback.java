// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.hook.callback;

import android.view.KeyEvent;
import android.view.View;

/** Receives hooked key events. */
public interface KeyEventCallback {
    void onKey(View view, int keyCode, KeyEvent event);
}
