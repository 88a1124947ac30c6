/*
 * Packages a batch group-info query. RequestInfo serializes a list of per-group version entries
 * into a BatchGetGroupInfoReq under command 1009. ResponseInfo parses the reply so callers can
 * read every returned group's full info, either through the public rsp field or through the
 * null-safe list getter.
 */
package com.tencent.solromex.social.core.protocol.request.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Group;

import java.util.ArrayList;
import java.util.List;

public class BatchGetGroupInfoRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Group.BatchGetGroupInfoRsp rsp;

        @Override
        public void convert() {
            try {
                rsp = Group.BatchGetGroupInfoRsp.parseFrom(mData);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        public List<Group.RetGroupAllInfo> getGroupInfoRetList() {
            // Until convert succeeds, rsp is null and a fresh empty list is returned, so the
            // result can be iterated without a null check.
            return rsp == null ? new ArrayList<>() : rsp.getAllGroupInfosList();
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        Group.BatchGetGroupInfoReq.Builder builder = Group.BatchGetGroupInfoReq.newBuilder();

        public RequestInfo(List<Group.GroupidAllVersionInfo> groupIdVersions) {
            builder.addAllGroupIdVersions(groupIdVersions);
        }

        @Override
        public byte[] getRequestData() {
            return builder.build().toByteArray();
        }

        @Override
        public int getCommand() {
            return 1009;
        }
    }
}
