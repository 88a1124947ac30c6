// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.b.view;

/** Tells QAPM's collectors whether the app is in the foreground. */
public class ForegroundBroadcaster {
    private static final ForegroundBroadcaster INSTANCE = new ForegroundBroadcaster();

    /** The user the collection is for (none here). */
    public Object userInfoWrapper;

    private volatile boolean foreground;

    public static ForegroundBroadcaster getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void dispatch(boolean foreground) {
        this.foreground = foreground;
    }
}
