/*
 * Holds a speed query result: status, network type and delay. The two-argument constructor reads
 * the network type from the device state through MnaManager's app context.
 */
package com.tencent.gsdk;

import com.tencent.gsdk.utils.DevicesInfo;

public class SpeedInfo {

    public int status;

    public int netType;

    public int delay;

    public SpeedInfo(int stat, int dly) {
        status = stat;
        netType = DevicesInfo.getNetworkState(MnaManager.getInstance().getAppContext());
        delay = dly;
    }

    public SpeedInfo(int stat, int nettype, int dly) {
        status = stat;
        netType = nettype;
        delay = dly;
    }

    public String toString() {
        return "status: " + status + ", netType: " + netType + ", delay: " + delay;
    }
}
