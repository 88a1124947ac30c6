/*
 * Defines the modify user info request, command 104, with its response. RequestInfo wraps the
 * caller's ModifyInfo in a ModifyUserInfoReq at construction and serializes that on each
 * getRequestData call. ResponseInfo parses mData into ModifyUserInfoRsp in convert.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class ModifyUserInfoRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int  CMD_ID  = 104;
        private final Profile.ModifyUserInfoReq request;

        /**
         * 
         *	@param modifyInfo 修改用户信息参数
         */
        public RequestInfo(Profile.ModifyInfo modifyInfo) {
            Profile.ModifyUserInfoReq.Builder builder = Profile.ModifyUserInfoReq.newBuilder();
            builder.setModifyInfo(modifyInfo);
            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }

    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.ModifyUserInfoRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.ModifyUserInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // When parsing fails, the stack trace is printed and response is left unassigned,
                // so it stays null unless it was set before.
                e.printStackTrace();
            }
        }
    }

}
