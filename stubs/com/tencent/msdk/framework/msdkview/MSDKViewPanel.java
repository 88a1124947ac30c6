// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.framework.msdkview;

import android.app.Activity;

import com.tencent.msdk.framework.mlog.MLog;

/** Base activity of MSDK's own panels: receives events by message, names itself, closes itself. */
public abstract class MSDKViewPanel extends Activity {
    public abstract void recvEvent(String msg);

    public abstract String getViewName();

    public abstract void finishView();

    /** Sends an event to MSDK's native layer, which is absent here: logged only. */
    protected void sendEvent(String msg) {
        MLog.i(getViewName() + " event (no native MSDK): " + msg);
    }
}
