// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.notice;

/** Kind of notice. */
public enum eMSG_NOTICETYPE {
    eMSG_NOTICETYPE_ALL(0);

    int value;

    eMSG_NOTICETYPE(int value) {
        this.value = value;
    }

    public static eMSG_NOTICETYPE getEnum(int value) {
        return eMSG_NOTICETYPE_ALL;
    }

    public int val() {
        return value;
    }
}
