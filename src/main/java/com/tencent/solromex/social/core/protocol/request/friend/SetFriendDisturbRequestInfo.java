/*
 * Serializes a per-friend message-disturb setting for command 308, built once in the constructor
 * from a friend uid and a flag.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;

import solromex.Friend;

public class SetFriendDisturbRequestInfo extends BaseRequestInfo {
    private Friend.SetFriendMsgDisturbReq req;

    public SetFriendDisturbRequestInfo (long friendUid,boolean disturb){
        // The boolean is sent as an int: true becomes 1, false becomes 0.
        req = Friend.SetFriendMsgDisturbReq.newBuilder().setFriendUid(friendUid).setDisturb(disturb?1:0).build();
    }
    @Override
    public byte[] getRequestData() {
        return req.toByteArray();
    }

    @Override
    public int getCommand() {
        return 308;
    }
}
