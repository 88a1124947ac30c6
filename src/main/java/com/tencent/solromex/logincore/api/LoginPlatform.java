/*
 * Platforms a login authorization can target, passed to loginAuth.
 */
package com.tencent.solromex.logincore.api;

public enum LoginPlatform {
    QQ,
    WECHAT,
    QR_WECHAT
}
