/*
 * Process-wide holder for a single XuanfuqiuWindow panel. getPanel creates the window the first
 * time it is called with a non-null Activity, and returns that same window on later calls whatever
 * Activity is passed. Before creation, a null Activity yields null. The other methods do nothing
 * while no panel exists. release destroys the window and clears the reference, so the next
 * getPanel builds a new one.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import android.app.Activity;

public class XuanfuPanelManager {
    private XuanfuqiuWindow panel;

    private XuanfuPanelManager() {

    }

    private static class SingletonHolder {
        /**
         * Created when getInstance first loads this holder class, not when XuanfuPanelManager
         * itself loads.
         */
        public static final XuanfuPanelManager INSTANCE = new XuanfuPanelManager();
    }

    public static final XuanfuPanelManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public XuanfuqiuWindow getPanel(Activity activity) {
        if (panel == null && activity != null) {
            panel = new XuanfuqiuWindow(activity);
        }
        return panel;
    }

    /**
     * Only passes the height to the existing panel and does not create one.
     */
    public void showPanel(int screenHeight) {
        if (panel != null) {
            panel.setScreenHeight(screenHeight);
        }
    }

    public void release() {
        if (panel != null) {
            panel.destroy();
            panel = null;
        }
    }

    public void clearPanelText() {
        if (panel != null) {
            // Passes a null Configuration straight to the panel's onConfigurationChanged.
            panel.onConfigurationChanged(null);
        }
    }
}
