/*
 * Follows or unfollows a user on behalf of another process. The caller builds a Bundle with
 * createFollowParams. onCall reads the uid, the direction and the follow source, checks the
 * locally cached friend info, and sends a follow or unfollow request only when the cache says it
 * would change something. The server's new relation value is returned as a serialized UserRelation
 * under responseBytesKey, which the caller decodes with parseRelationResult. A request that would
 * change nothing is answered with error code -19 and never reaches the server.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.friend.UnFollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.web.proto.GetFriendRelationListResult;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

public class UserFollowHandler extends TNHInterProcessHandler {
    /**
     * These keys are shared by createFollowParams, onCall and the result helpers, and both
     * processes must use the same strings.
     */
    public static String uidKey = "uid";
    public static String isFollowKey = "is_follow";
    public static String followSourceKey = "follow_source";
    public static String responseBytesKey = "response_bytes";

    @Override
    public void onCall(final long callId, Bundle bundle, final TNHAidlCallback callback) {
        final long uid = bundle.getLong(uidKey);
        // The follow source is passed only with a follow request; unfollow does not take it.
        int followSource = bundle.getInt(followSourceKey);

        // A missing flag defaults to false, which selects the unfollow branch.
        boolean isFollow = bundle.getBoolean(isFollowKey, false);
        if (isFollow) {
            FriendInfoModel friendInfo = FriendDataManager.getInstance().getFriendInfo(uid);
            // A uid with no cached friend info counts as not followed. For example, an unknown uid
            // with isFollow true goes to the server.
            if (friendInfo == null || friendInfo.follow == false) {
                FriendProtocolUtil.follow(uid, followSource, new IResultListener<FollowRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(FollowRequest.ResponseInfo responseInfo) {
                        onFollowResponse(responseInfo);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        responseError(callId, errorCode, errorMsg, callback, null);
                    }

                    public void onFollowResponse(FollowRequest.ResponseInfo responseInfo) {
                        // A null response is answered with an error, so the caller still gets a
                        // reply.
                        if (responseInfo != null && responseInfo.response != null) {
                            // The relation comes from the server response rather than the cache,
                            // so the caller sees the state the server settled on.
                            int relation = responseInfo.response.getFriendRelation();

                            GetFriendRelationListResult.UserRelation userRelation = new GetFriendRelationListResult.UserRelation();
                            userRelation.uid = uid;
                            userRelation.relation = relation;
                            responseSuccess(callId, callback, createRelationResult(userRelation));
                        } else {
                            responseError(callId, -1, "empty response", callback, null);
                        }
                    }
                });
            }else {
                // -19 with the "already followed" text answers the caller without calling the
                // server.
                responseError(callId, -19, "已关注", callback, null);
            }
        } else {
            FriendInfoModel friendInfo = FriendDataManager.getInstance().getFriendInfo(uid);
            // Unfollow needs a cached entry with follow set. A uid missing from the cache is
            // answered with -19 and the "not followed" text, and no request is sent.
            if (friendInfo!= null && friendInfo.follow) {
                FriendProtocolUtil.unfollow(uid, new IResultListener<UnFollowRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(UnFollowRequest.ResponseInfo responseInfo) {
                        onUnfollowResponse(responseInfo);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        responseError(callId, errorCode, errorMsg, callback, null);
                    }

                    public void onUnfollowResponse(UnFollowRequest.ResponseInfo responseInfo) {
                        // Packs the reply the same way as the follow path: the requested uid plus
                        // the server's relation, or -1 when the response is empty.
                        if (responseInfo != null && responseInfo.response != null) {
                            int relation = responseInfo.response.getFriendRelation();

                            GetFriendRelationListResult.UserRelation userRelation = new GetFriendRelationListResult.UserRelation();
                            userRelation.uid = uid;
                            userRelation.relation = relation;
                            responseSuccess(callId, callback, createRelationResult(userRelation));
                        } else {
                            responseError(callId, -1, "empty response", callback, null);
                        }
                    }
                });
            }else {
                responseError(callId, -19, "未关注", callback, null);
            }
        }
    }

    public static Bundle createFollowParams(long uid, boolean isFollow, int followSource) {
        Bundle bundle = new Bundle();
        bundle.putLong(uidKey, uid);
        bundle.putBoolean(isFollowKey, isFollow);
        bundle.putInt(followSourceKey, followSource);
        return bundle;
    }

    public static Bundle createRelationResult(GetFriendRelationListResult.UserRelation userRelation) {
        Bundle bundle = new Bundle();
        // The UserRelation crosses processes as serialized bytes, and parseRelationResult casts
        // the decoded object back, so both sides depend on this class staying serializable.
        bundle.putByteArray(responseBytesKey, SerializableUtil.toByteArray(userRelation));
        return bundle;
    }

    public static GetFriendRelationListResult.UserRelation parseRelationResult(Bundle result) {

        GetFriendRelationListResult.UserRelation userRelation = (GetFriendRelationListResult.UserRelation) SerializableUtil.toObject(result.getByteArray(responseBytesKey));
        return userRelation;
    }

    @Override
    public String getMethodName() {
        return "userFollow";
    }
}
