/*
 * Keeps circle data in step between the network request utilities, the local OrmLite database and
 * the UI. Each public call sends a request and, on success, does its database work on
 * ThreadPool.post: cached circle counts, the current user's circle list, article lists or member
 * rows. Listeners are then notified through ThreadPool.postUI after those writes. Most errors go
 * straight to the listener on the request utility's callback thread. joiningCircleIds is static
 * state shared by joinCircle, exitCircle and isJoining, and the article moderation methods report
 * only through toasts.
 */
package com.tencent.solromex.social.module.circle;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.circle.CircleInfoModel;
import com.tencent.solromex.social.core.database.circle.CircleMemberModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.circle.BatchGetCircleInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.circle.BatchGetCircleInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.CancelTopCircleArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.CircleOwnerDeleteArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.circle.CircleOwnerDeleteArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.ExitCircleRequestBase;
import com.tencent.solromex.social.core.protocol.request.circle.ExitCircleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.GMCancelTopCircleArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.GMDeleteCircleArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.GMTopCircleArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleArticleListRequestBase;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleArticleListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleFeedsRequestBase;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleFeedsRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleMemberListRequestBase;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleMemberListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.JoinCircleRequestBase;
import com.tencent.solromex.social.core.protocol.request.circle.JoinCircleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.TopCircleArticleRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Article;
import solromex.Common;
import solromex.Profile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds only static members, so every caller shares the same in-flight set and defaults.
 */
public class CircleManager {
    /**
     * Default drawable resource ids; they are public and not final, so any caller can reassign
     * them for every later reader.
     */
    public static int defaultIcon = R.drawable.icon_circle_default;
    public static int defaultBackground = R.drawable.quanzi_bg_huati;

    public static int maxCount = 20;

    /**
     * Circle ids whose join or exit request has been sent but not yet answered. The copy-on-write
     * list lets isJoining read from any thread while network callbacks remove entries. Removal
     * elsewhere uses Integer.valueOf so List.remove(Object) removes by value; remove(int) would
     * treat the id as an index, for example 42 would mean the 43rd element.
     */
    private static CopyOnWriteArrayList<Integer> joiningCircleIds = new CopyOnWriteArrayList<>();

    /**
     * On success, the cached row is updated from the response before the caller hears about it, so
     * a listener reading the database sees the new counts.
     */
    public static void getCircleInfo(final int circleId, final IResultListener<GetCircleInfoRequestBase.ResponseInfo> listener) {
        GetCircleInfoRequestUtil.GetCircleInfo(circleId, new IResultListener<GetCircleInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetCircleInfoRequestBase.ResponseInfo result) {
                // The listener is notified on the UI thread once the local cache is saved
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("Logger", "get circleInfo success:\n" + result.response.toString());
                        // An existing row is reused, which keeps any cached fields this method
                        // does not set; a missing row (null) gets a fresh model for the same id.
                        CircleInfoModel circleInfo = DatabaseHelper.getCircleInfoDao().query(circleId);
                        if (circleInfo == null) {
                            circleInfo = new CircleInfoModel(circleId);
                        }
                        circleInfo.memberNum = result.response.getCircleInfo().getUserNum();
                        circleInfo.articleNum = result.response.getCircleInfo().getArticleNum();
                        // Each flag is true only when the response value is exactly 1, so 0 and 2
                        // both store false.
                        circleInfo.isOwner = result.response.getIsOwner() == 1;
                        circleInfo.isAdmin = result.response.getIsAdmin() == 1;
                        DatabaseHelper.getCircleInfoDao().insertOrUpdate(circleInfo);

                        // Posting to the UI thread only after insertOrUpdate has returned orders
                        // the notification after the write.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    }
                });
            }

            // Errors skip both thread hops and reach the listener on whatever thread the request
            // utility calls back on.
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Refreshes member and article counts for several circles in one request. Unlike
     * getCircleInfo, it leaves isOwner and isAdmin as cached, and it does not touch circles that
     * were requested but are absent from the response.
     */
    public static void batchGetCircleInfo(List<Integer> circleIds, final IResultListener<BatchGetCircleInfoRequestBase.ResponseInfo> listener) {
        // A null or empty id list sends no request and reports error -8080 synchronously on the
        // caller's thread.
        if (circleIds == null || circleIds.size() == 0) {
            if (listener != null) {
                listener.onError(-8080, "请求参数不合法");
            }
            return;
        }
        BatchGetCircleInfoRequestUtil.BatchGetCircleInfo(circleIds, new IResultListener<BatchGetCircleInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetCircleInfoRequestBase.ResponseInfo result) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("Logger", "batch get circleInfo success:\n" + result.response.toString());
                        // Collects a model for every circle in the response, not only failed ones,
                        // so all rows are written in a single batch call.
                        ArrayList<CircleInfoModel> failList = new ArrayList<>();
                        for (Article.CircleInfo circleInfoPb : result.response.getCircleInfoListList()) {
                            CircleInfoModel circleInfo = DatabaseHelper.getCircleInfoDao().query(circleInfoPb.getCircleId());
                            if (circleInfo == null) {
                                circleInfo = new CircleInfoModel(circleInfoPb.getCircleId());
                            }
                            circleInfo.memberNum = circleInfoPb.getUserNum();
                            circleInfo.articleNum = circleInfoPb.getArticleNum();

                            failList.add(circleInfo);
                        }
                        // onSuccess is delivered from the batch callback without looking at
                        // isSuccess, so the listener reflects the network result whatever the
                        // write outcome.
                        DatabaseHelper.getCircleInfoDao().batchInsertOrUpdate(failList, new ICallback<Integer>() {
                            @Override
                            public void onCallback(boolean isSuccess, int errorCode, String errorMsg, Integer data) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onSuccess(result);
                                        }
                                    }
                                });
                            }
                        });


                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Marks the circle as in flight before sending, and clears the mark first in both callbacks,
     * so isJoining already returns false when the listener runs. Error 131002 takes the same
     * local-update path as success, with a null result, so the listener receives onSuccess(null)
     * rather than onError.
     */
    public static void joinCircle(final int circleId, final IResultListener<JoinCircleRequestBase.ResponseInfo> listener) {
        if (!joiningCircleIds.contains(circleId)) {
            joiningCircleIds.add(circleId);
        }
        JoinCircleRequestUtil.JoinCircle(circleId, new IResultListener<JoinCircleRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(JoinCircleRequestBase.ResponseInfo result) {
                joiningCircleIds.remove(Integer.valueOf(circleId));
                joinCircleLocally(circleId, result, listener);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                joiningCircleIds.remove(Integer.valueOf(circleId));
                if (errorCode == 131002) {
                    // The raw cast passes the typed listener through unchanged; its onSuccess will
                    // receive null because no response exists on this path.
                    joinCircleLocally(circleId, null, (IResultListener) listener);
                } else {
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg);
                    }
                    // TextUtils.isEmpty treats both null and "" as no tip, so the toast falls back
                    // to the raw code and message, for example ":5001,timeout" after the prefix.
                    String tips = RequestCode.getCommonErrorTips(errorCode);
                    if (TextUtils.isEmpty(tips)) {
                        CustomToastView.showToastView("加入圈子失败:" + errorCode + "," + errorMsg);
                    } else {
                        CustomToastView.showToastView("加入圈子失败:" + tips);
                    }
                }
            }
        });
    }

    /**
     * Runs off the UI thread and records the join locally. It updates the current account's cached
     * profile circle list, raises the cached member count by one, then reports success on the UI
     * thread. result may be null when called for the 131002 error path.
     */
    private static void joinCircleLocally(final int circleId, @Nullable JoinCircleRequestBase.ResponseInfo result, final IResultListener<JoinCircleRequestBase.ResponseInfo> listener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // With no locally cached profile for the current account, the profile step is
                // skipped, but the member count below is still incremented.
                AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                if (userInfoModel != null) {
                    // The edit works on a new list and is written back through a rebuilt
                    // ExtraUserInfo, because protobuf messages are changed only through builders.
                    ArrayList<Profile.CircleItem> circleItems = new ArrayList<>();
                    if (userInfoModel.getCircleList() != null) {
                        circleItems.addAll(userInfoModel.getCircleList());
                    }
                    // Seconds since the epoch, truncated to int; for example 12345678 ms becomes
                    // 12345.
                    int currentTime = (int) (System.currentTimeMillis() / (long) 1000);
                    boolean isModified = false;
                    // If the circle is already listed, only its joined timestamp is refreshed,
                    // which avoids a duplicate item; otherwise a new item is appended at the end.
                    for (int i = 0; i < circleItems.size(); i++) {
                        if (circleItems.get(i).getCircleId() == circleId) {
                            isModified = true;
                            circleItems.set(i, Profile.CircleItem.newBuilder(circleItems.get(i)).setJoinedTimestamp(currentTime).build());
                            break;
                        }
                    }
                    if (!isModified) {
                        circleItems.add(Profile.CircleItem.newBuilder().setCircleId(circleId).setJoinedTimestamp(currentTime).build());
                    }

                    // Starting from the existing ExtraUserInfo keeps its other fields; only the
                    // circle list is replaced.
                    Profile.ExtraUserInfo.Builder builder;
                    if (userInfoModel.getExtraUserInfo() != null) {
                        builder = Profile.ExtraUserInfo.newBuilder(userInfoModel.getExtraUserInfo());
                    } else {
                        builder = Profile.ExtraUserInfo.newBuilder();
                    }
                    builder.setCircleList(Profile.CircleList.newBuilder().addAllCircleList(circleItems).build());
                    userInfoModel.setExtraUserInfo(builder.build());

                    DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfoModel);
                }

                // The count rises by one each time this runs, including when the profile already
                // listed the circle.
                CircleInfoModel circleInfo = DatabaseHelper.getCircleInfoDao().query(circleId);
                if (circleInfo == null) {
                    circleInfo = new CircleInfoModel(circleId);
                }
                circleInfo.memberNum = circleInfo.memberNum + 1;
                DatabaseHelper.getCircleInfoDao().insertOrUpdate(circleInfo);

                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirrors joinCircle and shares joiningCircleIds with it, so isJoining also reports true while
     * an exit is pending. Error 132001 is treated as a completed exit: the local removal runs and
     * the listener gets onSuccess(null).
     */
    public static void exitCircle(final int circleId, final IResultListener<ExitCircleRequestBase.ResponseInfo> listener) {
        if (!joiningCircleIds.contains(circleId)) {
            joiningCircleIds.add(circleId);
        }
        ExitCircleRequestUtil.ExitCircle(circleId, new IResultListener<ExitCircleRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ExitCircleRequestBase.ResponseInfo result) {
                joiningCircleIds.remove(Integer.valueOf(circleId));
                exitCircleLocally(circleId, result, listener);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                joiningCircleIds.remove(Integer.valueOf(circleId));
                if (errorCode == 132001) {
                    exitCircleLocally(circleId, null, (IResultListener) listener);
                } else {
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg);
                    }
                    String tips = RequestCode.getCommonErrorTips(errorCode);
                    if (TextUtils.isEmpty(tips)) {
                        CustomToastView.showToastView("退出圈子失败:" + errorCode + "," + errorMsg);
                    } else {
                        CustomToastView.showToastView("退出圈子失败:" + tips);
                    }
                }
            }
        });
    }

    /**
     * Removes the circle from the current account's cached circle list and lowers the cached
     * member count. The profile is rewritten only when an item was actually removed, and only the
     * first matching item is dropped.
     */
    private static void exitCircleLocally(final int circleId, ExitCircleRequestBase.ResponseInfo result, final IResultListener<ExitCircleRequestBase.ResponseInfo> listener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                if (userInfoModel != null) {
                    ArrayList<Profile.CircleItem> circleItems = new ArrayList<>();
                    if (userInfoModel.getCircleList() != null) {
                        circleItems.addAll(userInfoModel.getCircleList());
                    }
                    boolean isModified = false;
                    for (int i = 0; i < circleItems.size(); i++) {
                        if (circleItems.get(i).getCircleId() == circleId) {
                            isModified = true;
                            circleItems.remove(i);
                            break;
                        }
                    }
                    // Skipping the write when nothing matched avoids rebuilding and saving an
                    // unchanged profile.
                    if (isModified) {
                        Profile.ExtraUserInfo.Builder builder;
                        if (userInfoModel.getExtraUserInfo() != null) {
                            builder = Profile.ExtraUserInfo.newBuilder(userInfoModel.getExtraUserInfo());
                        } else {
                            builder = Profile.ExtraUserInfo.newBuilder();
                        }
                        builder.setCircleList(Profile.CircleList.newBuilder().addAllCircleList(circleItems).build());
                        userInfoModel.setExtraUserInfo(builder.build());

                        DatabaseHelper.getAllUserInfoDao().insertOrUpdate(userInfoModel);
                    }
                }

                CircleInfoModel circleInfo = DatabaseHelper.getCircleInfoDao().query(circleId);
                if (circleInfo == null) {
                    circleInfo = new CircleInfoModel(circleId);
                }

                // The count is floored at zero, so 3 becomes 2 but 0 stays 0, even for a row
                // created just above.
                circleInfo.memberNum = circleInfo.memberNum > 0 ? circleInfo.memberNum - 1 : 0;
                DatabaseHelper.getCircleInfoDao().insertOrUpdate(circleInfo);

                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        });

    }

    /**
     * Returns true while a join or exit request for this id is awaiting its response; the int is
     * autoboxed to Integer for contains.
     */
    public static boolean isJoining(int circleId) {

        return joiningCircleIds.contains(circleId);
    }

    /**
     * Receives the raw response together with the models built and saved from it, with pinned
     * articles first and then the regular ones.
     */
    public interface ArticleListCallback {
        void onSuccess(GetCircleArticleListRequestBase.ResponseInfo result, ArrayList<ArticleListModel> articles);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * Like ArticleListCallback but for the cross-circle feed, whose models carry no circle id.
     */
    public interface FeedListCallback {
        void onSuccess(GetCircleFeedsRequestBase.ResponseInfo result, ArrayList<ArticleListModel> articles);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * A null cursor means the first page. For flag 0 or 1, the first page first deletes the cached
     * articles stored for that source and circle, so a refresh replaces the list; later pages and
     * other flags only add or update rows. For example, flag 2 with a null cursor maps to source 3
     * and deletes nothing.
     */
    public static void getCircleArticleList(final int circleId, final int flag, @Nullable final ByteString cursor, @Nullable final ArticleListCallback callback) {
        GetCircleArticleListRequestUtil.GetCircleArticleList(circleId, flag, cursor, new IResultListener<GetCircleArticleListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetCircleArticleListRequestBase.ResponseInfo result) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // Flag 0 is stored under source 4, every other flag under source 3
                        int source = flag == 0 ? 4 : 3;
                        if (cursor == null && (flag == 0 || flag == 1)) {
                            DatabaseHelper.getArticleListDao().deleteCircleArticles(source, circleId);
                        }
                        ArrayList<ArticleListModel> articles = new ArrayList<>();
                        // Pinned articles go in first and are marked with recommendType 2; regular
                        // articles follow without that mark, so the list order is pinned then
                        // regular.
                        if (result.response.getTopArticleListCount() > 0) {
                            for (solromex.Common.ArticleKey articleKey : result.response.getTopArticleListList()) {
                                ArticleListModel model = new ArticleListModel(source, articleKey);
                                model.circleId = circleId;
                                model.recommendType = 2;
                                articles.add(model);
                            }
                        }
                        if (result.response.getArticleListCount() > 0) {
                            for (solromex.Common.ArticleKey articleKey : result.response.getArticleListList()) {
                                ArticleListModel model = new ArticleListModel(source, articleKey);
                                model.circleId = circleId;
                                articles.add(model);
                            }
                        }
                        // The callback receives the same articles list that was passed to the
                        // batch write, delivered on the UI thread after the write reports back.
                        DatabaseHelper.getArticleListDao().batchInsertOrUpdate(articles, new ICallback<Integer>() {
                            @Override
                            public void onCallback(boolean isSuccess, int errorCode, String errorMsg, Integer data) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(result, articles);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Unlike the other methods here, this error path is also moved onto the UI thread
                // before the callback runs.
                ThreadPool.postUI(() -> notifyError(callback, errorCode, errorMsg));
            }

            // Keeps the null check for the optional callback in one place for the posted error
            // lambda.
            private void notifyError(@Nullable ArticleListCallback callback, int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Loads the circle feed page by page and stores it under source 5. A null cursor, meaning the
     * first page, first deletes every source 5 row, so a refresh replaces the cached feed; later
     * pages add to it. Errors reach the callback directly, without a UI-thread hop.
     */
    public static void getCircleFeeds(@Nullable final ByteString cursor, @Nullable final FeedListCallback callback) {
        GetCircleFeedsRequestUtil.GetCircleFeeds(cursor, new IResultListener<GetCircleFeedsRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetCircleFeedsRequestBase.ResponseInfo result) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cursor == null) {
                            DatabaseHelper.getArticleListDao().deleteBySource(5);
                        }
                        ArrayList<ArticleListModel> articles = new ArrayList<>();
                        if (result.response.getArticleListCount() > 0) {
                            for (solromex.Common.ArticleKey articleKey : result.response.getArticleListList()) {
                                ArticleListModel model = new ArticleListModel(5, articleKey);
                                articles.add(model);
                            }
                        }
                        DatabaseHelper.getArticleListDao().batchInsertOrUpdate(articles, new ICallback<Integer>() {
                            @Override
                            public void onCallback(boolean isSuccess, int errorCode, String errorMsg, Integer data) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(result, articles);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * refresh is computed before the request so the background step knows whether this was a first
     * page. The hasMore value is saved in the user SharedPreferences under a key per circle, for
     * example "circle_member_42_hasMore" for circle 42, on the callback thread and only when the
     * response carries the field.
     */
    public static void getCircleMemberList(final int circleId, final ByteString cursor, final IResultListener<GetCircleMemberListRequestBase.ResponseInfo> listener) {
        final boolean refresh = cursor == null;
        GetCircleMemberListRequestUtil.GetCircleMemberList(circleId, cursor, new IResultListener<GetCircleMemberListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetCircleMemberListRequestBase.ResponseInfo result) {
                Logger.e("Danny", "getCircleMemberList:" + result.response.getCircleMemberListCount() + "_" + result.response.getHasMore());
                if (result.response.hasHasMore()) {
                    SharePreferenceManager.getInstance().getUserSP().putInt("circle_member_" + circleId + "_" + "hasMore", result.response.getHasMore());
                }
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh deletes every cached member row whose circle_id matches before
                        // inserting the new page. A SQLException is logged and the insert still
                        // goes ahead, so old rows may remain alongside the new ones.
                        if (refresh) {
                            try {
                                DeleteBuilder<CircleMemberModel, Integer> deleteBuilder = DatabaseHelper.getCircleMemberDao().deleteBuilder();
                                deleteBuilder.where().eq("circle_id", circleId);
                                deleteBuilder.delete();
                            } catch (SQLException e) {
                                Logger.e("Logger", "refresh delete circle member:" + circleId + " error:" + e.toString(), e);
                            }
                        }
                        // Each member becomes a row holding the circle id, uid and member flag.
                        // The uids are gathered so one fetchUserInfoList call can load the
                        // members' profiles; both calls pass a null callback, so nothing waits on
                        // them.
                        int itemCount = result.response.getCircleMemberListCount();
                        if (itemCount > 0) {
                            ArrayList<Long> userIdList = new ArrayList<>();
                            ArrayList<CircleMemberModel> circleMemberModelList = new ArrayList<>(itemCount);
                            for (int i = 0; i < itemCount; i++) {
                                CircleMemberModel circleMemberModel = new CircleMemberModel();
                                circleMemberModel.circleId = circleId;
                                circleMemberModel.userId = result.response.getCircleMemberList(i).getUid();
                                circleMemberModel.memberFlag = result.response.getCircleMemberList(i).getMemberFlag();
                                circleMemberModelList.add(circleMemberModel);
                                userIdList.add(circleMemberModel.userId);
                            }
                            DatabaseHelper.getCircleMemberDao().batchInsertOrUpdate(circleMemberModelList, null);
                            UserInfoManager.fetchUserInfoList(userIdList, null);
                        }

                        // When the response embeds circle info, its member and article counts
                        // overwrite the cached ones; a createOrUpdate failure is only logged, and
                        // the listener is still notified.
                        if (result.response.hasCircleInfo()) {
                            CircleInfoModel circleInfo = DatabaseHelper.getCircleInfoDao().query(result.response.getCircleInfo().getCircleId());
                            if (circleInfo == null) {
                                circleInfo = new CircleInfoModel(circleId);
                            }
                            circleInfo.articleNum = result.response.getCircleInfo().getArticleNum();
                            circleInfo.memberNum = result.response.getCircleInfo().getUserNum();

                            try {
                                DatabaseHelper.getCircleInfoDao().createOrUpdate(circleInfo);
                            } catch (SQLException e) {
                                Logger.e("Logger", e.toString(), e);
                            }
                        }

                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Pins an article, sending the GM request when gmAction is true and the regular one otherwise;
     * both send 2 as their second argument. On success, the article detail is fetched again with a
     * null listener so cached article data picks up the change. The raw casts let one
     * BaseResponseInfo listener serve both request utilities.
     */
    public static void topArticle(final Common.ArticleKey articleKey, boolean gmAction) {
        IResultListener<BaseResponseInfo> listener = new IResultListener<BaseResponseInfo>() {
            @Override
            public void onSuccess(BaseResponseInfo result) {
                CustomToastView.showToastView("推荐成功");
                ArticleDataManager.getArticleDetail(articleKey, null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                CustomToastView.showToastView("推荐失败:" + errorCode + " " + errorMsg);
            }
        };
        if (gmAction) {
            GMTopCircleArticleRequestUtil.GMTopCircleArticle(articleKey, 2, (IResultListener) listener);
        } else {
            TopCircleArticleRequestUtil.TopCircleArticle(articleKey, 2, (IResultListener) listener);
        }
    }

    /**
     * The reverse of topArticle, with the same GM choice, toast reporting and detail refetch, but
     * no extra numeric argument.
     */
    public static void cancelTopArticle(final Common.ArticleKey articleKey, boolean gmAction) {
        IResultListener<BaseResponseInfo> listener = new IResultListener<BaseResponseInfo>() {
            @Override
            public void onSuccess(BaseResponseInfo result) {
                CustomToastView.showToastView("取消推荐成功");
                ArticleDataManager.getArticleDetail(articleKey, null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                CustomToastView.showToastView("取消推荐失败:" + errorCode + " " + errorMsg);
            }
        };
        if (gmAction) {
            GMCancelTopCircleArticleRequestUtil.GMCancelTopCircleArticle(articleKey, (IResultListener) listener);
        } else {
            CancelTopCircleArticleRequestUtil.CancelTopCircleArticle(articleKey, (IResultListener) listener);
        }
    }

    /**
     * Sends the owner delete request and, only on success, removes the article from the local
     * database through ArticleDataManager; failures only show a toast with the code and message.
     */
    public static void deleteArticle(final Common.ArticleKey articleKey) {
        CircleOwnerDeleteArticleRequestUtil.CircleOwnerDeleteArticle(articleKey, new IResultListener<CircleOwnerDeleteArticleRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CircleOwnerDeleteArticleRequestBase.ResponseInfo result) {
                ArticleDataManager.deleteArticleFromDbAfterSuccess(articleKey);
                CustomToastView.showToastView("删除圈子文章成功");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                CustomToastView.showToastView("删除圈子文章失败:" + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * The non-GM path sends the same owner delete request as deleteArticle. On success, though, it
     * refetches the article detail instead of deleting local rows, so cached data is refreshed
     * from the server.
     */
    public static void removeArticleFromCircle(final Common.ArticleKey articleKey, boolean gm) {
        IResultListener<BaseResponseInfo> listener = new IResultListener<BaseResponseInfo>() {
            @Override
            public void onSuccess(BaseResponseInfo result) {
                CustomToastView.showToastView("从圈子中移除成功");
                ArticleDataManager.getArticleDetail(articleKey, null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                CustomToastView.showToastView("从圈子中移除失败:" + errorCode + " " + errorMsg);
            }
        };
        if (gm) {
            GMDeleteCircleArticleRequestUtil.GMDeleteCircleArticle(articleKey, (IResultListener) listener);
        } else {
            CircleOwnerDeleteArticleRequestUtil.CircleOwnerDeleteArticle(articleKey, (IResultListener) listener);
        }
    }

}
