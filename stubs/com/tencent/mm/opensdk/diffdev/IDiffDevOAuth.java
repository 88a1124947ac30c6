// Stands in for the WeChat OpenSDK's IDiffDevOAuth (com.tencent.mm.opensdk.diffdev): a sign-in by QR
// code scanned on another device.
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);

    boolean stopAuth();

    void removeAllListeners();

    void detach();
}
