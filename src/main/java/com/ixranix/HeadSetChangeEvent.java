/*
 * Event value holding one final flag, isPlug, set once at construction.
 */
package com.ixranix;

public class HeadSetChangeEvent {
    public final boolean isPlug;

    public HeadSetChangeEvent(boolean isplug) {
        this.isPlug = isplug;
    }
}
