// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.hook;

import android.view.View;

/** An accessibility delegate that behaves as the original one (or the default). */
public class AccessibilityHook extends View.AccessibilityDelegate {
    private final View.AccessibilityDelegate original;

    public AccessibilityHook(View.AccessibilityDelegate original) {
        this.original = original;
    }
}
