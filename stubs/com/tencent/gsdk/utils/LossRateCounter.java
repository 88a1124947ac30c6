// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.utils;

import com.tencent.gsdk.api.SpeedConfig;

/** UDP loss probing. Not run here: nothing is sent or received. */
public class LossRateCounter {
    public static class SendRecvRate {
        public int direct;
        public int drops;
        public int jumps;
        public int pdrops;
    }

    public static int sFd = -1;
    public static String sSpeedIp = "";
    public static int sSpeedPort;
    public static int sSendInterval;
    public static int sDoubleSend;

    public static void startUdpLoop(SpeedConfig config, String speedIp, int speedPort) {
        sSpeedIp = speedIp;
        sSpeedPort = speedPort;
    }

    public static int getSendCount() {
        return 0;
    }

    public static int getRecvCount() {
        return 0;
    }

    public static SendRecvRate getDgnData() {
        return new SendRecvRate();
    }
}
