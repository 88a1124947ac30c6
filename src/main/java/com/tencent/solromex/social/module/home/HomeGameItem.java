/*
 * Pairs a HomeGameInfo record with a timestamp that the caller supplies; this class has no
 * constructor that reads the clock.
 */
package com.tencent.solromex.social.module.home;

import solromex.Common;

public class HomeGameItem {
    public Common.HomeGameInfo gameInfo;

    public long                timestamp;

    public HomeGameItem(Common.HomeGameInfo item, long timestamp) {
        this.gameInfo = item;
        this.timestamp = timestamp;
    }
}
