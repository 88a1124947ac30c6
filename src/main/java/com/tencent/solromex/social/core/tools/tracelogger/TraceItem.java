/*
 * Holds one log category for the trace window: its numeric type, its display name and whether it
 * has entries the user has not looked at.
 */
package com.tencent.solromex.social.core.tools.tracelogger;

public class TraceItem {
    public boolean hasUnread;
    public int type;
    public String name;

    public TraceItem(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
