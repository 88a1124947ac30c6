// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

/** Server-side ads configuration. None is fetched here: defaults (no click, no TrueView). */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public void update() {
    }

    public int getDuration() {
        return 0;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isOpenClick() {
        return false;
    }

    public int getClickShowTime() {
        return 0;
    }

    public boolean isTrueViewAllowed() {
        return false;
    }

    public int getTrueViewSkipPos() {
        return 0;
    }

    public int getTrueViewThreshold() {
        return 0;
    }

    public void updateLastAdPlayTime() {
    }
}
