/*
 * Holds a boolean that is fixed at construction and can only be read.
 */
package com.tencent.solromex.social.module.shop;

public class BooleanFlag {
    private boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
