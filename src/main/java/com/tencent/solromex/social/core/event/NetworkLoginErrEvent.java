/*
 * Event carrying a single integer login error code.
 */
package com.tencent.solromex.social.core.event;

/**
 * @description 网络登录错误通知事件
 */
public class NetworkLoginErrEvent {
    /**
     * Code value placed in mErrCode to signal a login timeout.
     */
    public static final int ERRCODE_LOGIN_TIMEOUT = 999999;

    public int mErrCode;

    public NetworkLoginErrEvent(int errCode) {
        this.mErrCode = errCode;
    }
}
