// Stand-in for Xiaomi push SDK (not served): only the members this project calls, written from its callers.
package com.xiaomi.mipush.sdk;

/** A command result delivered by Xiaomi push. */
public class MiPushCommandMessage {
    @Override
    public String toString() {
        return "MiPushCommandMessage{}";
    }
}
