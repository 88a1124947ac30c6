/*
 * Carries the modify-user-info request under command 115: RequestInfo copies the target uid, five
 * flags, and optional notes and nickname into a GMModifyUserInfoReq, and ResponseInfo parses the
 * reply into a GMModifyUserInfoRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import android.text.TextUtils;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

/**
 * [功能]：GM修改用户信息
 * <p/>
 */
public class GMModifyUserInfoRequest {


    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.GMModifyUserInfoRsp response;

        @Override
        public void convert() {

            try {
                // On a parse error only the stack trace is printed, so response stays null on a
                // fresh instance.
                this.response = Profile.GMModifyUserInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 115;
        private final Profile.GMModifyUserInfoReq request;

        public RequestInfo(long _visitorUid, int _resetHeadUrlFlag, int _modifyUserNotesFlag, String _userNotes, int _modifyUserNickFlag, String _userNick, int _modifyUserSoundWaveFlag, int _resetBkgPicUrlFlag) {

            Profile.GMModifyUserInfoReq.Builder builder = Profile.GMModifyUserInfoReq.newBuilder();

            // All five flags are set from the arguments as given; only the two strings are
            // conditional.
            builder.setVisitorUid(_visitorUid);
            builder.setResetHeadUrlFlag(_resetHeadUrlFlag);
            builder.setModifyUserNotesFlag(_modifyUserNotesFlag);
            builder.setResetBkgPicUrlFlag(_resetBkgPicUrlFlag);
            // TextUtils.isEmpty treats both null and a zero-length string as empty, so either
            // leaves notes unset. The check also keeps null away from the generated setter, which
            // rejects it.
            if (!TextUtils.isEmpty(_userNotes)) {
                builder.setUserNotes(_userNotes);
            }
            builder.setModifyUserNickFlag(_modifyUserNickFlag);
            // The nickname follows the same rule: a null or zero-length nick leaves the field
            // unset even when the nick flag is set.
            if (!TextUtils.isEmpty(_userNick)) {
                builder.setUserNick(_userNick);
            }
            builder.setModifyUserSoundWaveFlag(_modifyUserSoundWaveFlag);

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
}
