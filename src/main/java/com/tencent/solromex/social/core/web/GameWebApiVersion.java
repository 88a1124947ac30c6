/*
 * Holds the JS bridge version in one static field that defaults to 1. setBridgeVersion overwrites
 * it, and any value other than 1 or 2 makes both isVersion checks false.
 */
package com.tencent.solromex.social.core.web;

public class GameWebApiVersion {
    public enum JSBridgeVersion {
        VERSION_1(1),
        VERSION_2(2)
        ;
        JSBridgeVersion(int version) {

        }
    }

    private static int bridgeVersion = 1;

    public static void setBridgeVersion(int bridgeVersion) {
        GameWebApiVersion.bridgeVersion = bridgeVersion;
    }

    public static int getBridgeVersion() {
        return bridgeVersion;
    }

    public static boolean isVersionOne() {
        return bridgeVersion == 1;
    }


    public static boolean isVersionTwo() {
        return bridgeVersion == 2;
    }
}
