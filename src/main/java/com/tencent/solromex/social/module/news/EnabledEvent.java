/*
 * Defines an event object that carries a single enabled flag, set when it is constructed.
 */
package com.tencent.solromex.social.module.news;

public class EnabledEvent {
    public boolean enabled;

    public EnabledEvent(boolean isEnabled) {
        enabled = isEnabled;
    }
}
