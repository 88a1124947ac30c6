/*
 * Keeps at most one XuanfuqiuWindow for the process behind a lazily created singleton.
 * getOrCreateWindow builds the window from the first non-null activity and returns that same
 * window on later calls. dismiss destroys it and clears the slot, so the next call builds a fresh
 * one.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import android.app.Activity;

public class XuanfuqiuWindowManager {

    private XuanfuqiuWindow permissionWindow;

    private XuanfuqiuWindowManager() {
    }

    public static final XuanfuqiuWindowManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public XuanfuqiuWindow getOrCreateWindow(Activity activity) {
        // With no window yet and a null activity, this returns null.
        if (permissionWindow == null && activity != null) {
            permissionWindow = new XuanfuqiuWindow(activity);
        }


        return permissionWindow;
    }

    public void dismiss() {
        if (permissionWindow != null) {
            permissionWindow.destroy();
            permissionWindow = null;
        }
    }

    /**
     * The nested holder class is initialised only on the first getInstance call, which creates the
     * instance then.
     */
    private static class SingletonHolder {
        public static final XuanfuqiuWindowManager INSTANCE = new XuanfuqiuWindowManager();
    }
}
