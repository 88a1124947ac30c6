// Stands in for the WeChat OpenSDK's JoinChatroom (com.tencent.mm.opensdk.modelbiz): the request that
// joins a group chat.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class JoinChatroom {
    public static class Req extends BaseReq {
        public String groupId;
        public String chatroomNickName;
    }
}
