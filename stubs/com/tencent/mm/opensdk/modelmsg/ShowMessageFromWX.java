// Stands in for the WeChat OpenSDK's ShowMessageFromWX (com.tencent.mm.opensdk.modelmsg): WeChat's
// request that the app show a message.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class ShowMessageFromWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public String country;
        public String lang;
    }
}
