// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.record;

import android.view.View;

/** Views of the current page. Nothing is kept here (reports are dropped). */
public class ViewRecorder {
    private static final ViewRecorder INSTANCE = new ViewRecorder();

    public static ViewRecorder getInstance() {
        return INSTANCE;
    }

    public void record(View view) {
    }

    public void clear() {
    }
}
