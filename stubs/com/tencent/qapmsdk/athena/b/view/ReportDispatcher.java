// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.b.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.qapmsdk.athena.report.model.ReportEvent;

/** Hands collected events to the reporter: dropped here. */
public class ReportDispatcher {
    private static final ReportDispatcher INSTANCE = new ReportDispatcher();

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(ReportEvent event) {
    }

    public void recordTouch(View view, int action, int pointerId, long downTime, long eventTime,
                            float x, float y, float rawX, float rawY) {
    }

    public void recordKey(View view, int keyCode, KeyEvent event) {
    }

    public void recordItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
