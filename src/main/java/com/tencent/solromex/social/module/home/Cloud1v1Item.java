/*
 * Pairs a Cloud1v1GameInfo record with a millisecond timestamp, which is either passed in or read
 * from the system clock when the one-argument constructor runs.
 */
package com.tencent.solromex.social.module.home;

import solromex.Common;

public class Cloud1v1Item {
    public Common.Cloud1v1GameInfo gameInfo;

    public long                    timestamp;

    public Cloud1v1Item(Common.Cloud1v1GameInfo item, long timestamp) {
        this.gameInfo = item;
        this.timestamp = timestamp;
    }

    public Cloud1v1Item(Common.Cloud1v1GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        this.timestamp = System.currentTimeMillis();
    }

}
