/*
 * Root event type that can be serialized through both the project Serializable base and
 * java.io.Serializable.
 */
package com.tencent.solromex.social.core.event;

import com.tencent.solromex.social.core.io.serialization.Serializable;

public class BaseEvent extends Serializable implements java.io.Serializable {
    /**
     * Returns the runtime class name, so each subclass reports its own name without overriding
     * this.
     */
    public String getName() {
        return this.getClass().getSimpleName();
    }
}
