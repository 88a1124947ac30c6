// Stands in for the WeChat OpenSDK's IWXAPIEventHandler (com.tencent.mm.opensdk.openapi): takes the
// requests and responses that IWXAPI.handleIntent finds in an intent from WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
