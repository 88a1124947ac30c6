// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.api;

/** QQ share scene. */
public enum eQQScene {
    QQScene_None(0),
    QQScene_QZone(1),
    QQScene_Session(2);

    int value;

    eQQScene(int value) {
        this.value = value;
    }

    public static eQQScene getEnum(int value) {
        for (eQQScene s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return QQScene_None;
    }

    public int val() {
        return value;
    }
}
