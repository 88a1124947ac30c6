// Stand-in for MID device-id SDK (not served): only the members this project calls, written from its callers.
package com.tencent.deviceid;

import android.content.Context;

/** A place where the device id (mid) may be stored; subclasses read it from there. */
public abstract class MidProvider {
    protected Context context;

    public MidProvider(Context context) {
        this.context = context;
    }

    protected abstract boolean isAvailable();

    protected abstract String readMid();

    /** The key the id is stored under. */
    protected String getKey() {
        return "mid_" + (context == null ? "" : context.getPackageName());
    }

    /** The file the id is stored in. */
    protected String getFileName() {
        return ".mid";
    }
}
