package com.tencent.solromex.social.module.multiprocess.database;

/**
 * The name ConsoleWebGameApi posts under; it is the same bus as InterProcessEventBus.
 */
public final class CrossProcessEventBus {

    private CrossProcessEventBus() {
    }

    public static InterProcessEventBus getInstance() {
        return InterProcessEventBus.getInstance();
    }
}
