/*
 * Stores the end of the current ban and computes how much of it remains against server time.
 */
package com.tencent.solromex.social.module.anchor;

import com.zennoren.lib.utils.TimeUtils;

import solromex.Common;

public class BanTimeManager {

    private static long banEndTime;
    public static void setBanInfo(Common.BanInfo banInfo) {
        // The ban time is multiplied by 1000 before being compared with server time.
        banEndTime = banInfo.getBanTime() * 1000L;
    }

    public static long getRemainingBanTime() {
        long remainingTime = 0;
        // Zero means no ban is set. A ban whose end time has already passed also yields 0.
        if (banEndTime != 0) {
            long curTime = TimeUtils.getCurrentServerTime();
            if (banEndTime >= curTime) {
                remainingTime = banEndTime - curTime;
            } else {
                remainingTime = 0;
            }
        }
        return remainingTime;
    }
}
