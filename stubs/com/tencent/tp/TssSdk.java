// Stand-in for TSS game-security SDK (not served): only the members this project calls, written from its callers.
package com.tencent.tp;

/** TSS game security. No security engine here: the status is accepted and nothing is sent. */
public class TssSdk {
    /** Where the security engine would send its data to the game server. */
    public interface ISendDataToSvr {
        int sendDataToSvr(byte[] buffer, int dataLen);
    }

    public static void setgamestatus(TssSdkGameStatusInfo info) {
    }
}
