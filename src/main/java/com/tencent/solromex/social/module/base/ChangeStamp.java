package com.tencent.solromex.social.module.base;

import java.util.WeakHashMap;

public class ChangeStamp {

    /**
     * Weak keys let a recorded instance be garbage-collected without being removed here by hand.
     */
    private static WeakHashMap<Object, Long> stamps = new WeakHashMap<>();

    protected static long counter = 0L;

    /**
     * Global counter is incremented.
     */
    public static synchronized void increment() {
        counter++;
    }

    public static synchronized long getStamp(Object instance) {
        // Synchronized, like the writers. It returns -1 for an instance that was never
        // recorded or was replaced by a newer record.
        if (stamps.containsKey(instance)) {
            return stamps.get(instance);
        } else {
            return -1;
        }
    }

    /**
     * Record instance stamp
     */
    public static synchronized void recordStamp(Object instance) {
        // Keeps only the most recent instance, so recording one instance drops the stamp of the
        // previous one.
        stamps.clear();
        stamps.put(instance, counter);
    }


}
