/*
 * Parses the reply bytes in mData into a SetFriendMsgDisturbRsp when convert() runs; on malformed
 * bytes it prints the stack trace and response stays at its prior value.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Friend;

import java.io.IOException;

public class SetFriendDisturbResponseInfo extends BaseResponseInfo {
    private Friend.SetFriendMsgDisturbRsp response;
    @Override
    public void convert() {
        try {
            response = Friend.SetFriendMsgDisturbRsp.parseFrom(mData);
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
