// Stands in for the WeChat OpenSDK's DiffDevOAuthFactory (com.tencent.mm.opensdk.diffdev), a sign-in
// service: a plain stand-in with no WeChat service to fetch a QR code from, so a sign-in does not start
// (auth answers false) and no listener is ever called.
package com.tencent.mm.opensdk.diffdev;

public class DiffDevOAuthFactory {

    public static IDiffDevOAuth getDiffDevOAuth() {
        return new IDiffDevOAuth() {
            @Override
            public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener) {
                return false;
            }

            @Override
            public boolean stopAuth() {
                return true;
            }

            @Override
            public void removeAllListeners() {
            }

            @Override
            public void detach() {
            }
        };
    }
}
