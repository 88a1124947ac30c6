/*
 * Sends a message to a group. RequestInfo serializes the group id, message type and content into a
 * SendGroupMsgReq once, at construction, and hands tid to the base request under command 1001.
 * ResponseInfo parses the reply to report whether the text hit the dirty-word filter and what the
 * filtered text is.
 */
package com.tencent.solromex.social.core.protocol.request.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GroupMessage;
import solromex.Message;

public class SendGroupMessageRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public GroupMessage.SendGroupMsgRsp rsp;

        @Override
        public void convert() {
            try {
                rsp = GroupMessage.SendGroupMsgRsp.parseFrom(mData);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        public boolean hasDirtyWords() {
            // A non-zero dirty flag means the text was filtered; with no parsed reply this is
            // false and getFilteredText returns null.
            return rsp != null && rsp.getDirtyFlag() != 0;
        }

        public String getFilteredText(){
            return rsp != null ? rsp.getFilteredText() : null;
        }
    }

    //讨论组消息请求
    public static class RequestInfo extends BaseRequestInfo {
        private byte[] requestBytes;

        public RequestInfo(long groupId, int msgType, Message.MsgContent content, long tid) {
            GroupMessage.SendGroupMsgReq.Builder builder = GroupMessage.SendGroupMsgReq.newBuilder();
            builder.setGroupId(groupId).setMsgType(msgType).setContent(content);
            // Serialized up front, so getRequestData returns the same array on every call and
            // never rebuilds it.
            requestBytes = builder.build().toByteArray();
            setTid(tid);
        }

        @Override
        public byte[] getRequestData() {
            return requestBytes;
        }

        @Override
        public int getCommand() {
            return 1001;
        }
    }
}
