/*
 * Sends friend, follow, blacklist, group-chat and recommendation requests over the shared socket
 * channel and mirrors the results into local database tables, shared preferences and the in-memory
 * relation state held by FriendDataManager. Almost every method follows one pattern: build a
 * RequestInfo, wrap it in a RequestTask keyed by the response class name together with a listener,
 * and hand it to SocketRequest. Listeners usually do database work inside ThreadPool.post and then
 * return to the UI thread with ThreadPool.postUI to fire callbacks and EventBus events. Versioned
 * lists compare a stored client version with the server version and skip the rewrite when nothing
 * changed. Recommendation lists use a ten-minute freshness window and answer with a null response
 * when cached rows can be used instead.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.BlackInfoModel;
import com.tencent.solromex.social.core.database.friend.CfmFriendModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.GameRoleFriendModel;
import com.tencent.solromex.social.core.database.friend.GangUpNumInfoModel;
import com.tencent.solromex.social.core.database.friend.GangUpRecommendInfoModel;
import com.tencent.solromex.social.core.database.friend.LbsRecommendInfoModel;
import com.tencent.solromex.social.core.database.friend.PlayerInfoDb;
import com.tencent.solromex.social.core.database.friend.QsmFriendModel;
import com.tencent.solromex.social.core.database.friend.RecentGangUpGameInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.database.friend.SnakeFriendModel;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.event.chat.MessageDisturbChangeEvent;
import com.tencent.solromex.social.core.event.friend.RelationChangeEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.AddBlackRequest;
import com.tencent.solromex.social.core.protocol.request.friend.BatchGetGangUpNumRequest;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetBlackListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetCfmFriendListRequestBase;
import com.tencent.solromex.social.core.protocol.request.friend.GetFansListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetFollowListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetGameRoleFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetGangUpRecommendListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetLbsRecomendListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetQsmFriendListRequestBase;
import com.tencent.solromex.social.core.protocol.request.friend.GetRecommendFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetSnakeFriendListRequestBase;
import com.tencent.solromex.social.core.protocol.request.friend.MultiFollowRequest;
import com.tencent.solromex.social.core.protocol.request.friend.RemoveBlackRequest;
import com.tencent.solromex.social.core.protocol.request.friend.SetFriendDisturbRequestInfo;
import com.tencent.solromex.social.core.protocol.request.friend.SetFriendDisturbResponseInfo;
import com.tencent.solromex.social.core.protocol.request.friend.UnFollowRequest;
import com.tencent.solromex.social.core.protocol.request.group.UpdateGroupChatListRequest;
import com.tencent.solromex.social.core.protocol.request.push.GetOnlineFriendListRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.NotificationSceneManager;
import com.tencent.solromex.social.module.base.NotificationSceneManager.NotificationScene;
import com.tencent.solromex.social.module.friend.FollowStateCache;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Article;
import solromex.Base;
import solromex.CfmRoleInfoOuterClass;
import solromex.Common;
import solromex.Friend;
import solromex.GameRoleInfoOuterClass;
import solromex.Profile;
import solromex.QsmRoleInfoOuterClass;
import solromex.Recommend;
import solromex.Room;
import solromex.SnakeRoleInfoOuterClass;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and one constant, so it keeps no per-instance state; all shared state
 * lives in FriendDataManager, FollowStateCache, the DAOs and the shared-preference stores it
 * calls.
 */
public class FriendProtocolUtil {

    /**
     * Convenience overload that follows with source type 0, then delegates to the int overload.
     */
    public static void follow(long uid, IResultListener<FollowRequest.ResponseInfo> listener) {
        follow(uid, 0, listener);
    }

    /**
     * Wraps the plain int into a FriendFollowSource proto so that every follow path ends in the
     * same three-argument method.
     */
    public static void follow(long uid, int sourceType, IResultListener<FollowRequest.ResponseInfo> listener) {
        follow(uid, Friend.FriendFollowSource.newBuilder().setSourceType(sourceType).build(), listener);
    }

    /**
     * Follows one user. It marks the follow state as 2 while the request is in flight and sets it
     * back to 1 on every outcome. On success it writes the returned relation to memory and to the
     * per-user friend table, then posts a RelationChangeEvent and calls back on the UI thread. An
     * already-following error is turned into a success. Other errors show a toast and reach the
     * callback with the replaced message.
     */
    public static void follow(final long uid, Friend.FriendFollowSource source, final IResultListener<FollowRequest.ResponseInfo> callback) {
        // The analytics event is recorded before any check, so even a rejected self-follow is
        // counted.
        MtaReporter.trackCustomEventWithCurAndLastPageName("follow", null);
        // Set before the self check; a local rejection sets it back to 1.
        FriendDataManager.getInstance().setFollowState(uid, 2);
        // Following yourself never reaches the server: the callback receives -1000 at once, on the
        // calling thread, and nothing is sent.
        if (uid == AccountManager.getInstance().getUserId2()) {
            FriendDataManager.getInstance().setFollowState(uid, 1);
            if (callback != null) ((IResultListener) callback).onError(-1000, "不能关注自己!");
            return;
        }
        // The source proto travels inside the request, so the server can tell which entry point
        // started the follow.
        FollowRequest.RequestInfo requestInfo = new FollowRequest.RequestInfo(uid, source);
        // The response class name is the key the socket layer uses to match the reply to this
        // listener and to parse it.
        RequestTask<FollowRequest.RequestInfo, FollowRequest.ResponseInfo> request = new RequestTask<>(FollowRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<FollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final FollowRequest.ResponseInfo responseInfo) {
                // The pending state is cleared before the null check, so it is reset even when the
                // reply has no body; in that case the method returns without calling the callback
                // or posting an event.
                FriendDataManager.getInstance().setFollowState(uid, 1);
                if (responseInfo.response == null) {
                    return;
                }
                // The relation number is read once here and captured for the database step, the
                // in-memory update and the event, so all three agree on the same value.
                final int relationType = responseInfo.response.getFriendRelation();
                // Memory is updated right away, before the database write, so any UI that reads
                // FriendDataManager sees the new relation even if the write below fails.
                FriendDataManager.getInstance().setRelation(uid, Friend.FriendRelation.forNumber(relationType));

                // Database access is moved off the listener thread; the UI work is only queued
                // back in the finally block below.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The friend table is obtained per logged-in user id, so each account
                            // reads and writes its own rows.
                            FriendInfoModel.FriendInfoDao friendDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
                            FriendInfoModel existFriend = friendDao.queryBuilder().fastWhere().eq("uid", uid).queryForFirst();
                            // The two flags are derived from the number: 3 gives follow and fans
                            // both true, 2 gives follow only, 4 gives fans only, and any other
                            // value, such as 1, leaves both false.
                            boolean follow = relationType == 2 || relationType == 3;
                            boolean fans = relationType == 4 || relationType == 3;
                            // An existing row keeps its other columns, such as the disturb flag;
                            // only follow and fans are overwritten.
                            if (existFriend != null) {
                                existFriend.follow = follow;
                                existFriend.fans = fans;
                            } else {
                                // A new row stores the current time in whole seconds cast to int;
                                // the two trailing constructor values are zero.
                                existFriend = new FriendInfoModel(uid, follow, fans, (int) (System.currentTimeMillis() / 1000), 0, 0);
                            }
                            // createOrUpdate either inserts the new model or updates the row that
                            // was found, so repeated follows leave no duplicates.
                            friendDao.createOrUpdate(existFriend);
                            //更新粉丝数
                            final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uid);
                            // The fan count is only adjusted when the user's info is already
                            // cached locally, and it goes up by exactly one for each successful
                            // follow reply.
                            if(userInfo != null) {
                                userInfo.fansNum += 1;
                                DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfo);

                            }
                        } catch (Exception e) {
                            // Any database failure is only logged; the finally block still posts
                            // the event and the success callback, so the caller sees success
                            // whenever the server accepted the follow.
                            TraceLogger.e(4, "followUserException - ", e);
                        } finally {
                            // On the UI thread the event is posted first, then the callback, so
                            // event subscribers update before the caller's own success code runs.
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new RelationChangeEvent(uid, relationType));
                                    if(callback != null) {
                                        callback.onSuccess(responseInfo);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Every error path clears the pending state first, including the already-following
                // branch that later reports success.
                FriendDataManager.getInstance().setFollowState(uid, 1);
                // The default message embeds both the code and the server text, for example code
                // 500 with text "x" gives a message ending in (500,x).
                String errStr = "关注失败，请稍后重试(" + errCode + "," + errMsg + ")";
                // A few codes swap in a fixed message instead of the default; -8020 gets its own
                // short text.
                if (errCode == -8020) {
                    errStr = "网络不给力";
                } else if (errCode == Base.FriendErrCode.kErrCodeAlreadFollow_VALUE) {
                    // An already-following reply is treated as success: the local row is forced to
                    // follow=true, the relation is derived on the background thread, and the
                    // callback gets onSuccess(null) with no toast and no RelationChangeEvent.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            Friend.FriendRelation returnRelation = null;
                            try {
                                FriendInfoModel.FriendInfoDao friendDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
                                FriendInfoModel existFriend = friendDao.queryBuilder().fastWhere().eq("uid", uid).queryForFirst();
                                if (existFriend != null) {
                                    existFriend.follow = true;
                                } else {
                                    existFriend = new FriendInfoModel(uid, true, false, (int) (System.currentTimeMillis() / 1000), 0, 0);
                                }
                                friendDao.createOrUpdate(existFriend);
                                // The relation comes from the stored fans flag: if the row already
                                // had fans=true it becomes kFriends, otherwise kFollowing; a newly
                                // created row always has fans=false and so yields kFollowing.
                                if (existFriend.follow && existFriend.fans) {
                                    returnRelation = Friend.FriendRelation.kFriends;
                                } else {
                                    returnRelation = Friend.FriendRelation.kFollowing;
                                }
                            } catch (Exception e) {
                                TraceLogger.e(0, "follow success db error ", e);
                            } finally {
                                // returnRelation stays null when the database step throws; then
                                // memory is left as it was, but the callback still receives
                                // onSuccess(null).
                                final Friend.FriendRelation finalFriendRelation = returnRelation;
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalFriendRelation != null) {
                                            FriendDataManager.getInstance().setRelation(uid, finalFriendRelation);
                                        }
                                        if (callback != null) {
                                            callback.onSuccess(null);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // Returning here skips the toast and the error callback below, because this
                    // case has already been reported as a success.
                    return;
                } else if (errCode == Base.FriendErrCode.kErrCodeFollowReachLimit_VALUE) {
                    // The follow-limit code and both blacklist codes get their own fixed messages;
                    // any code not listed keeps the default message built above.
                    errStr = "关注已达上限";
                } else if (errCode == Base.CommonErrCode.kErrCodeInMyBlack_VALUE) {
                    errStr = "你已经拉黑对方，无法关注TA";
                } else if (errCode == Base.CommonErrCode.kErrCodeInOtherSideBlack_VALUE) {
                    errStr = "由于对方的隐私设置，无法关注TA";
                }
                // The toast is shown for every remaining error, and the callback then receives the
                // same replaced message rather than the raw server text.
                CustomToastView.showToastView(errStr);
                if(callback != null) {
                    callback.onError(errCode, errStr);
                }
            }
        });
        // The scene notification called next is shown as soon as send returns, before any reply
        // arrives, so it appears even when the follow later fails.
        SocketRequest.getInstance().send(request);

        //加好友信号
        NotificationSceneManager.showSceneNotification(NotificationScene.ADD_FRIEND);
    }

    /**
     * Follows several users in one request. Each uid is marked pending, all of them are reset when
     * the reply arrives, and only results with return code 0 are written to the friend table,
     * counted as new fans and published as relation changes.
     */
    public static void multiFollow(List<Long> uidList, final IResultListener<MultiFollowRequest.ResponseInfo> callback) {
        MtaReporter.trackCustomEventWithCurAndLastPageName("follow_all", null);
        // The copy is the list the listener walks, so later changes to the caller's list do not
        // change which pending states get reset.
        final List<Long> inputUids = new ArrayList<>(uidList.size());
        inputUids.addAll(uidList);
        // Every requested uid is marked pending; a uid listed twice is simply set twice.
        for (int i = 0; i < uidList.size(); i++) {
            FriendDataManager.getInstance().setFollowState(uidList.get(i), 2);
        }


        // The caller's list itself, not the copy, goes into the request.
        MultiFollowRequest.RequestInfo requestInfo = new MultiFollowRequest.RequestInfo(uidList);
        RequestTask<MultiFollowRequest.RequestInfo, MultiFollowRequest.ResponseInfo> request = new RequestTask<>(MultiFollowRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<MultiFollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final MultiFollowRequest.ResponseInfo responseInfo) {
                // All requested uids are reset, including any the server left out of its result
                // list.
                for (int i = 0; i < inputUids.size(); i++) {
                    FriendDataManager.getInstance().setFollowState(inputUids.get(i), 1);
                }
                // With a null body or an empty result list the method stops here and the callback
                // is never called.
                if (responseInfo.response == null || responseInfo.response.getFollowResultCount() <= 0) {
                    return;
                }

                // The map is filled on the background thread and only read in the UI runnable
                // queued from the finally block, after the filling has finished.
                final HashMap<Long, Friend.FriendRelation> followResultRelationMap = new HashMap<>();
                final List<Friend.FollowResult> followResultArrayList = responseInfo.response.getFollowResultList();

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<FriendInfoModel> friendList = new ArrayList<FriendInfoModel>();
                            FriendInfoModel.FriendInfoDao friendDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
                            List<Long> uidList = new ArrayList<>(followResultArrayList.size());
                            for (Friend.FollowResult followResult : followResultArrayList) {
                                // Entries with a nonzero return code are skipped entirely: no row,
                                // no fan count change, no relation entry.
                                if (followResult.getRetCode() == 0) {
                                    // Each successful uid costs one lookup query; the matching
                                    // rows are collected and written in one batch below.
                                    FriendInfoModel friendInfoModel = friendDao.queryBuilder().fastWhere().eq("uid", followResult.getUid()).queryForFirst();
                                    if (friendInfoModel != null) {
                                        friendInfoModel.follow = true;
                                    } else {
                                        friendInfoModel = new FriendInfoModel(followResult.getUid(), true, false, (int) (System.currentTimeMillis() / 1000), 0, 0);
                                    }
                                    friendList.add(friendInfoModel);
                                    uidList.add(followResult.getUid());
                                    // The new relation depends on the row's existing fans flag:
                                    // kFriends if the other user already followed back, otherwise
                                    // kFollowing, which is always the case for a newly built row.
                                    followResultRelationMap.put(followResult.getUid(), friendInfoModel.fans ? Friend.FriendRelation.kFriends : Friend.FriendRelation.kFollowing);
                                }
                            }
                            // All follow flags are written in one batch call with no completion
                            // callback.
                            friendDao.batchInsertOrUpdate(friendList, null);

                            //更新粉丝数
                            AllUserInfoModel.AllUserInfoDao userInfoDao = DatabaseHelper.getAllUserInfoDao();
                            // query returns only the users already cached locally, so uncached
                            // uids get no fan count change; each cached one gains exactly one.
                            ArrayList<AllUserInfoModel> userInfoList = userInfoDao.query(uidList);
                            if (userInfoList != null) {
                                for (int i = 0; i < userInfoList.size(); i++) {
                                    AllUserInfoModel userInfo = userInfoList.get(i);
                                    userInfo.fansNum += 1;
                                }
                            }

                            // The incremented rows are written back in one batch, again with no
                            // completion callback.
                            userInfoDao.batchInsertOrUpdate(userInfoList, null);

                        } catch (Exception e) {
                            // On an exception the map keeps the entries added before it, and those
                            // still reach FriendDataManager and the event even though the database
                            // write may not have happened.
                            TraceLogger.e(4, "multiFollow UserException - ", e);
                        } finally {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    // The relation update and event are skipped when no uid
                                    // succeeded, but the callback below still fires with the full
                                    // response.
                                    if (followResultRelationMap.size() > 0) {
                                        FriendDataManager.getInstance().putRelations(followResultRelationMap);
                                        EventBus.getDefault().post(new RelationChangeEvent(followResultRelationMap));
                                    }
                                    if (callback != null) {
                                        callback.onSuccess(responseInfo);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On error every requested uid is reset, and the raw code and message are passed
                // on with no toast, unlike the single follow.
                for (int i = 0; i < inputUids.size(); i++) {
                    FriendDataManager.getInstance().setFollowState(inputUids.get(i), 1);
                }
                if(callback != null) {
                    callback.onError(errCode, errMsg);
                }

            }
        });
        // Sent once for the whole list.
        SocketRequest.getInstance().send(request);
    }

    /**
     * Unfollows one user. On success it stores the returned relation in memory and in the friend
     * table, decreases the target's cached fan count, clears the remark name and posts a
     * RelationChangeEvent. A not-following error is reported as a success, while other errors show
     * a toast and pass the replaced message to the callback.
     */
    public static void unfollow(final long uid, final IResultListener<UnFollowRequest.ResponseInfo> callback) {

        // The pending state is set before the self check, as in follow.
        FriendDataManager.getInstance().setFollowState(uid, 2);
        // Unfollowing yourself is rejected locally with -1000 and nothing is sent.
        if (uid == AccountManager.getInstance().getUserId2()) {
            if (callback != null) {
                ((IResultListener) callback).onError(-1000, "不能取消关注自己!");
            }
            return;
        }
        // Only the uid goes into the request; unlike follow there is no source.
        UnFollowRequest.RequestInfo requestInfo = new UnFollowRequest.RequestInfo(uid);
        RequestTask<UnFollowRequest.RequestInfo, UnFollowRequest.ResponseInfo> request = new RequestTask<UnFollowRequest.RequestInfo, UnFollowRequest.ResponseInfo>(UnFollowRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<UnFollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final UnFollowRequest.ResponseInfo unfollowRsp) {
                // The pending state is cleared first, whatever the response contains.
                FriendDataManager.getInstance().setFollowState(uid, 1);
                // The in-memory relation changes only when a response body exists; otherwise
                // memory keeps its old value while the database step still runs with the default
                // below.
                if(unfollowRsp != null && unfollowRsp.response != null) {
                    FriendDataManager.getInstance().setRelation(uid, Friend.FriendRelation.forNumber(unfollowRsp.response.getFriendRelation()));
                }

                // With no response, relationType defaults to 1, so the default writes follow=false.
                final int relationType = unfollowRsp != null && unfollowRsp.response != null ? unfollowRsp.response.getFriendRelation() : 1;

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FriendInfoModel.FriendInfoDao friendDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
                            // Only rows with follow=true are matched, so a stored row whose follow
                            // flag is already false is not found and a fresh model with fans=false
                            // is built instead.
                            FriendInfoModel existFriend = friendDao.queryBuilder().fastWhere().eq("uid", uid).and().eq("follow", true).queryForFirst();
                            // As in follow: only 2 and 3 keep follow=true in the stored row.
                            boolean follow = relationType == 2 || relationType == 3;
                            if (existFriend != null) {
                                existFriend.follow = follow;
                            } else {
                                // A newly built row always has fans=false, whatever relation the
                                // server returned.
                                existFriend = new FriendInfoModel(uid, follow, false, (int) (System.currentTimeMillis() / 1000), 0, 0);
                            }
                            friendDao.createOrUpdate(existFriend);

                            //更新好友的粉丝数和备注
                            final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uid);
                            if(userInfo != null) {
                                // The count is clamped at zero: 5 becomes 4, while 0 stays 0
                                // instead of going negative.
                                userInfo.fansNum = Math.max(0, userInfo.fansNum - 1);
                                // The remark name and its pinyin are both cleared, so after an
                                // unfollow the user is shown without a custom alias.
                                userInfo.remarkName = "";
                                userInfo.remarkNamePinyin = "";
                                DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfo);
                            }
                        } catch (Exception e) {
                            // A failed database step is only logged; the finally block still posts
                            // the event and the success callback.
                            TraceLogger.e(4, "unFollow UserException - ", e);
                        } finally {
                            // As in follow, the event is posted on the UI thread before the
                            // caller's callback runs.
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new RelationChangeEvent(uid, relationType));
                                    if(callback != null) {
                                        callback.onSuccess(unfollowRsp);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Every error path clears the pending state first.
                FriendDataManager.getInstance().setFollowState(uid, 1);
                // The default message embeds the code and the server text, in the same form as the
                // follow message.
                String errStr = "取消关注失败，请稍后重试(" + errCode + "," + errMsg + ")";
                // -8020 swaps in a short fixed message instead of the default.
                if (errCode == -8020) {
                    errStr = "网络不给力";
                } else if (errCode == Base.FriendErrCode.kErrCodeNotFollow_VALUE) {
                    // A not-following reply is treated as success. The row is forced to
                    // follow=false and the relation is derived from the fans flag in the
                    // background. The callback below fires right away on the listener thread,
                    // without waiting for that database work.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            Friend.FriendRelation returnRelation = null;
                            try {
                                FriendInfoModel.FriendInfoDao friendDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
                                FriendInfoModel existFriend = friendDao.queryBuilder().fastWhere().eq("uid", uid).queryForFirst();
                                if (existFriend != null) {
                                    existFriend.follow = false;
                                } else {
                                    existFriend = new FriendInfoModel(uid, false, false, (int) (System.currentTimeMillis() / 1000), 0, 0);
                                }
                                friendDao.createOrUpdate(existFriend);
                                // If the other user still follows, the relation becomes kFans;
                                // otherwise kNoRelation. A newly built row has fans=false and so
                                // always gives kNoRelation.
                                if(existFriend.fans) {
                                    returnRelation = Friend.FriendRelation.kFans;
                                } else {
                                    returnRelation = Friend.FriendRelation.kNoRelation;
                                }
                            } catch (Exception e) {
                                TraceLogger.e(0, "unfollow success db error ", e);
                            } finally {
                                // Memory is only updated when the database step finished; after an
                                // exception it keeps its old relation, and no event is posted in
                                // this branch either way.
                                if(returnRelation != null) {
                                    final Friend.FriendRelation finalFriendRelation = returnRelation;
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            FriendDataManager.getInstance().setRelation(uid, finalFriendRelation);
                                        }
                                    });
                                }
                            }
                        }
                    });
                    //当找不到时，返回成功，不做提示
                    if (callback != null) {
                        ((IResultListener) callback).onSuccess(null);
                    }
                    // Returning here skips the toast and the error callback.
                    return;
                }
                // Every other error, including -8020, shows the toast and then passes the replaced
                // message to the callback.
                CustomToastView.showToastView(errStr);
                if (callback != null) {
                    ((IResultListener) callback).onError(errCode, errStr);
                }
            }
        });
        // Sends the unfollow request.
        SocketRequest.getInstance().send(request);
    }

    /**
     * Syncs the follow list against clientVersion and applies either a full replacement or an
     * incremental change to FriendDataManager's relations, then posts one RelationChangeEvent for
     * everything that changed. All of this runs on the listener thread, with no database writes.
     */
    public static void getFollowList(final long clientVersion, final IResultListener<GetFollowListRequest.ResponseInfo> callback) {
        // Without a callback nothing is sent, so the sync cannot run silently.
        if (callback == null) return;
        GetFollowListRequest.RequestInfo requestInfo = new GetFollowListRequest.RequestInfo(clientVersion);
        RequestTask<GetFollowListRequest.RequestInfo, GetFollowListRequest.ResponseInfo> request = new RequestTask<>(GetFollowListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetFollowListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetFollowListRequest.ResponseInfo responseInfo) {
                if (responseInfo != null && responseInfo.response != null) {
                    // A matching server version means nothing changed; the callback gets the
                    // response and no relation is touched.
                    if(clientVersion == responseInfo.response.getServerVersion())
                    {
                        callback.onSuccess(responseInfo);
                        return;
                    }
                    // Type 1 is handled as a full list: every cached relation is downgraded and
                    // then cleared. Type 2 is incremental: only the uids in the delete list are
                    // downgraded and removed. Any other type applies just the add list.
                    int type = responseInfo.response.getDataType();
                    List<Friend.FriendInfo> addFollowList = responseInfo.response.getAddFollowListList();
                    List<Friend.FriendInfo> delFollowList = responseInfo.response.getDelFollowListList();
                    final HashMap<Long, Friend.FriendRelation> relations = new HashMap<>();
                    if(type == 1) {
                        // The downgraded values go only into the event map: kFriends becomes kFans
                        // and anything else becomes kNoRelation, because the user no longer
                        // follows them. clearRelations then drops them from FriendDataManager.
                        HashMap<Long, Friend.FriendRelation> oldRelations = FriendDataManager.getInstance().getRelations(true);
                        if (oldRelations.size() > 0) {
                            for (Map.Entry<Long, Friend.FriendRelation> entry : oldRelations.entrySet()) {
                                Friend.FriendRelation relation = entry.getValue();
                                relations.put(entry.getKey(), (relation == Friend.FriendRelation.kFriends ? Friend.FriendRelation.kFans : Friend.FriendRelation.kNoRelation));
                            }
                        }
                        FriendDataManager.getInstance().clearRelations(true);
                    } else if(type == 2) {
                        if (delFollowList != null && delFollowList.size() > 0) {
                            for (Friend.FriendInfo friendInfo : delFollowList) {
                                // The old relation is read before removeRelation, so a former
                                // kFriends entry is still seen and reported as kFans.
                                Friend.FriendRelation relation = FriendDataManager.getInstance().getRelation(friendInfo.getUid()) == Friend.FriendRelation.kFriends ? Friend.FriendRelation.kFans : Friend.FriendRelation.kNoRelation;
                                relations.put(friendInfo.getUid(), relation);
                                FriendDataManager.getInstance().removeRelation(friendInfo.getUid());
                            }
                        }
                    }

                    // The add list is applied after the removals, so a uid that appears in both
                    // ends with its new relation. For example, a uid downgraded to kFans by a full
                    // replacement but listed again as kFriends is reported as kFriends.
                    if (addFollowList != null && addFollowList.size() > 0) {
                        long myUid = AccountManager.getInstance().getUserId2();
                        for (Friend.FriendInfo friendInfo : addFollowList) {
                            //去除自己的关系
                            if(myUid == friendInfo.getUid()) {
                                continue;
                            }
                            FriendDataManager.getInstance().setRelation(friendInfo.getUid(), Friend.FriendRelation.forNumber(friendInfo.getFriendRelation()));
                            relations.put(friendInfo.getUid(), Friend.FriendRelation.forNumber(friendInfo.getFriendRelation()));
                        }
                    }


                    // One event carries every change; it is skipped when the map is empty.
                    if(relations.size() > 0) {
                        EventBus.getDefault().post(new RelationChangeEvent(relations));
                    }
                }

                // Also reached when the response or its body is null, so the caller receives that
                // response with nothing applied.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors are passed through untouched; relations are not changed.
                if(callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }

    /**
     * Plain pass-through for one page of the fan list: nothing is cached or written locally, and
     * without a callback no request is sent.
     */
    public static void getFansList(long version, int offset, long cursor, int direct, int size, final IResultListener<GetFansListRequest.ResponseInfo> callback) {
        if (callback == null) return;
        // The version, offset, cursor, direction and page size are sent exactly as given.
        GetFansListRequest.RequestInfo requestInfo = new GetFansListRequest.RequestInfo(version, offset, cursor, direct, size);
        RequestTask<GetFansListRequest.RequestInfo, GetFansListRequest.ResponseInfo> request = new RequestTask<>(GetFansListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetFansListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetFansListRequest.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        // Sends the fan list request.
        SocketRequest.getInstance().send(request);
    }

    /**
     * 获取smoba互相关注列表
     */
    public static void getGameFriend(final GameRoleInfoOuterClass.GameRoleId gameRoleId, final IResultListener<GetGameRoleFriendListRequest.ResponseInfo> callback) {

        // The last stored version lives in the per-role preferences and defaults to 0, so the
        // first call asks with version 0.
        final long clientVersion = SharePreferenceManager.getInstance().getUserRoleSP().getLong("smoba_friend_version", 0);
        // The request carries the game role id and the cached version.
        final GetGameRoleFriendListRequest.RequestInfo reqInfo = new GetGameRoleFriendListRequest.RequestInfo(gameRoleId, clientVersion);
        RequestTask<GetGameRoleFriendListRequest.RequestInfo, GetGameRoleFriendListRequest.ResponseInfo> request = new RequestTask<>(GetGameRoleFriendListRequest.ResponseInfo.class.getName(), reqInfo, new SocketRequest.RequestListener<GetGameRoleFriendListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetGameRoleFriendListRequest.ResponseInfo responseInfo) {
                // With a null body the callback gets the response as is and the local table is
                // left alone.
                if (responseInfo.response == null) {
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                    return;
                }

                // The rewrite is skipped only when the server reports a version that is not newer:
                // client 5 with server 5 skips, client 5 with server 7 rewrites. A response with
                // no version always rewrites.
                if(responseInfo.response.hasServerVersion() && clientVersion >= responseInfo.response.getServerVersion()) {
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                    return;
                }

                // Building models and rewriting the table happen in the background.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // The DAO is used through the raw BaseDao type, so deleteAll and
                        // batchInsertOrUpdate are the only operations needed here.
                        BaseDao userInfoDao = DatabaseHelper.getGameRoleFriendDao();
                        ArrayList<GameRoleFriendModel> gameFriendInfoList = new ArrayList<>();
                        List<GameRoleInfoOuterClass.GameRoleFriendInfo> gameFriendList = responseInfo.response.getFriendListList();
                        // The uid list stays null until the first friend is seen, so an empty
                        // friend list leads to no user-info fetch.
                        List<Long> uidList = null;
                        if(gameFriendList != null) {
                            for(int i = 0; i < gameFriendList.size(); ++i) {
                                GameRoleInfoOuterClass.GameRoleFriendInfo gameRoleFriendInfo = gameFriendList.get(i);
                                GameRoleFriendModel gameRoleFriendModel = new GameRoleFriendModel();
                                gameRoleFriendModel.smoba_openid = gameRoleFriendInfo.getSmobaOpenid();
                                gameRoleFriendModel.head_url = gameRoleFriendInfo.getHeadUrl();
                                // Only the first entry is checked for an empty avatar URL, which
                                // limits the log to one line for each sync.
                                if(i == 0 && TextUtils.isEmpty(gameRoleFriendModel.head_url)) {
                                    Logger.i("gamefriend", "head_url is empty "
                                            + " model.smoba_openid = " + gameRoleFriendModel.smoba_openid
                                            + " model.head_url = " + gameRoleFriendModel.head_url);

                                }
                                // The linked account uid is copied as given; zero or negative
                                // values are still stored but not fetched below.
                                gameRoleFriendModel.solromex_uid = gameRoleFriendInfo.getSolromexUid();
                                // The role summary fields are copied only when the summary is
                                // present; otherwise they keep the model's defaults.
                                if(gameRoleFriendInfo.getAbsInfo() != null) {
                                    gameRoleFriendModel.area = gameRoleFriendInfo.getAbsInfo().getArea();
                                    gameRoleFriendModel.partition = gameRoleFriendInfo.getAbsInfo().getPartition();
                                    gameRoleFriendModel.role_name = gameRoleFriendInfo.getAbsInfo().getRoleName();
                                    gameRoleFriendModel.register_time = gameRoleFriendInfo.getAbsInfo().getRegisterTime();
                                    gameRoleFriendModel.grade_level = gameRoleFriendInfo.getAbsInfo().getGradeLevel();
                                    gameRoleFriendModel.ranking_star = gameRoleFriendInfo.getAbsInfo().getRankingStar();
                                    gameRoleFriendModel.pvplevel = gameRoleFriendInfo.getAbsInfo().getPvplevel();
                                }
                                gameFriendInfoList.add(gameRoleFriendModel);
                                if(uidList == null) uidList = new ArrayList<>();
                                // Only positive linked uids are collected for the user-info fetch.
                                if(gameRoleFriendInfo.getSolromexUid() > 0)
                                    uidList.add(gameRoleFriendInfo.getSolromexUid());
                            }
                        }

                        // The table is cleared before the insert, so it is replaced wholesale, and
                        // an empty friend list leaves it empty.
                        userInfoDao.deleteAll();
                        // The batch completion decides what happens next: the version is stored
                        // only on success, so after a failed insert the next call resends the old
                        // version and receives the full list again.
                        userInfoDao.batchInsertOrUpdate(gameFriendInfoList, new ICallback<Integer>() {
                            @Override
                            public void onCallback(boolean success, int value, String msg, Integer out) {
                                if(success) {
                                    SharePreferenceManager.getInstance().getUserRoleSP().putLong("smoba_friend_version",
                                            responseInfo.response.getServerVersion());
                                } else {
                                    TraceLogger.e(8, "getGameFriend insertDb error:" + value);
                                }
                                // The success callback is queued to the UI thread whether or not
                                // the insert succeeded.
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(responseInfo);
                                        }
                                    }
                                });

                            }
                        });

                        // Cached user info for the linked accounts is fetched after the batch call
                        // returns, separately from the callback above.
                        if(uidList != null && uidList.size() > 0) {
                            UserInfoManager.fetchUserInfoList(uidList, null);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors reach the callback unchanged and the cached version is kept.
                if(callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        // Sends the role friend list request.
        SocketRequest.getInstance().send(request);
    }

    /**
     * 获取cfm互相关注列表
     */
    public static void getCfmGameFriend(final CfmRoleInfoOuterClass.CfmRoleId cfmRoleId, final IResultListener<GetCfmFriendListRequestBase.ResponseInfo> callback) {

        // Same versioned sync as getGameFriend, but with its own preference key, DAO and proto
        // types.
        final long clientVersion = SharePreferenceManager.getInstance().getUserRoleSP().getLong("cfm_friend_version", 0);
        final GetCfmFriendListRequestBase.RequestInfo reqInfo = new GetCfmFriendListRequestBase.RequestInfo(cfmRoleId, clientVersion);
        // Wraps the request and its listener in one RequestTask keyed by the response class name.
        RequestTask<GetCfmFriendListRequestBase.RequestInfo, GetCfmFriendListRequestBase.ResponseInfo> request = new RequestTask<>(GetCfmFriendListRequestBase.ResponseInfo.class.getName(), reqInfo, new SocketRequest.RequestListener<GetCfmFriendListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetCfmFriendListRequestBase.ResponseInfo responseInfo) {
                // A null body skips the table and goes straight to the callback.
                if (responseInfo.response == null) {
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                    return;
                }

                // Skips the rewrite when the server version is present and not newer than the
                // cached one.
                if(responseInfo.response.hasServerVersion() && clientVersion >= responseInfo.response.getServerVersion()) {
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                    return;
                }

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseDao cfmFriendDao = DatabaseHelper.getCfmFriendDao();
                        ArrayList<CfmFriendModel> cfmFriendModels = new ArrayList<>();
                        // The nested list is read only when the wrapper message is present;
                        // otherwise the list counts as absent and the table ends up empty.
                        List<CfmRoleInfoOuterClass.CfmFriendInfo> cfmFriendList = responseInfo.response.getCfmFriendList() != null ? responseInfo.response.getCfmFriendList().getCfmFriendInfoList() : null;
                        List<Long> uidList = null;
                        if(cfmFriendList != null) {
                            for(int i = 0; i < cfmFriendList.size(); ++i) {
                                CfmRoleInfoOuterClass.CfmFriendInfo cfmFriendInfo = cfmFriendList.get(i);
                                // Each model is built straight from its proto entry by the model's
                                // constructor.
                                CfmFriendModel cfmFriendModel = new CfmFriendModel(cfmFriendInfo);
                                cfmFriendModels.add(cfmFriendModel);
                                if(uidList == null) uidList = new ArrayList<>();
                                // Only positive linked uids are queued for the user-info fetch.
                                if(cfmFriendInfo.getSolromexUid() > 0)
                                    uidList.add(cfmFriendInfo.getSolromexUid());
                            }
                        }

                        // The table is cleared first, so the stored list always matches the latest
                        // response.
                        cfmFriendDao.deleteAll();
                        // The new version is saved only after the insert reports success; either
                        // way the callback is queued to the UI thread.
                        cfmFriendDao.batchInsertOrUpdate(cfmFriendModels, new ICallback<Integer>() {
                            @Override
                            public void onCallback(boolean success, int value, String msg, Integer out) {
                                if(success) {
                                    SharePreferenceManager.getInstance().getUserRoleSP().putLong("cfm_friend_version",
                                            responseInfo.response.getServerVersion());
                                } else {
                                    TraceLogger.e(8, "getSnakeGameFriend insertDb error:" + value);
                                }
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(responseInfo);
                                        }
                                    }
                                });

                            }
                        });

                        // User info is fetched only when at least one positive uid was found.
                        if(uidList != null && uidList.size() > 0) {
                            UserInfoManager.fetchUserInfoList(uidList, null);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors pass through and the cached version is kept.
                if(callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }

    /**
     * 获取贪吃蛇互相关注列表
     */
    public static void getSnakeGameFriend(final SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId, final IResultListener<GetSnakeFriendListRequestBase.ResponseInfo> callback) {

        // Same versioned sync as the other role friend lists, but with its own preference key, DAO
        // and proto types.
        final long clientVersion = SharePreferenceManager.getInstance().getUserRoleSP().getLong("snake_friend_version", 0);
        final GetSnakeFriendListRequestBase.RequestInfo reqInfo = new GetSnakeFriendListRequestBase.RequestInfo(snakeRoleId, clientVersion);
        RequestTask<GetSnakeFriendListRequestBase.RequestInfo, GetSnakeFriendListRequestBase.ResponseInfo> request = new RequestTask<>(GetSnakeFriendListRequestBase.ResponseInfo.class.getName(), reqInfo, new SocketRequest.RequestListener<GetSnakeFriendListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetSnakeFriendListRequestBase.ResponseInfo responseInfo) {
                // A null body goes straight to the callback with no local change.
                if (responseInfo.response == null) {
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                    return;
                }

                // Skips the rewrite when the cached version is at least the server's.
                if(responseInfo.response.hasServerVersion() && clientVersion >= responseInfo.response.getServerVersion()) {
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                    return;
                }

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseDao snakeFriendDao = DatabaseHelper.getSnakeFriendDao();
                        ArrayList<SnakeFriendModel> snakeFriendModels = new ArrayList<>();
                        // The friend list is read through its wrapper message; when the wrapper is
                        // missing the list is null and the table is only cleared.
                        List<SnakeRoleInfoOuterClass.SnakeFriendInfo> snakeFriendList = responseInfo.response.getSnakeFriendList() != null ? responseInfo.response.getSnakeFriendList().getFriendListList() : null;
                        List<Long> uidList = null;
                        if(snakeFriendList != null) {
                            for(int i = 0; i < snakeFriendList.size(); ++i) {
                                SnakeRoleInfoOuterClass.SnakeFriendInfo snakeFriendInfo = snakeFriendList.get(i);
                                SnakeFriendModel snakeFriendModel = new SnakeFriendModel(snakeFriendInfo);
                                snakeFriendModels.add(snakeFriendModel);
                                if(uidList == null) uidList = new ArrayList<>();
                                // Non-positive linked uids are stored in the table but not
                                // fetched.
                                if(snakeFriendInfo.getSolromexUid() > 0)
                                    uidList.add(snakeFriendInfo.getSolromexUid());
                            }
                        }

                        // Clearing before the insert means no stale rows remain after a successful
                        // sync.
                        snakeFriendDao.deleteAll();
                        // The version is stored only when the insert succeeds, so a failed insert
                        // forces a full fetch next time.
                        snakeFriendDao.batchInsertOrUpdate(snakeFriendModels, new ICallback<Integer>() {
                            @Override
                            public void onCallback(boolean success, int value, String msg, Integer out) {
                                if(success) {
                                    SharePreferenceManager.getInstance().getUserRoleSP().putLong("snake_friend_version",
                                            responseInfo.response.getServerVersion());
                                } else {
                                    TraceLogger.e(8, "getSnakeGameFriend insertDb error:" + value);
                                }
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(responseInfo);
                                        }
                                    }
                                });

                            }
                        });

                        // User info for the linked accounts is requested after the batch call
                        // returns.
                        if(uidList != null && uidList.size() > 0) {
                            UserInfoManager.fetchUserInfoList(uidList, null);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors pass through unchanged.
                if(callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }

    /**
     * 获取qsm互相关注列表
     */
    public static void getQsmGameFriend(final QsmRoleInfoOuterClass.QsmRoleId qsmRoleId, final IResultListener<GetQsmFriendListRequestBase.ResponseInfo> callback) {

        // Same versioned sync as the other role friend lists, with its own preference key, DAO and
        // proto types.
        final long clientVersion = SharePreferenceManager.getInstance().getUserRoleSP().getLong("qsm_friend_version", 0);
        final GetQsmFriendListRequestBase.RequestInfo reqInfo = new GetQsmFriendListRequestBase.RequestInfo(qsmRoleId, clientVersion);
        RequestTask<GetQsmFriendListRequestBase.RequestInfo, GetQsmFriendListRequestBase.ResponseInfo> request = new RequestTask<>(GetQsmFriendListRequestBase.ResponseInfo.class.getName(), reqInfo, new SocketRequest.RequestListener<GetQsmFriendListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetQsmFriendListRequestBase.ResponseInfo responseInfo) {
                // A null body goes straight to the callback.
                if (responseInfo.response == null) {
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                    return;
                }

                // Skips the rewrite when the cached version is at least the server's, for example
                // client 9 with server 9.
                if(responseInfo.response.hasServerVersion() && clientVersion >= responseInfo.response.getServerVersion()) {
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                    return;
                }

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseDao qsmFriendDao = DatabaseHelper.getQsmFriendDao();
                        ArrayList<QsmFriendModel> qsmFriendModels = new ArrayList<>();
                        // The list is read through its wrapper message; when the wrapper is
                        // missing the list is null and the table is only cleared.
                        List<QsmRoleInfoOuterClass.QsmFriendInfo> qsmFriendList = responseInfo.response.getQsmFriendList() != null ? responseInfo.response.getQsmFriendList().getQsmFriendInfoList() : null;
                        List<Long> uidList = null;
                        if(qsmFriendList != null) {
                            for(int i = 0; i < qsmFriendList.size(); ++i) {
                                QsmRoleInfoOuterClass.QsmFriendInfo qsmFriendInfo = qsmFriendList.get(i);
                                QsmFriendModel qsmFriendModel = new QsmFriendModel(qsmFriendInfo);
                                qsmFriendModels.add(qsmFriendModel);
                                if(uidList == null) uidList = new ArrayList<>();
                                // Only positive linked uids are collected.
                                if(qsmFriendInfo.getSolromexUid() > 0)
                                    uidList.add(qsmFriendInfo.getSolromexUid());
                            }
                        }

                        // The table is replaced wholesale by the new rows.
                        qsmFriendDao.deleteAll();
                        // The version is stored only on a successful insert; the callback is
                        // queued to the UI thread either way.
                        qsmFriendDao.batchInsertOrUpdate(qsmFriendModels, new ICallback<Integer>() {
                            @Override
                            public void onCallback(boolean success, int value, String msg, Integer out) {
                                if(success) {
                                    SharePreferenceManager.getInstance().getUserRoleSP().putLong("qsm_friend_version",
                                            responseInfo.response.getServerVersion());
                                } else {
                                    TraceLogger.e(8, "getQsmGameFriend insertDb error:" + value);
                                }
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(responseInfo);
                                        }
                                    }
                                });

                            }
                        });

                        // User info for the linked accounts is requested after the batch call
                        // returns.
                        if(uidList != null && uidList.size() > 0) {
                            UserInfoManager.fetchUserInfoList(uidList, null);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors pass through unchanged.
                if(callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }


    /**
     * Sets the do-not-disturb flag for one friend on the server, then stores it in the friend
     * table. The callback fires on the listener thread without waiting for the background write,
     * and the change event is posted later from the background thread.
     */
    public static void setFriendDisturb(final long friendId, final boolean disturb, final IResultListener<SetFriendDisturbResponseInfo> callback) {
        // The request carries the friend id and the wanted flag.
        SetFriendDisturbRequestInfo reqInfo = new SetFriendDisturbRequestInfo(friendId, disturb);
        RequestTask<SetFriendDisturbRequestInfo, SetFriendDisturbResponseInfo> request = new RequestTask<>(SetFriendDisturbResponseInfo.class.getName(), reqInfo, new SocketRequest.RequestListener<SetFriendDisturbResponseInfo>() {
            @Override
            public void onSuccess(final SetFriendDisturbResponseInfo responseInfo) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FriendInfoModel.FriendInfoDao friendDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
                            // The row is looked up by uid in the current user's friend table.
                            FriendInfoModel friendInfoModel = friendDao.queryBuilder().fastWhere()
                                    .eq("uid", friendId).queryForFirst();
                            // A missing row is created with follow and fans both false, so a
                            // friend who has no row can still be muted.
                            if (friendInfoModel == null) {
                                friendInfoModel = new FriendInfoModel(friendId, false, false, (int) (System.currentTimeMillis() / 1000), 0, 0);
                            }
                            // The flag is stored as an int: true becomes 1 and false becomes 0.
                            friendInfoModel.disturb = disturb ? 1 : 0;
                            friendDao.insertOrUpdate(friendInfoModel);
                            // The event is posted from the background thread after the write, and
                            // only when no exception was thrown before it.
                            EventBus.getDefault().post(new MessageDisturbChangeEvent(0, friendId));
                        } catch (Exception e) {
                            TraceLogger.e(8, e.toString(), e);
                        }
                    }
                });
                // The caller is told of success before the background write has run.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors pass through and nothing is stored locally.
                if(callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }

    /**
     * Joins or leaves a group chat on the server and mirrors the change in the local group chat
     * list table. The callback runs first; the table change then happens on the listener thread,
     * not in the thread pool.
     */
    public static void updateMyGroupChatList(final long groupId, final int opType, final IResultListener<UpdateGroupChatListRequest.ResponseInfo> callback) {
        UpdateGroupChatListRequest.RequestInfo reqInfo = new UpdateGroupChatListRequest.RequestInfo(groupId, opType);
        RequestTask<UpdateGroupChatListRequest.RequestInfo, UpdateGroupChatListRequest.ResponseInfo> request = new RequestTask<>(UpdateGroupChatListRequest.ResponseInfo.class.getName(), reqInfo, new SocketRequest.RequestListener<UpdateGroupChatListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(UpdateGroupChatListRequest.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
                // The DAO variable is declared outside the try, though only the code inside the
                // try uses it.
                GroupChatListModel.GroupChatListDao dao = null;
                try {
                    dao = DatabaseHelper.getGroupChatListDao();
                    // Only opType 1 deletes the row; any other value, such as 0 or 2, inserts or
                    // updates it.
                    if (opType == 1) {//删除
                        dao.delete(new GroupChatListModel(groupId));
                    } else {//添加
                        dao.insertOrUpdate(new GroupChatListModel(groupId));
                    }
                } catch (SQLException e) {
                    // Only SQLException is caught here; other exceptions from the DAO are not
                    // handled in this method.
                    TraceLogger.e(4, "updateMyGroupChatList Exception - ", e);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // Errors pass through and the local list is left alone.
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }

    /**
     * Blocks a user. On success the callback fires first and the local blacklist update follows.
     * Error 305002 also runs the local update, yet the caller still receives onError.
     */
    public static void addToBlackList(final long uid, final IResultListener<AddBlackRequest.ResponseInfo> callback) {
        // Only the uid is sent.
        AddBlackRequest.RequestInfo requestInfo = new AddBlackRequest.RequestInfo(uid);
        RequestTask<AddBlackRequest.RequestInfo, AddBlackRequest.ResponseInfo> request = new RequestTask<>(AddBlackRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<AddBlackRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final AddBlackRequest.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
                // The local update runs after the caller's success code.
                doAddBlack();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (errCode == 305002) {//这里当黑名单已经存在时，继续去操作
                    doAddBlack();
                }
                // The error callback fires in every case, including after the local update done
                // for 305002.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }

            // Applies a block locally. It sets FollowStateCache to 1 and drops the in-memory
            // relation at once, then in the background upserts the blacklist row and clears both
            // flags on any existing friend row. A RelationChangeEvent with relation 1 follows from
            // the background thread.
            void doAddBlack() {
                FollowStateCache.getInstance().setState(uid, 1);
                FriendDataManager.getInstance().removeRelation(uid);
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BlackInfoModel.BlackInfoDao blackInfoDao = DatabaseHelper.getBlackInfoDao();
                            // Reusing the existing row keeps one entry for each uid instead of
                            // adding another.
                            BlackInfoModel model = blackInfoDao.queryBuilder().where().eq("uid", uid).queryForFirst();
                            if (model == null) {
                                model = new BlackInfoModel();
                            }
                            // The uid is assigned for existing rows too, and the timestamp is
                            // refreshed to the current time in seconds.
                            model.uid = uid;
                            model.time_stamp = (int) (System.currentTimeMillis() / 1000);
                            blackInfoDao.createOrUpdate(model);

                            FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
                            FriendInfoModel friendInfoModel = friendInfoDao.queryBuilder().fastWhere()
                                    .eq("uid", uid).queryForFirst();
                            // Only an existing friend row is changed; no row is created for a user
                            // who was never in the table.
                            if (friendInfoModel != null) {
                                friendInfoModel.follow = false;
                                friendInfoModel.fans = false;
                                friendInfoDao.insertOrUpdate(friendInfoModel);
                            }
                        } catch (Exception e) {
                            TraceLogger.e(4, "addToBlackList Exception - ", e);
                        }
                        // The event sits outside the try, so it is posted even when the database
                        // work failed, and it is posted from the background thread.
                        EventBus.getDefault().post(new RelationChangeEvent(uid, 1));
                    }
                });
            }

        });
        // Sends the block request.
        SocketRequest.getInstance().send(request);
    }

    /**
     * Unblocks a user. The local cleanup runs before the callback, the reverse of addToBlackList.
     * Error 306001 also runs the cleanup, while the caller still receives onError.
     */
    public static void removeFromBlackList(final long uid, final IResultListener<RemoveBlackRequest.ResponseInfo> callback) {
        RemoveBlackRequest.RequestInfo requestInfo = new RemoveBlackRequest.RequestInfo(uid);
        RequestTask<RemoveBlackRequest.RequestInfo, RemoveBlackRequest.ResponseInfo> request = new RequestTask<>(RemoveBlackRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<RemoveBlackRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final RemoveBlackRequest.ResponseInfo responseInfo) {
                // Cleanup first, then the success callback.
                doRemoveBlack();
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (errCode == 306001) {
                    doRemoveBlack();
                }
                // The error callback fires in every case, including after the cleanup done for
                // 306001.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }

            // Clears the cached follow state for the uid and deletes its blacklist rows in the
            // background; unlike doAddBlack it posts no relation event.
            void doRemoveBlack() {
                FollowStateCache.getInstance().clearState(uid);
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BlackInfoModel.BlackInfoDao blackInfoDao = DatabaseHelper.getBlackInfoDao();
                            // All rows for the uid are fetched and deleted together, so duplicate
                            // rows are removed as well.
                            List<BlackInfoModel> blackInfoModels = blackInfoDao.queryBuilder().where().eq("uid", uid).query();
                            if (blackInfoModels != null && blackInfoModels.size() > 0) {
                                blackInfoDao.delete(blackInfoModels);
                            }
                        } catch (Exception e) {
                            // Failures are only logged; the cached follow state has already been
                            // cleared by then.
                            TraceLogger.e(4, "removeFromBlackList Exception - ", e);
                        }
                    }
                });
            }

        });
        // Sends the unblock request.
        SocketRequest.getInstance().send(request);
    }

    /**
     * Syncs the blacklist. When the version from login is positive and matches the stored one, no
     * request is made and the callback gets onSuccess(null) on the UI thread. A versionInLogin of
     * 0 or less always sends a request.
     */
    public static void loadBlackList(long versionInLogin, final IResultListener<GetBlackListRequest.ResponseInfo> callback) {
        // The version is kept in the per-user preferences, defaulting to 0.
        final long clientVersion = SharePreferenceManager.getInstance().getUserSP().getLong("black_list_client_version", 0);
        if (versionInLogin > 0 && clientVersion == versionInLogin) {
            Logger.i("FriendPbUtil", "LoginVersion#loadBlackList version is same as server " + versionInLogin);
            if(callback != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(null);
                    }
                });
            }
            return;
        }
        GetBlackListRequest.RequestInfo requestInfo = new GetBlackListRequest.RequestInfo(clientVersion);
        RequestTask<GetBlackListRequest.RequestInfo, GetBlackListRequest.ResponseInfo> request = new RequestTask<>(GetBlackListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetBlackListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetBlackListRequest.ResponseInfo responseInfo) {
                // The same version from the server means no change; the callback gets the response
                // and nothing is stored.
                if (clientVersion == responseInfo.response.getServerVersion()) {
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                    return;
                }
                // The new version is stored before the asynchronous write even starts, so it is
                // kept whether or not that write succeeds.
                SharePreferenceManager.getInstance().getUserSP().putLong("black_list_client_version", responseInfo.response.getServerVersion());
                List<Friend.BlackInfo> blackInfoList = responseInfo.response.getBlackListList();
                List<BlackInfoModel> itemList = new ArrayList<>();
                // Each server entry becomes a row with its uid and timestamp. No deleteAll comes
                // first, so stored rows whose uid is missing from this list stay in the table.
                for (int i = 0; i < blackInfoList.size(); i++) {
                    Friend.BlackInfo info = blackInfoList.get(i);
                    BlackInfoModel itemDb = new BlackInfoModel();
                    itemDb.uid = info.getUid();
                    itemDb.time_stamp = info.getTimestamp();
                    itemList.add(itemDb);
                }
                // The write is queued on the thread pool by the helper below.
                batchInsertOrUpdateBlackInfoDb(DatabaseHelper.getBlackInfoDao(), itemList);
                // The callback fires without waiting for that write.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // Errors pass through and the stored version is kept.
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);

    }


    /**
     * Non-forced overload: it uses cached rows when they are fresh enough.
     */
    public static void getRecommendFriendList(IResultListener<GetRecommendFriendListRequest.ResponseInfo> callback) {
        getRecommendFriendList(false, callback);
    }

    /**
     * 获取推荐好友列表
     */
    public static void getRecommendFriendList(boolean forceRequest, final IResultListener<GetRecommendFriendListRequest.ResponseInfo> callback) {
        // The last fetch time is stored in milliseconds and defaults to 0, so a first call always
        // goes to the network.
        long lastRecommendFriendsTime = SharePreferenceManager.getInstance().getUserSP().getLong("last_recommend_friends_time", 0);
        final long currTime = System.currentTimeMillis();
        // Example: with the last fetch 5 minutes ago, 300000 ms is less than 600000 ms, so the
        // cache is checked; at 0 or after 10 minutes the network is used at once.
        if(forceRequest || (currTime - lastRecommendFriendsTime) >= RECOMMEND_UPDATE_TIME_LIMIT) {
            getRecommendFriendListFromNet(callback);
        } else {
            // The cache check runs in the background. Empty or missing rows fall through to the
            // network; otherwise the caller receives onSuccess(null) on the UI thread as a sign to
            // read the cached table.
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    List<RecommendFriendInfoModel> infoModelList = DatabaseHelper.getRecommendFriendInfoDao().queryAll();
                    boolean hasNoData = !(infoModelList != null && infoModelList.size() > 0);
                    if(hasNoData) {//无数据
                        // The network path is started from the background thread.
                        getRecommendFriendListFromNet(callback);
                    } else {
                        if(callback != null) {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(null);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Gets the device location first and then requests recommendations. If location fails, the
     * position 0.0, 0.0 is sent instead, so a request is always made.
     */
    public static void getRecommendFriendListFromNet(final IResultListener<GetRecommendFriendListRequest.ResponseInfo> callback) {
        LbsUtil.requestLocation(new IResultListener<Common.GeoPosition>() {
            @Override
            public void onSuccess(Common.GeoPosition result) {
                doGetRecommendFriendListFromNet(result, callback);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The fallback position still takes the normal request path, so location failure
                // does not reach the caller.
                doGetRecommendFriendListFromNet(LbsProtocolUtil.convertGeoPosition(0.0, 0.0), callback);
            }
        });
    }

    /**
     * Sends the position and the previous fetch time, converted to whole seconds. On success it
     * replaces the recommendation table, starts a user-info fetch and calls back on the UI thread.
     */
    public static void doGetRecommendFriendListFromNet(Common.GeoPosition result, final IResultListener<GetRecommendFriendListRequest.ResponseInfo> callback) {
        //重新向服务器拉取
        long lastRecommendFriendsTime = SharePreferenceManager.getInstance().getUserSP().getLong("last_recommend_friends_time", 0);
        final long currTime = System.currentTimeMillis();
        // The previous time is divided by 1000 and cast to int, for example 90000 ms becomes 90 s;
        // 0 is sent when nothing has been fetched yet.
        GetRecommendFriendListRequest.RequestInfo requestInfo = new GetRecommendFriendListRequest.RequestInfo(result, (int) (lastRecommendFriendsTime / 1000));
        RequestTask<GetRecommendFriendListRequest.RequestInfo, GetRecommendFriendListRequest.ResponseInfo> request = new RequestTask<>(GetRecommendFriendListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetRecommendFriendListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetRecommendFriendListRequest.ResponseInfo responseInfo) {
                // The time stored is the moment the request was built, not when the reply arrived.
                // It is stored even when the reply has no entries, in which case the table is
                // emptied below.
                SharePreferenceManager.getInstance().getUserSP().putLong("last_recommend_friends_time", currTime);
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        List<RecommendFriendInfoModel> infoModelList = new ArrayList<>();
                        // Only a reply with at least one entry produces rows; otherwise the list
                        // stays empty.
                        if (responseInfo != null && responseInfo.response != null && responseInfo.response.getRecommendListCount() > 0) {
                            List<Recommend.RecommendFriendInfo> recommendFriendInfos = responseInfo.response.getRecommendListList();
                            List<Long> uidList = new ArrayList<>();
                            for (int i = 0; i < recommendFriendInfos.size(); i++) {
                                Recommend.RecommendFriendInfo info = recommendFriendInfos.get(i);
                                RecommendFriendInfoModel infoDb = new RecommendFriendInfoModel();
                                infoDb.uid = info.getUid();
                                infoDb.recommendType = info.getRecommendType();
                                // Each optional sub-message fills its own columns only when
                                // present; absent ones keep the model's defaults.
                                if (info.hasCommonFriend()) {
                                    infoDb.commonFriendsNum = info.getCommonFriend().getCommonFriendNum();
                                }
                                if (info.hasGangUpFriend()) {
                                    infoDb.recentGameTime = info.getGangUpFriend().getRecentGameTime();
                                    infoDb.gameResult = info.getGangUpFriend().getGameResult();
                                }
                                if (info.hasLbsFriend()) {
                                    infoDb.distance = info.getLbsFriend().getDistance();
                                }

                                // Each recent article picture is stored as its serialized proto
                                // bytes rather than as separate columns.
                                if(info.getRecentArticlePicListCount() > 0) {
                                    infoDb.articlePicListData = new ArrayList<>();
                                    for(Article.ArticlePic articlePic : info.getRecentArticlePicListList()) {
                                        infoDb.articlePicListData.add(articlePic.toByteArray());
                                    }
                                }

                                infoModelList.add(infoDb);
                                uidList.add(info.getUid());
                            }

                            //拉取用户基础信息
                            UserInfoManager.fetchUserInfoList(uidList, null);
                        }
                        // The table is cleared before the insert, so old recommendations never mix
                        // with new ones.
                        RecommendFriendInfoModel.RecommendFriendInfoDao recommendFriendInfoDao = DatabaseHelper.getRecommendFriendInfoDao();
                        recommendFriendInfoDao.deleteAll();
                        if (infoModelList.size() > 0) {
                            // The callback is queued once the batch completes, whatever its
                            // success flag.
                            recommendFriendInfoDao.batchInsertOrUpdate(infoModelList, new ICallback<Integer>() {
                                @Override
                                public void onCallback(boolean success, int value, String msg, Integer out) {
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onSuccess(responseInfo);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            // With no rows to insert, the callback is still queued to the UI
                            // thread so the caller always hears back on success.
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(responseInfo);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // Errors pass through; the stored time and table stay as they were.
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }

    /**
     * Location-based recommendations using the same ten-minute window. Here the cache check runs
     * queryAll on the calling thread instead of in the thread pool.
     */
    public static void getLbsRecommendList(final IResultListener<GetLbsRecomendListRequest.ResponseInfo> callback) {
        long lastLbsRecommendTime = SharePreferenceManager.getInstance().getUserSP().getLong("last_lbs_recommend_time", 0);
        final long currTime = System.currentTimeMillis();
        // Example: 11 minutes since the last fetch is 660000 ms, which is not less than 600000 ms,
        // so the network is used.
        boolean needRequestFromNet = currTime - lastLbsRecommendTime >= RECOMMEND_UPDATE_TIME_LIMIT;
        if(!needRequestFromNet) {
            List<LbsRecommendInfoModel> infoModelList = DatabaseHelper.getLbsRecommendInfoDao().queryAll();

            // A missing or empty table forces a network fetch even inside the window.
            if (infoModelList == null || infoModelList.size() <= 0) {
                needRequestFromNet = true;
            }
        }

        // Fresh cached rows are signalled with onSuccess(null) on the UI thread.
        if(!needRequestFromNet) {
            if (callback != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(null);
                    }
                });
            }
            return;
        }

        // Stale or empty cache goes to the network.
        getLbsRecommendListFromNet(callback);

    }

    /**
     * Requests location first. On failure the caller gets onError with -300 and the location error
     * text, and no request is sent. On success the reply is passed to the callback at once while
     * the table is replaced in the background.
     */
    public static void getLbsRecommendListFromNet(final IResultListener<GetLbsRecomendListRequest.ResponseInfo> callback) {
        // The timestamp is taken before the location lookup, so it is the start time that gets
        // stored on success.
        final long currTime = System.currentTimeMillis();
        LbsUtil.requestLocation(new IResultListener<Common.GeoPosition>() {
            @Override
            public void onSuccess(Common.GeoPosition result) {
                //重新向服务器拉取
                GetLbsRecomendListRequest.RequestInfo requestInfo = new GetLbsRecomendListRequest.RequestInfo(result);
                RequestTask<GetLbsRecomendListRequest.RequestInfo, GetLbsRecomendListRequest.ResponseInfo> request = new RequestTask<>(GetLbsRecomendListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetLbsRecomendListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(final GetLbsRecomendListRequest.ResponseInfo responseInfo) {
                        // The fetch time is stored even when the reply has no entries.
                        SharePreferenceManager.getInstance().getUserSP().putLong("last_lbs_recommend_time", currTime);
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                List<LbsRecommendInfoModel> infoModelList = new ArrayList<>();
                                // Rows are built only when the reply holds at least one entry.
                                if (responseInfo != null && responseInfo.response != null && responseInfo.response.getLbsListCount() > 0) {
                                    List<Recommend.RecommendFriendInfo> recommendFriendInfos = responseInfo.response.getLbsListList();
                                    List<Long> uidList = new ArrayList<>();
                                    for (int i = 0; i < recommendFriendInfos.size(); i++) {
                                        Recommend.RecommendFriendInfo info = recommendFriendInfos.get(i);
                                        LbsRecommendInfoModel infoDb = new LbsRecommendInfoModel();
                                        infoDb.uid = info.getUid();
                                        infoDb.recommendType = info.getRecommendType();
                                        if (info.hasCommonFriend()) {
                                            infoDb.commonFriendsNum = info.getCommonFriend().getCommonFriendNum();
                                        }
                                        if (info.hasGangUpFriend()) {
                                            infoDb.recentGameTime = info.getGangUpFriend().getRecentGameTime();
                                            infoDb.gameResult = info.getGangUpFriend().getGameResult();
                                        }
                                        if (info.hasLbsFriend()) {
                                            infoDb.distance = info.getLbsFriend().getDistance();
                                        }

                                        // Picture data is kept as serialized proto bytes, as in
                                        // the general recommendation list.
                                        if(info.getRecentArticlePicListCount() > 0) {
                                            infoDb.articlePicListData = new ArrayList<>();
                                            for(Article.ArticlePic articlePic : info.getRecentArticlePicListList()) {
                                                infoDb.articlePicListData.add(articlePic.toByteArray());
                                            }
                                        }

                                        infoModelList.add(infoDb);
                                        uidList.add(info.getUid());
                                    }

                                    //拉取用户基础信息
                                    UserInfoManager.fetchUserInfoList(uidList, null);
                                }
                                LbsRecommendInfoModel.LbsRecommendInfoDao recommendFriendInfoDao = DatabaseHelper.getLbsRecommendInfoDao();
                                // The table is cleared and then refilled with insertOrUpdateAll,
                                // with no completion callback.
                                recommendFriendInfoDao.deleteAll();
                                if (infoModelList.size() > 0) {
                                    recommendFriendInfoDao.insertOrUpdateAll(infoModelList);
                                }
                            }
                        });
                        // The callback is called without waiting for the background rewrite.
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (callback != null) {
                            // Request errors pass through unchanged.
                            callback.onError(errCode, errMsg);
                        }
                    }
                });
                SocketRequest.getInstance().send(request);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // Location failures are reported with -300 instead of the location code.
                    callback.onError(-300, errMsg);
                }
            }
        });

    }

    /**
     * Recent gang-up games using the same ten-minute window, with queryAll run on the calling
     * thread.
     */
    public static void getGangUpRecommendList(final IResultListener<GetGangUpRecommendListRequest.ResponseInfo> callback) {
        long lastRecommendTime = SharePreferenceManager.getInstance().getUserSP().getLong("last_gangup_recommend_time", 0);
        final long currTime = System.currentTimeMillis();
        boolean needRequestFromNet = currTime - lastRecommendTime >= RECOMMEND_UPDATE_TIME_LIMIT;
        if(!needRequestFromNet) {
            List<GangUpRecommendInfoModel> infoModelList = DatabaseHelper.getGangUpRecommendInfoDao().queryAll();
            // A missing or empty table forces a network fetch.
            if (infoModelList == null || infoModelList.size() <= 0) {
                needRequestFromNet = true;
            }
        }

        // Fresh cached rows are signalled with onSuccess(null) on the UI thread.
        if(!needRequestFromNet) {//使用db的数据，绕过网络
            if (callback != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(null);
                    }
                });
            }
            return;
        }

        // Otherwise goes to the network.
        getGangUpRecommendListFromNet(callback);
    }

    /**
     * Sends an empty request, replaces the recent game table in the background and calls back at
     * once without waiting for the write.
     */
    public static void getGangUpRecommendListFromNet(final IResultListener<GetGangUpRecommendListRequest.ResponseInfo> callback) {
        final long currTime = System.currentTimeMillis();
        //重新向服务器拉取
        GetGangUpRecommendListRequest.RequestInfo requestInfo = new GetGangUpRecommendListRequest.RequestInfo();
        RequestTask<GetGangUpRecommendListRequest.RequestInfo, GetGangUpRecommendListRequest.ResponseInfo> request = new RequestTask<>(GetGangUpRecommendListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGangUpRecommendListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetGangUpRecommendListRequest.ResponseInfo responseInfo) {
                // The request time is stored on any successful reply.
                SharePreferenceManager.getInstance().getUserSP().putLong("last_gangup_recommend_time", currTime);
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        List<RecentGangUpGameInfoModel> infoModelList = new ArrayList<>();
                        if (responseInfo != null && responseInfo.response != null && responseInfo.response.getGangUpListCount() > 0) {
                            List<Recommend.RecentGangUpGameInfo> recommendFriendInfos = responseInfo.response.getGangUpListList();
                            List<Long> uidList = new ArrayList<>();
                            for (int i = 0; i < recommendFriendInfos.size(); i++) {
                                Recommend.RecentGangUpGameInfo info = recommendFriendInfos.get(i);
                                RecentGangUpGameInfoModel infoDb = new RecentGangUpGameInfoModel();
                                // Only the game time is copied for every entry; result columns are
                                // filled only when a result message is present.
                                infoDb.game_time = info.getGameTime();
                                if (info.hasSmobaGameResult()) {
                                    Recommend.SmobaGameResult gameResult = info.getSmobaGameResult();
                                    infoDb.game_mode = gameResult.getGameMode();
                                    infoDb.is_win = gameResult.getIsWin();
                                    infoDb.owner_camp_kill_num = gameResult.getOwnerCampKillNum();
                                    infoDb.enemy_camp_kill_num = gameResult.getEnemyCampKillNum();
                                    // A missing rank is stored as -1 to keep it apart from a real
                                    // rank: an absent rank gives -1, while rank 3 gives 3.
                                    infoDb.rank_no = !gameResult.hasRankNo() ? -1 : gameResult.getRankNo();
                                    if(gameResult.getPlayerResultsCount() > 0) {
                                        List<PlayerInfoDb> playerInfoDbList = new ArrayList<>();
                                        List<Room.PlayerResultInfo> playerInfoList = gameResult.getPlayerResultsList();
                                        for(Room.PlayerResultInfo playerResultInfo : playerInfoList) {
                                            PlayerInfoDb playerInfoDb = new PlayerInfoDb();
                                            playerInfoDb.uid = playerResultInfo.getSolromexUid();
                                            playerInfoDb.hero_id = playerResultInfo.getHeroId();
                                            playerInfoDb.is_mvp = playerResultInfo.getIsMvp();
                                            playerInfoDb.score = playerResultInfo.getMvpScore();
                                            // The uid list is deduplicated across all games, so a
                                            // player seen in several games is fetched once;
                                            // contains makes each check linear in the list size.
                                            if(!uidList.contains(playerResultInfo.getSolromexUid())) {
                                                uidList.add(playerResultInfo.getSolromexUid());
                                            }
                                            playerInfoDbList.add(playerInfoDb);
                                        }

                                        // The player list is attached only when it is not empty.
                                        if(playerInfoDbList.size() > 0) {
                                            infoDb.setPlayerInfoList(playerInfoDbList);
                                        }
                                    }
                                }
                                infoModelList.add(infoDb);
                            }
                            //拉取用户基础信息
                            UserInfoManager.fetchUserInfoList(uidList, null);
                        }

                        // The table is cleared and then refilled, so it always mirrors the latest
                        // reply.
                        RecentGangUpGameInfoModel.RecentGangUpGameInfoDao dao = DatabaseHelper.getRecentGangUpGameInfoDao();
                        dao.deleteAll();
                        if (infoModelList.size() > 0) {
                            dao.insertOrUpdateAll(infoModelList);
                        }
                    }
                });

                // The callback fires before the background rewrite finishes.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // Errors pass through unchanged.
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }

    public static void doFakeGangUpRecommendData() {
    }

    /**
     * Gang-up counts for the given friends, using the same ten-minute window and a synchronous
     * cache check on the calling thread.
     */
    public static void getGetGangUpNumList(List<Long> friendList, final IResultListener<BatchGetGangUpNumRequest.ResponseInfo> callback) {
        long lastGetGangUpNumTime = SharePreferenceManager.getInstance().getUserSP().getLong("last_gangup_friends_time", 0);
        final long currTime = System.currentTimeMillis();
        boolean needRequestFromNet = currTime - lastGetGangUpNumTime >= RECOMMEND_UPDATE_TIME_LIMIT;
        if(!needRequestFromNet) {
            List<GangUpNumInfoModel> infoModelList = DatabaseHelper.getGangUpNumInfoDao().queryAll();
            // A missing or empty table forces a network fetch.
            if (infoModelList == null || infoModelList.size() <= 0) {
                needRequestFromNet = true;
            }
        }

        // Fresh cached rows are signalled with onSuccess(null) on the UI thread.
        if(!needRequestFromNet) {//使用db的数据，绕过网络
            if (callback != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(null);
                    }
                });
            }
            return;
        }

        // Otherwise the given friend list is sent.
        getGetGangUpNumListFromNet(friendList, callback);
    }

    /**
     * Sends the friend list and upserts one row per returned uid in the background; the table is
     * not cleared first, so rows for uids missing from the reply are kept.
     */
    public static void getGetGangUpNumListFromNet(List<Long> friendList, final IResultListener<BatchGetGangUpNumRequest.ResponseInfo> callback) {
        BatchGetGangUpNumRequest.RequestInfo requestInfo = new BatchGetGangUpNumRequest.RequestInfo(friendList);
        RequestTask<BatchGetGangUpNumRequest.RequestInfo, BatchGetGangUpNumRequest.ResponseInfo> request = new RequestTask<>(BatchGetGangUpNumRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<BatchGetGangUpNumRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        List<GangUpNumInfoModel> infoModelList = new ArrayList<>();
                        // Rows are built only when the reply holds at least one entry.
                        if (responseInfo != null && responseInfo.response != null && responseInfo.response.getCapInfoCount() > 0) {
                            List<Profile.RetGangUpNCapInfo> recommendFriendInfos = responseInfo.response.getCapInfoList();
                            List<Long> uidList = new ArrayList<>();
                            for (int i = 0; i < recommendFriendInfos.size(); i++) {
                                Profile.RetGangUpNCapInfo info = recommendFriendInfos.get(i);
                                GangUpNumInfoModel infoDb = new GangUpNumInfoModel();
                                // The flag and the four counters are copied straight from the
                                // proto entry.
                                infoDb.uid = info.getUid();
                                infoDb.flag = info.getFlag();
                                infoDb.gangup_total_num = info.getGangupTotalNum();
                                infoDb.gangup_win_num = info.getGangupWinNum();
                                infoDb.cap_total_num = info.getCapTotalNum();
                                infoDb.cap_win_num = info.getCapWinNum();

                                infoModelList.add(infoDb);
                                uidList.add(info.getUid());
                            }

                            //拉取用户基础信息
                            UserInfoManager.fetchUserInfoList(uidList, null);
                        }

                        GangUpNumInfoModel.GangUpNumInfoDao dao = DatabaseHelper.getGangUpNumInfoDao();
                        if (infoModelList.size() > 0) {
                            // Rows are upserted with insertOrUpdateAll, with no completion
                            // callback.
                            dao.insertOrUpdateAll(infoModelList);
                        }
                    }
                });

                // The callback fires before the background write finishes.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // Errors pass through unchanged.
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }

    /**
     * A null DAO throws right away on the calling thread. Otherwise the batch write runs in the
     * thread pool, where exceptions are logged and not passed on.
     */
    private static void batchInsertOrUpdateBlackInfoDb(final BlackInfoModel.BlackInfoDao friendDao, final List<BlackInfoModel> itemList) {
        if (friendDao == null)
            throw new NullPointerException("you should init dao first");
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // No completion callback is given, so callers learn nothing about the result
                    // of the write.
                    friendDao.batchInsertOrUpdate(itemList, null);
                } catch (Exception e) {
                    TraceLogger.e(4, "batchInsertOrUpdateBlackInfoDb Exception - ", e);
                }
            }
        });
    }

    /**
     * Plain pass-through for the online friend list: nothing is stored, and unlike getFansList the
     * request is sent even when the callback is null.
     */
    public static void getOnlineFriendList(final IResultListener<GetOnlineFriendListRequest.ResponseInfo> callback) {
        GetOnlineFriendListRequest.RequestInfo requestInfo = new GetOnlineFriendListRequest.RequestInfo();
        RequestTask<GetOnlineFriendListRequest.RequestInfo, GetOnlineFriendListRequest.ResponseInfo> request = new RequestTask<>(GetOnlineFriendListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetOnlineFriendListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetOnlineFriendListRequest.ResponseInfo responseInfo) {
                if (callback != null) {
                    // The response is handed over unchanged.
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // Errors pass through unchanged.
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }

    /**
     * 1000 * 60 * 10 gives 600000 ms; every freshness check in this class compares elapsed
     * milliseconds against this value.
     */
    private final static long RECOMMEND_UPDATE_TIME_LIMIT = 1000 * 60 * 10;//10分钟
}
