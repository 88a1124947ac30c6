package com.tencent.solromex.social.module.lifecycle;

/**
 * The name RegisteredListenerBase registers under; it is the same registry as
 * DestroyableRegistry, so everything is destroyed together on logout.
 */
public final class DestroyManager {

    private DestroyManager() {
    }

    public static DestroyableRegistry getInstance() {
        return DestroyableRegistry.getInstance();
    }
}
