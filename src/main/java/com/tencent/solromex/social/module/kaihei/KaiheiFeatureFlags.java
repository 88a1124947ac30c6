package com.tencent.solromex.social.module.kaihei;

/**
 * The plan A / plan B switch of the team-up pages under the name most callers use; the state
 * itself is kept by RoomSessionState.
 */
public class KaiheiFeatureFlags {

    public static boolean isEnabled() {
        return RoomSessionState.isEnabled();
    }

    public static boolean isPlanA() {
        return RoomSessionState.isEnabled();
    }

    /**
     * Called on login and logout so the next session starts unset.
     */
    public static void reset() {
        RoomSessionState.resetLastIndex();
    }
}
