/*
 * Keeps one process-wide ban end time and reports how much of the ban remains, in milliseconds,
 * measured against the server clock.
 */
package com.tencent.solromex.social.module.anchor;

import com.zennoren.lib.utils.TimeUtils;

import solromex.Common;

public class BanCountdown {

    private static long banEndTime;

    public static void setBanInfo(Common.BanInfo banInfo){
        // The ban time is taken in seconds and stored in milliseconds. For example, 1000 becomes
        // 1,000,000.
        banEndTime = banInfo.getBanTime() * 1000L;
    }

    public static long getRemainingBanTime(){
        // Returns 0 until setBanInfo sets a time, and also once the end time has passed.
        if(banEndTime == 0){
            return 0;
        }

        long current = TimeUtils.getCurrentServerTime();

        if(banEndTime < current ){
            return 0;
        }

        return banEndTime - current;
    }

}
