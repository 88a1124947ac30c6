// Stands in for the WeChat OpenSDK's WXOpenBusinessView (com.tencent.mm.opensdk.modelbiz): the request
// that opens one of WeChat's business pages and its response (type 26).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXOpenBusinessView {
    public static class Req extends BaseReq {
        public String businessType;
        public String query;
        public String extInfo;
    }

    public static class Resp extends BaseResp {
        public String businessType;
        public String extMsg;

        @Override
        public int getType() {
            return 26;
        }
    }
}
