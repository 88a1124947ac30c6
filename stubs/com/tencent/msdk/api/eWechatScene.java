// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.api;

/** WeChat share scene. */
public enum eWechatScene {
    WechatScene_Session(0),
    WechatScene_Timeline(1);

    int value;

    eWechatScene(int value) {
        this.value = value;
    }

    public static eWechatScene getEnum(int value) {
        for (eWechatScene s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return WechatScene_Session;
    }

    public int val() {
        return value;
    }
}
