// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.stat;

/** Log levels for MSDK's crash-report log. */
public enum eBuglyLogLevel {
    eBuglyLogLevel_S(0),
    eBuglyLogLevel_E(1),
    eBuglyLogLevel_W(2),
    eBuglyLogLevel_I(3),
    eBuglyLogLevel_D(4),
    eBuglyLogLevel_V(5);

    int value;

    eBuglyLogLevel(int value) {
        this.value = value;
    }

    public static eBuglyLogLevel getEnum(int value) {
        for (eBuglyLogLevel l : values()) {
            if (l.value == value) {
                return l;
            }
        }
        return eBuglyLogLevel_S;
    }

    public int val() {
        return value;
    }
}
