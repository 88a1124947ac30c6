/*
 * Field-free event; its type alone is the signal subscribers receive.
 */
package com.tencent.solromex.social.core.event.kaihei;

public class SmobaEndEvent {

    public SmobaEndEvent() {

    }
}
