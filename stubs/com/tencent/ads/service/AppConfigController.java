// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

/** Played-ad bookkeeping (in memory). */
public class AppConfigController {
    private static final AppConfigController INSTANCE = new AppConfigController();

    private final java.util.Map<Long, Long> playedTimes = new java.util.HashMap<Long, Long>();
    private int playedAmount;
    private long lastPlayedTime;

    public static AppConfigController getInstance() {
        return INSTANCE;
    }

    public long getAdPlayedTime(long oid) {
        Long t = playedTimes.get(oid);
        return t == null ? 0L : t;
    }

    /** Records that the ad was played now. */
    public void setAdPlayedTime(long oid) {
        playedTimes.put(oid, System.currentTimeMillis());
    }

    public void addAdPlayedAmount() {
        playedAmount++;
    }

    public void setAdPlayedLastTime() {
        lastPlayedTime = System.currentTimeMillis();
    }
}
