// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.consts;

/** Login platforms. */
public enum EPlatform {
    ePlatform_Weixin(1),
    ePlatform_QQ(2),
    ePlatform_QQHall(4);

    int value;

    EPlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
