/*
 * Method-less callback type whose shared INSTANCE serves wherever a non-null value is needed.
 */
package com.tencent.solromex.social.module.video;

public interface NoOpVideoCallback {

    /**
     * A no-op callback.
     */
    public static final NoOpVideoCallback INSTANCE = new NoOpVideoCallback() {};
}
