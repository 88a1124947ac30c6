/*
 * Drives the companion recommendation flow: fetchRecommendUids loads the full recommended uid list
 * into shared static state, then fetchCompanions pages through it ten uids at a time, fetching
 * server details and then user info for each page before handing CompanionCandidate lists to the
 * caller. fetchRecommendUids must run first, since fetchCompanions reads only the stored uids and
 * tracks the last loaded page. likeCompanion and dislikeCompanion send a request for one uid, and
 * a like that returns a new relation also updates memory, local tables and posts a
 * RelationChangeEvent. fetchRecommendTags caches the tag list response and prefetches user info
 * for its uids.
 */
package com.tencent.solromex.social.module.companion;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.friend.RelationChangeEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.companion.BatchGetRecommendCompanionDetailRequestBase;
import com.tencent.solromex.social.core.protocol.request.companion.BatchGetRecommendCompanionDetailRequestUtil;
import com.tencent.solromex.social.core.protocol.request.companion.DislikeCompanionRequestBase;
import com.tencent.solromex.social.core.protocol.request.companion.DislikeCompanionRequestUtil;
import com.tencent.solromex.social.core.protocol.request.companion.GetRecommendCompanionListRequestBase;
import com.tencent.solromex.social.core.protocol.request.companion.GetRecommendCompanionListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.companion.GetRecommendTagListRequestBase;
import com.tencent.solromex.social.core.protocol.request.companion.GetRecommendTagListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.companion.LikeCompanionRequestBase;
import com.tencent.solromex.social.core.protocol.request.companion.LikeCompanionRequestUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Friend;
import solromex.Recommend;
import solromex.UserConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CompanionManager {
    private static String TAG = "CompanionManager";

    /**
     * Recommended uids gathered by fetchRecommendUids; getUidPage slices this list into pages of
     * ten.
     */
    private static List<Long> recommendUids = new ArrayList<>();
    /**
     * Highest page whose details have arrived; fetchCompanions drops requests at or below it,
     * other than page 0.
     */
    private static int currentPage = 0;

    public static void fetchRecommendUids(IResultListener<Boolean> listener) {
        // Clearing and resetting before the request means a failed or empty response leaves no
        // uids, so fetchCompanions then reports an error for every page.
        recommendUids.clear();
        currentPage = 0;
        GetRecommendCompanionListRequestUtil.GetRecommendCompanionList(new IResultListener<GetRecommendCompanionListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetRecommendCompanionListRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(GetRecommendCompanionListRequestBase.ResponseInfo responseInfo) {
                List<Long> uids = null;
                // A null response, a null list and an empty list all end in the error branch,
                // which reports -111 only when a listener is present.
                if (responseInfo != null && responseInfo.response != null) {
                    uids = responseInfo.response.getUidListList();
                }
                if (uids != null && uids.size() > 0) {
                    Logger.i(TAG, "get recommend companion uid list size: " + uids.size());
                    ArrayList<Long> list = new ArrayList<>(uids);
                    recommendUids.addAll(list);
                    if (listener != null) {
                        listener.onSuccess(true);
                    }
                } else if (listener != null) {
                    Logger.i(TAG, "get recommend companion uid list failed: -111");
                    listener.onError(-111, "获取数据失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.i(TAG, "get recommend companion uid list failed: " + code);
                if (listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }

    public static void fetchCompanions(int page, IResultListener<List<CompanionCandidate>> listener) {

        // Page 0 always proceeds and, once loaded, sets currentPage back to 0; a higher page
        // proceeds only past currentPage. Example: after page 2 has loaded, requests for pages 1
        // and 2 return here without calling the listener, while page 3 continues.
        if (page != 0 && page <= currentPage) {
            return;
        }

        // A null or empty page, from an out-of-range page or a uid list not fetched yet, is
        // reported as error -111.
        List<Long> uids = getUidPage(page);
        if (uids == null || uids.size() == 0) {
            Logger.i(TAG, "no available uid");
            if (listener != null) {
                listener.onError(-111, "获取数据失败");
            }
            return;
        }
        // getUidPage returns a subList view of the shared list; copying it keeps this request's
        // uids fixed if fetchRecommendUids clears the backing list, which would otherwise
        // invalidate the view.
        uids = new ArrayList<>(uids);
        final List<Long> followUids = uids;

        batchFetchDetails(uids, new IResultListener<BatchGetRecommendCompanionDetailRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetRecommendCompanionDetailRequestBase.ResponseInfo responseInfo) {
                handleDetailResponse(responseInfo);
            }

            public void handleDetailResponse(BatchGetRecommendCompanionDetailRequestBase.ResponseInfo responseInfo) {
                // currentPage advances only once the detail request succeeds, so after a failed
                // detail request the same page can be requested again.
                currentPage = page;
                List<Recommend.RecommendCompanionDetail> details = null;
                List<CompanionCandidate> candidates = new ArrayList<>();

                if (responseInfo != null && responseInfo.response != null) {
                    if (responseInfo.response.getCompanionDetailListList() != null) {
                        details = responseInfo.response.getCompanionDetailListList();

                        // Candidates follow the server's detail order; a null detail still yields
                        // a candidate with uid -1 and null tags, which then matches no user info.
                        for (int i = 0; i < details.size(); ++i) {
                            Recommend.RecommendCompanionDetail detail = details.get(i);
                            CompanionCandidate candidate = new CompanionCandidate();
                            candidate.uid = detail != null ? detail.getUid() : -1;
                            candidate.detail = detail;
                            candidate.tags = getTagNames(detail);
                            candidates.add(candidate);
                        }
                    }
                }

                // User info is requested for the page's uids, not the returned details' uids, so
                // infos for uids without a detail are fetched but attach to no candidate.
                UserInfoManager.fetchUserInfoList(followUids, new IResultListener<List<AllUserInfoModel>>() {
                    @Override
                    public void onSuccess(List<AllUserInfoModel> userInfos) {
                        handleUserInfos(userInfos);
                    }

                    public void handleUserInfos(List<AllUserInfoModel> userInfos) {
                        if (userInfos != null) {
                            // Each candidate takes the first user info with the same uid, and
                            // those with no match keep a null userInfo; with ten candidates and
                            // ten infos this is at most 100 comparisons.
                            for (int i = 0; i < candidates.size(); ++i) {
                                for (int j = 0; j < userInfos.size(); ++j) {
                                    if (candidates.get(i).uid == userInfos.get(j).uid) {
                                        candidates.get(i).userInfo = userInfos.get(j);
                                        break;
                                    }
                                }
                            }
                        }
                        if (listener != null) {
                            // An empty candidate list is treated as an error only on this path,
                            // after user info has succeeded.
                            if (candidates.size() > 0) {
                                Logger.i(TAG, "get recommend companion success");
                                listener.onSuccess(candidates);
                            } else {
                                Logger.i(TAG, "get recommend companion info failed, because info size is 0");
                                listener.onError(-111, "获取数据失败");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger.i(TAG, "get user info failed: " + code);
                        if (listener != null) {
                            // A user info failure still reports success with the candidates built
                            // from details, each with a null userInfo; this path does not check
                            // for an empty list.
                            listener.onSuccess(candidates);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                Logger.i(TAG, "get recommend companion info failed: " + code);
                if (listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }

    private static void batchFetchDetails(Iterable<? extends Long> uids, IResultListener<BatchGetRecommendCompanionDetailRequestBase.ResponseInfo> listener) {
        BatchGetRecommendCompanionDetailRequestUtil.BatchGetRecommendCompanionDetail(uids, listener);
    }

    public static void likeCompanion(long uid, IResultListener<LikeCompanionRequestBase.ResponseInfo> listener) {
        LikeCompanionRequestUtil.LikeCompanion(uid, new IResultListener<LikeCompanionRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(LikeCompanionRequestBase.ResponseInfo responseInfo) {
                handleLikeResponse(responseInfo);
            }

            public void handleLikeResponse(LikeCompanionRequestBase.ResponseInfo responseInfo) {
                Friend.FollowRsp followRsp = null;
                if (responseInfo != null && responseInfo.response != null) {
                    followRsp = responseInfo.response.getFollowRsp();
                }

                // These early returns report an error for missing relation info and success for a
                // user already followed, skipping the local updates below.
                if (followRsp == null || !followRsp.hasFriendRelation()) {
                    Logger.i(TAG, "followRsp unavailable ");
                    if (listener != null) {
                        listener.onError(-111, "获取数据失败");
                    }
                    return;
                }

                if (responseInfo.response.getIsAlreadyFollow() == 1) {
                    Logger.i(TAG, "followRsp unavailable ");
                    if (listener != null) {
                        listener.onSuccess(responseInfo);
                    }
                    return;
                }

                final int friendRelation = followRsp.getFriendRelation();

                Logger.i(TAG, "relationType: " + friendRelation);

                // The in-memory relation changes on the callback thread before the database work
                // below, so FriendDataManager reflects it before the local tables do.
                FriendDataManager.getInstance().setRelation(uid, Friend.FriendRelation.forNumber(friendRelation));

                // Database reads and writes run on a background thread; the finally block posts
                // the results back to the UI thread.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The friend table is chosen per account, using AccountManager's
                            // getUserId2 value.
                            FriendInfoModel.FriendInfoDao dao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());

                            FriendInfoModel model = dao.queryBuilder().fastWhere().eq("uid", uid).queryForFirst();
                            // Relation 2 or 3 sets model.follow and relation 3 or 4 sets
                            // model.fans; relation 3 sets both, and any other value sets neither.
                            boolean initiative = friendRelation == 2 || friendRelation == 3;
                            boolean follow = friendRelation == 4 || friendRelation == 3;
                            if (model != null) {
                                model.follow = initiative;
                                model.fans = follow;
                            } else {
                                // A missing row is created with the current time in seconds, cast
                                // to int.
                                model = new FriendInfoModel(uid, initiative, follow, (int) (System.currentTimeMillis() / 1000), 0, 0);
                            }
                            dao.createOrUpdate(model);

                            // The liked user's cached fans count rises by one only if a local
                            // user-info row exists; nothing is fetched when it does not.
                            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(uid);
                            if (allUserInfoModel != null) {
                                allUserInfoModel.fansNum++;

                                DatabaseHelper.getAllUserInfoDao().insertOrUpdate(allUserInfoModel);
                            }
                        } catch (Exception e) {
                            TraceLogger.e(4, "followUserException - ", e);
                        } finally {
                            // Because this sits in finally, the event and the listener's success
                            // fire on the UI thread even when a database step threw, so the
                            // callback alone does not show whether local storage was updated.
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new RelationChangeEvent(uid, friendRelation));
                                    if (listener != null) {
                                        listener.onSuccess(responseInfo);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }

    public static void dislikeCompanion(long uid, IResultListener<DislikeCompanionRequestBase.ResponseInfo> listener) {
        DislikeCompanionRequestUtil.DislikeCompanion(uid, new IResultListener<DislikeCompanionRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DislikeCompanionRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            // Dislike changes no local state; the response goes straight to the listener.
            public void handleResponse(DislikeCompanionRequestBase.ResponseInfo responseInfo) {
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }

    public static void fetchRecommendTags(IResultListener<GetRecommendTagListRequestBase.ResponseInfo> listener) {
        GetRecommendTagListRequestUtil.GetRecommendTagList(new IResultListener<GetRecommendTagListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetRecommendTagListRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(GetRecommendTagListRequestBase.ResponseInfo responseInfo) {
                // This error is delivered directly on the response callback, unlike the success
                // path, which is posted to the UI thread.
                if (responseInfo == null || responseInfo.response == null) {
                    if (listener != null) {
                        listener.onError(-111, "获取数据失败");
                    }
                    return;
                }

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // 缓存推荐的标签接口数据
                        SharePreferenceManager.getInstance().getUserSP().getMMKV().encode("RecommendTagList", responseInfo.response.toByteArray());

                        // Collects one uid per tag info, duplicates included; the null listener
                        // means the user info prefetch is fire-and-forget and the success below
                        // does not wait for it.
                        final List<Long> uids = new ArrayList<>();
                        for (int i = 0; i < responseInfo.response.getRecommendTagInfoListCount(); ++i) {
                            uids.add(responseInfo.response.getRecommendTagInfoList(i).getUid());
                        }

                        UserInfoManager.fetchUserInfoList(uids, null);

                        if (listener != null) {
                            // The listener runs on the UI thread only after the cache write has
                            // finished and the prefetch has been started.
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(responseInfo);
                                }
                            });

                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }

    /**
     * Slices a page of ten uids from recommendUids as a view backed by it. Example with 25 uids:
     * page 1 gives indices 10 to 19, page 2 gives 20 to 24, and page 3 returns null because 25 <
     * 30. With exactly 30 uids, page 3 passes the first check and yields an empty list.
     */
    private static List<Long> getUidPage(int page) {
        if (recommendUids.size() < page * 10) {
            return null;
        }

        // A remainder of exactly ten falls to the else branch, which still yields ten uids.
        if (recommendUids.size() - page * 10 > 10) {
            return recommendUids.subList(page * 10, page * 10 + 10);
        } else {
            return recommendUids.subList(page * 10, recommendUids.size());
        }
    }

    private static List<String> getTagNames(Recommend.RecommendCompanionDetail detail) {
        // A missing detail or an empty tag id list gives null rather than an empty list, so
        // CompanionCandidate.tags can be null.
        if (detail == null || detail.getTagIdListList() == null || detail.getTagIdListList().size() == 0) {
            return null;
        }

        List<String> tagNames = new ArrayList<>();

        List<Integer> tagIds = detail.getTagIdListList();
        // Ids with no tag config or an empty name are skipped, so the result can be empty; for ids
        // [5, 7] where only 5 has a named config, the list holds one name.
        for (int i = 0; i < tagIds.size(); ++i) {
            UserConf.UserTagConf userTagConf = ConfigUtil.getUserTagConf(tagIds.get(i));
            String name = userTagConf != null ? userTagConf.getName() : "";
            if (!TextUtils.isEmpty(name)) {
                tagNames.add(name);
            }
        }

        return tagNames;
    }
}
