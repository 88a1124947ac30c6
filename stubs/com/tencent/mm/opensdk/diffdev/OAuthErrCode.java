// Stands in for the WeChat OpenSDK's OAuthErrCode (com.tencent.mm.opensdk.diffdev): how a QR code
// sign-in ended.
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK,
    WechatAuth_Err_Cancel
}
