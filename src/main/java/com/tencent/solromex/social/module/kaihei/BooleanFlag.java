/*
 * Wraps one mutable boolean so code holding the same instance can read and change it.
 */
package com.tencent.solromex.social.module.kaihei;

public class BooleanFlag {
    public boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
