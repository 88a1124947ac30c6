// Stands in for the WeChat OpenSDK's LaunchFromWX (com.tencent.mm.opensdk.modelmsg): WeChat's request
// that starts the app.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class LaunchFromWX {
    public static class Req extends BaseReq {
        public String messageExt;
        public String country;
        public String lang;
    }
}
