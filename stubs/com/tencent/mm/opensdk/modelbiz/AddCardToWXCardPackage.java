// Stands in for the WeChat OpenSDK's AddCardToWXCardPackage (com.tencent.mm.opensdk.modelbiz): the
// request that puts cards into the user's card package.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.List;

public class AddCardToWXCardPackage {
    public static class WXCardItem {
        public String cardId;
        public String cardExtMsg;
    }

    public static class Req extends BaseReq {
        public List<WXCardItem> cardArrary;
    }
}
