/*
 * Holds a static last index that can be reset to -1, and an isEnabled check that returns true.
 */
package com.tencent.solromex.social.module.kaihei;

public class RoomSessionState {

    public RoomSessionState() {
    }

    private static int lastIndex = -1;

    public static void resetLastIndex() {
        lastIndex = -1;
    }

    public static boolean isEnabled() {
        return true;
    }
}
