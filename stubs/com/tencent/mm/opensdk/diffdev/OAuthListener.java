// Stands in for the WeChat OpenSDK's OAuthListener (com.tencent.mm.opensdk.diffdev): told the steps of a
// sign-in by QR code scanned on another device.
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
