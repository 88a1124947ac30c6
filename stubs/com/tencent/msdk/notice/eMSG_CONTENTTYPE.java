// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.notice;

/** Content type of a notice. */
public enum eMSG_CONTENTTYPE {
    eMSG_CONTENTTYPE_TEXT(0),
    eMSG_CONTENTTYPE_IMAGE(1),
    eMSG_CONTENTTYPE_WEB(2);

    int value;

    eMSG_CONTENTTYPE(int value) {
        this.value = value;
    }

    public static eMSG_CONTENTTYPE getEnum(int value) {
        for (eMSG_CONTENTTYPE t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return eMSG_CONTENTTYPE_TEXT;
    }

    public int val() {
        return value;
    }
}
