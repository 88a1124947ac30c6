// Stands in for the WeChat OpenSDK's IWXAPI (com.tencent.mm.opensdk.openapi): the app's way to WeChat
// for sign-in and sharing. The stand-in (WXAPIFactory) has no WeChat to reach.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
