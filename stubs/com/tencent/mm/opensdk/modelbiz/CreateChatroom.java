// Stands in for the WeChat OpenSDK's CreateChatroom (com.tencent.mm.opensdk.modelbiz): the request that
// makes a group chat.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class CreateChatroom {
    public static class Req extends BaseReq {
        public String groupId;
        public String chatroomName;
        public String chatroomNickName;
    }
}
