/*
 * Builds serialized report requests for one socket command and parses the matching reply. Each
 * static factory in RequestInfo fills a Profile.ReportUserReq with target uid, reason, a scene
 * number fixed or chosen by a flag, and an optional detail message that points at the reported
 * article, comment, message or room. getRequestData and getCommand hand the socket layer the
 * encoded bytes and the command id. ResponseInfo.convert decodes the raw mData bytes into response
 * and leaves that field unassigned if decoding fails.
 */
package com.tencent.solromex.social.core.protocol.request.report;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Profile;

import java.io.IOException;

public class ReportUserRequest {

    /**
     * Instances come only from the static factories because the constructor is private, so request
     * is always set before getRequestData reads it.
     */
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 118;
        /**
         * Built once by a factory and not changed afterwards; getRequestData encodes it again on
         * each call.
         */
        private Profile.ReportUserReq request;

        /**
         * Scene is fixed at 8 and no detail message is attached, so the request carries only uid,
         * reason and the two numeric fields.
         */
        public static RequestInfo createReportUserRequest(int reason, long targetUid, int reportScene) {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.request = Profile.ReportUserReq.newBuilder()
                    .setTargetUid(targetUid)
                    .setReportContentType(reportScene)
                    .setReportReason(reason)
                    .setReportScene(8)
                    .build();
            return requestInfo;
        }

        /**
         * Uses content type 2 and scene 7; the article key takes targetUid as its author uid, so
         * the article is named by the pair of targetUid and articleId.
         */
        public static RequestInfo createReportArticleRequest(int reason, long targetUid, long articleId) {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.request = Profile.ReportUserReq.newBuilder()
                    .setTargetUid(targetUid)
                    .setReportReason(reason)
                    .setReportContentType(2)
                    .setReportScene(7)
                    .setReportDetail(Profile.ReportDetail.newBuilder()
                            .setArticleInfo(Profile.ReportArticleInfo.newBuilder()
                                    .setArticleKey(Common.ArticleKey.newBuilder()
                                            .setAuthorUid(targetUid)
                                            .setArticleId(articleId))))
                    .build();
            return requestInfo;
        }

        /**
         * Shares scene 7 with article reports but uses content type 1, and adds commentId to the
         * same article key.
         */
        public static RequestInfo createReportArticleCommentRequest(int reason, long targetUid, long articleId, long commentId, long subCommentId) {
            RequestInfo requestInfo = new RequestInfo();
            Profile.ReportArticleInfo.Builder builder = Profile.ReportArticleInfo.newBuilder()
                    .setArticleKey(Common.ArticleKey.newBuilder()
                            .setAuthorUid(targetUid)
                            .setArticleId(articleId))
                    .setCommentId(commentId);

            // A zero or negative subCommentId leaves the field unset; for example articleId 10,
            // commentId 5 and subCommentId 0 yield a detail holding comment 5 and no sub-comment.
            if (subCommentId > 0) {
                builder.setSubCommentId(subCommentId);
            }

            // The nested builder is passed unbuilt and is built when the outer build runs, so the
            // sub-comment check above must come first.
            requestInfo.request = Profile.ReportUserReq.newBuilder()
                    .setTargetUid(targetUid)
                    .setReportReason(reason)
                    .setReportContentType(1)
                    .setReportScene(7)
                    .setReportDetail(Profile.ReportDetail.newBuilder()
                            .setArticleInfo(builder))
                    .build();
            return requestInfo;
        }

        /**
         * Scene 4; content goes into the report content field, and generated protobuf string
         * setters throw NullPointerException on null, so content must not be null.
         */
        public static RequestInfo createReportSingleChatMessageRequest(int reason, int reportContentType, String content, long targetUid, long msgId) {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.request = Profile.ReportUserReq.newBuilder()
                    .setTargetUid(targetUid)
                    .setReportReason(reason)
                    .setReportContentType(reportContentType)
                    .setReportContent(content)
                    .setReportScene(4)
                    .setReportDetail(Profile.ReportDetail.newBuilder()
                            .setNormalMsgInfo(Profile.ReportNormalMsgInfo.newBuilder()
                                    .setMsgId(msgId)))
                    .build();
            return requestInfo;
        }

        /**
         * @param groupId           群聊id
         */
        public static RequestInfo createReportGroupChatMessageRequest(int reason, int reportContentType, String content, long groupId, long targetUid, long msgId) {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.request = Profile.ReportUserReq.newBuilder()
                    .setTargetUid(targetUid)
                    .setReportReason(reason)
                    .setReportContentType(reportContentType)
                    .setReportContent(content)
                    .setReportScene(5)
                    .setReportDetail(Profile.ReportDetail.newBuilder()
                            .setGroupMsgInfo(Profile.ReportGroupMsgInfo.newBuilder()
                                    .setMsgId(msgId)
                                    .setGroupId(groupId)))
                    .build();
            return requestInfo;
        }


        /**
         * Picks scene 3 when isLiveRoom is true and 2 otherwise, so isLiveRoom false gives scene
         * 2; the detail holds only roomId.
         */
        public static RequestInfo createReportAnchorRoomRequest(int reason, int reportScene, long roomId, long targetUid, boolean isLiveRoom) {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.request = Profile.ReportUserReq.newBuilder()
                    .setTargetUid(targetUid)
                    .setReportReason(reason)
                    .setReportContentType(reportScene)
                    .setReportScene(isLiveRoom ? 3 : 2)
                    .setReportDetail(Profile.ReportDetail.newBuilder()
                            .setRoomId(roomId))
                    .build();
            return requestInfo;
        }

        /**
         * Uses the same scene choice as the room report but puts both roomId and the message id in
         * one detail.
         */
        public static RequestInfo createReportAnchorChatMessageRequest(int reason, int reportContentType, String content, boolean isLiveRoom, long roomId, long targetUid, long msgId) {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.request = Profile.ReportUserReq.newBuilder()
                    .setTargetUid(targetUid)
                    .setReportReason(reason)
                    .setReportContentType(reportContentType)
                    .setReportContent(content)
                    .setReportScene(isLiveRoom ? 3 : 2)
                    .setReportDetail(Profile.ReportDetail.newBuilder()
                            .setRoomId(roomId)
                            .setNormalMsgInfo(Profile.ReportNormalMsgInfo.newBuilder()
                                    .setMsgId(msgId)))
                    .build();
            return requestInfo;
        }


        /**
         * Scene 1; routInfo is copied into the detail as given next to the message id, and a null
         * routInfo makes the protobuf setter throw.
         */
        public static RequestInfo createReportKaiheiChatMessageRequest(int reason, int reportContentType, String content, Common.RouteInfo routInfo, long targetUid, long msgId) {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.request = Profile.ReportUserReq.newBuilder()
                    .setTargetUid(targetUid)
                    .setReportReason(reason)
                    .setReportContentType(reportContentType)
                    .setReportContent(content)
                    .setReportScene(1)
                    .setReportDetail(Profile.ReportDetail.newBuilder()
                            .setGangupRouteInfo(routInfo)
                            .setNormalMsgInfo(Profile.ReportNormalMsgInfo.newBuilder()
                                    .setMsgId(msgId)))
                    .build();
            return requestInfo;
        }

        /**
         * Private so the request field can only be filled through the factories.
         */
        private RequestInfo() {
        }

        @Override
        public byte[] getRequestData() {
            // Encodes the protobuf message into wire bytes for the socket body.
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            // Every factory output shares this single command id, since all report kinds travel in
            // the same message type.
            return CMD_ID;
        }

    }

    /**
     * Wraps the raw reply; convert must run before response is read.
     */
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.ReportUserRsp response;

        @Override
        public void convert() {
            try {
                // On a parse failure the stack trace is printed and response keeps its earlier
                // value, which is null if it was never set, so callers need a null check.
                response = Profile.ReportUserRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
