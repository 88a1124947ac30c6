// Stands in for the WeChat OpenSDK's SendAuth (com.tencent.mm.opensdk.modelmsg): the sign-in request
// and its response.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String country;
        public String lang;

        @Override
        public int getType() {
            return 1;
        }
    }
}
