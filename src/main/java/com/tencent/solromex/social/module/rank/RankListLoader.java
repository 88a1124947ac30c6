/*
 * Keeps a local copy of each group rank list in step with the server. Each load method sends its
 * request through RankProtocolUtil and returns the rows already in the database without waiting
 * for the answer, so callers get the stored list first and the server's list later through the
 * listener. A successful answer goes through saveAndNotify, which turns the server entries into
 * models on the thread pool, deletes that list's old rows, inserts the new ones and then posts
 * them to the listener on the UI thread. A failure goes through notifyError. The grade-level and
 * call lists are keyed by type and group, and the hero list also by hero.
 */
package com.tencent.solromex.social.module.rank;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.rank.RankInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.rank.GetGroupCallRankRequest;
import com.tencent.solromex.social.core.protocol.request.rank.GetGroupGradeLevelRankRequest;
import com.tencent.solromex.social.core.protocol.request.rank.GetGroupHeroRankRequest;
import com.tencent.solromex.social.core.protocol.request.util.RankProtocolUtil;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Rank;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a group's rank lists: each load returns the rows stored for that list at once and asks the
 * server for the list; the answer replaces the stored rows and reaches the listener on the UI
 * thread. Errors reach the listener and leave the stored rows as they are.
 */
public class RankListLoader {
    private static final String TAG = "RankListLoader";

    public static List<RankInfoModel> loadGroupGradeLevelRank(final long groupId, final IResultListener<List<RankInfoModel>> listener) {
        RankProtocolUtil.getGroupGradeLevelRankList(groupId, new IResultListener<GetGroupGradeLevelRankRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetGroupGradeLevelRankRequest.ResponseInfo result) {
                // A missing result or response gives a null list, which saveAndNotify treats as
                // empty, so the stored rows of this list are deleted and the listener receives an
                // empty list.
                List<Rank.RankInfo> list = result != null && result.response != null ? result.response.getRankListList() : null;
                // Hero id 0 is passed because this list is not split by hero; the delete in
                // saveAndNotify then matches on type and group only.
                saveAndNotify(RankInfoModel.TableRankType.kGroupGradeLevelRankRank, groupId, 0, list, listener);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyError(errorCode, errorMessage, listener);
            }
        });
        // Runs as soon as the request is sent, without waiting for the answer; the rows returned
        // are whatever the database holds at this point.
        return DatabaseHelper.getRankInfoDao().queryRankList(RankInfoModel.TableRankType.kGroupGradeLevelRankRank, groupId);
    }

    public static List<RankInfoModel> loadGroupCallRank(final long groupId, final IResultListener<List<RankInfoModel>> listener) {
        RankProtocolUtil.getGroupCallRankList(groupId, new IResultListener<GetGroupCallRankRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetGroupCallRankRequest.ResponseInfo result) {
                List<Rank.RankInfo> list = result != null && result.response != null ? result.response.getRankListList() : null;
                saveAndNotify(RankInfoModel.TableRankType.kGroupCallRank, groupId, 0, list, listener);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyError(errorCode, errorMessage, listener);
            }
        });
        return DatabaseHelper.getRankInfoDao().queryRankList(RankInfoModel.TableRankType.kGroupCallRank, groupId);
    }

    public static List<RankInfoModel> loadGroupHeroRank(final long groupId, final int heroId, final IResultListener<List<RankInfoModel>> listener) {
        RankProtocolUtil.getGroupHeroRankList(groupId, heroId, new IResultListener<GetGroupHeroRankRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetGroupHeroRankRequest.ResponseInfo result) {
                List<Rank.RankInfo> list = result != null && result.response != null ? result.response.getRankListList() : null;
                // Unlike the other two lists, the real heroId is stored with each row and used in
                // the delete, so refreshing one hero's list leaves other heroes' rows of the same
                // group in place.
                saveAndNotify(RankInfoModel.TableRankType.kGroupHeroRank, groupId, heroId, list, listener);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyError(errorCode, errorMessage, listener);
            }
        });
        // The hero list is read by group and hero, matching the rows saveAndNotify writes for it.
        return DatabaseHelper.getRankInfoDao().queryRankList(groupId, heroId);
    }

    /**
     * Replaces the stored rows of this list (type, group and, for the hero list, hero) with the
     * server's, off the UI thread, then hands the new rows to the listener.
     */
    private static void saveAndNotify(final RankInfoModel.TableRankType type, final long groupId, final int heroId,
                                      final List<Rank.RankInfo> rankInfos, final IResultListener<List<RankInfoModel>> listener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Models are built here on the pool thread; entries for which getItem returns null
                // are skipped, so the list handed on may be shorter than the server's.
                final List<RankInfoModel> models = new ArrayList<>();
                if (rankInfos != null) {
                    for (Rank.RankInfo info : rankInfos) {
                        RankInfoModel model = RankInfoModel.getItem(type, groupId, 0, heroId, info);
                        if (model != null) {
                            models.add(model);
                        }
                    }
                }
                RankInfoModel.RankInfoDao dao = DatabaseHelper.getRankInfoDao();
                try {
                    DeleteBuilder<RankInfoModel, Long> deleteBuilder = dao.deleteBuilder();
                    // For example, saving hero 5 of group 10 removes only rows with the hero rank
                    // type, group 10 and hero 5.
                    if (type == RankInfoModel.TableRankType.kGroupHeroRank) {
                        deleteBuilder.where().eq(RankInfoModel.RANK_TYPE, type.getNumber()).and().eq(RankInfoModel.GROUP_ID, groupId)
                                .and().eq(RankInfoModel.HERO_ID, heroId);
                    } else {
                        deleteBuilder.where().eq(RankInfoModel.RANK_TYPE, type.getNumber()).and().eq(RankInfoModel.GROUP_ID, groupId);
                    }
                    dao.delete(deleteBuilder.prepare());
                } catch (Exception e) {
                    // A failed delete is only logged: the new rows are still inserted, so old rows
                    // that the new ones do not overwrite may stay.
                    Logger.e(TAG, "delete old rank rows failed " + type, e);
                }
                dao.insertOrUpdateAll(models);
                if (listener != null) {
                    // The listener is called on the UI thread, after the delete and insert have
                    // run, with the models just written.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(models);
                        }
                    });
                }
            }
        });
    }

    private static void notifyError(final int errorCode, final String errorMessage, final IResultListener<List<RankInfoModel>> listener) {
        // Every error is logged, even with no listener; the stored rows are not touched here, so
        // the list returned by the load call stays the latest local copy.
        Logger.e(TAG, "load rank error " + errorCode + " " + errorMessage);
        if (listener != null) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    listener.onError(errorCode, errorMessage);
                }
            });
        }
    }
}
