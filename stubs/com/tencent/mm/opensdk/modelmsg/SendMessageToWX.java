// Stands in for the WeChat OpenSDK's SendMessageToWX (com.tencent.mm.opensdk.modelmsg): the request to
// share a message to a chat or to Moments.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
        public String userOpenId;
    }
}
