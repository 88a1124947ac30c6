package com.tencent.solromex.social.module.kaihei;

/**
 * The plan A / plan B switch under the name the filter pages use; see RoomSessionState.
 */
public class PlanSwitch {

    public static boolean isPlanA() {
        return RoomSessionState.isEnabled();
    }
}
