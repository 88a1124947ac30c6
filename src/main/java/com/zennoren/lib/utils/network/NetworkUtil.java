package com.zennoren.lib.utils.network;

/**
 * Network state for the library and the app: the app's NetworkUtil (connection type, mobile
 * generation, Wi-Fi, SIM operator, local address) plus a cached connection type that is dropped
 * when the connection changes (resetNetworkType).
 */
public class NetworkUtil extends com.tencent.solromex.social.core.network.util.NetworkUtil {

    /**
     * -1 while nothing is cached.
     */
    private static volatile int sCachedNetworkType = -1;

    /**
     * 1 no connection, 2 mobile, 3 Wi-Fi, 4 other. With useCache the type found last is given
     * until the connection changes; without, the system is asked again (and the cache renewed).
     */
    public static int getNetworkType(boolean useCache) {
        int cached = sCachedNetworkType;
        if (useCache && cached != -1) {
            return cached;
        }
        int type = getNetworkType();
        sCachedNetworkType = type;
        return type;
    }

    /**
     * Drops the cached connection type; called when the connection changed.
     */
    public static void resetNetworkType() {
        sCachedNetworkType = -1;
    }
}
