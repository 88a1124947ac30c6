// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.hook;

import android.view.KeyEvent;
import android.view.View;

import com.tencent.qapmsdk.athena.collect.hook.callback.KeyEventCallback;

/** Reports a key to the callback, then hands it to the original listener. */
public class KeyHookListener implements View.OnKeyListener {
    private final View.OnKeyListener original;
    private final KeyEventCallback callback;

    public KeyHookListener(View.OnKeyListener original, KeyEventCallback callback) {
        this.original = original;
        this.callback = callback;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (callback != null) {
            callback.onKey(v, keyCode, event);
        }
        return original != null && original.onKey(v, keyCode, event);
    }
}
