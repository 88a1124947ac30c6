package com.tencent.solromex.social.module.moments;

import android.os.Looper;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ReadedRecommendArticleModel;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.zennoren.lib.thread.ThreadPool;

import solromex.ArticleFeeds.RecommendArticleInfo;
import solromex.Common.ArticleKey;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Orders recommended articles so unread ones come first and read ones after, oldest read first,
 * based on read records kept in the database.
 */
public class MomentRecommendSortLogic {

    private volatile static MomentRecommendSortLogic instance;

    public static MomentRecommendSortLogic getInstance() {
        if (instance == null) {
            synchronized (MomentRecommendSortLogic.class) {
                if (instance == null) {
                    instance = new MomentRecommendSortLogic();
                }
            }
        }
        return instance;
    }

    private ConcurrentHashMap<String, ReadedRecommendArticleModel> readedRecords = new ConcurrentHashMap<>();

    private volatile boolean loaded = false;

    private MomentRecommendSortLogic() {

    }

    /**
     * On the first call, the read records are loaded on a pool thread and the method then calls
     * itself again, so articles are sorted in place off the caller's thread; the callback always
     * runs on the UI thread.
     */
    public void sortRecommendList(final List<RecommendArticleInfo> articles,
                                  final ICallback<List<RecommendArticleInfo>> callback) {
        if (!loaded) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    MomentRecommendSortLogic.this.loadReaded();
                    sortRecommendList(articles, callback);
                }
            });
        } else {
            // Sorts the caller's list in place, so the list must be mutable; Collections.sort is
            // stable, so unread articles keep their incoming order.
            Collections.sort(articles, recommendComparator);
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                callback.onCallback(true, 0, "success", articles);
            } else {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallback(true, 0, "success", articles);
                    }
                });
            }
        }

    }

    /**
     * The read time is taken at call time, not when the pool task runs; the memory map is updated
     * only when already loaded, because a later load reads the row back from the database anyway.
     */
    public void markReaded(final ArticleKey articleKey) {
        final long now = System.currentTimeMillis();
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ReadedRecommendArticleModel model = new ReadedRecommendArticleModel();
                model.id = ArticleDetailModel.makeUpId(articleKey.getAuthorUid(), articleKey.getArticleId());
                model.authorId = articleKey.getAuthorUid();
                model.articleId = articleKey.getArticleId();
                model.readedTime = now;

                DatabaseHelper.getReadedRecommendArticleDao().insertOrUpdate(model);
                if (loaded) {
                    readedRecords.put(model.id, model);
                }
            }
        });
    }

    /**
     * Clears, then refills, the map; a sort running at the same moment can see a partly filled
     * map.
     */
    private void loadReaded() {
        readedRecords.clear();
        List<ReadedRecommendArticleModel> models = DatabaseHelper.getReadedRecommendArticleDao().queryAllValid();
        for (ReadedRecommendArticleModel model : models) {
            readedRecords.put(model.id, model);
        }

        loaded = true;
    }

    /**
     * Deletes every row read at or before the time of the record returned by queryLastValid, that
     * record included, then reloads the map so the removed entries stop affecting sort order.
     */
    public void deleteOldRecords() {
        ReadedRecommendArticleModel oldestModel = DatabaseHelper.getReadedRecommendArticleDao().queryLastValid();
        if (oldestModel != null) {
            DeleteBuilder<ReadedRecommendArticleModel, String>
                    keyValueDeleteBuilder = DatabaseHelper.getReadedRecommendArticleDao().deleteBuilder();

            try {
                keyValueDeleteBuilder.where()
                        .le("readed_time", oldestModel.readedTime);

                keyValueDeleteBuilder.delete();

                loadReaded();
            } catch (Exception exp) {
                Logger.e("MomentRecommendSortLogic", "delete failed", exp);
            }
        }
    }

    /**
     * Forces the next sortRecommendList to reload read records from the database.
     */
    public void invalidate() {
        loaded = false;
        readedRecords.clear();
    }

    private Comparator<RecommendArticleInfo> recommendComparator = new Comparator<RecommendArticleInfo>() {
        @Override
        public int compare(RecommendArticleInfo o1, RecommendArticleInfo o2) {
            return compareArticles(o1, o2);
        }

        public int compareArticles(RecommendArticleInfo o1, RecommendArticleInfo o2) {

            String id1 = ArticleDetailModel.makeUpId(o1.getArticleKey().getAuthorUid(), o1.getArticleKey().getArticleId());
            String id2 = ArticleDetailModel.makeUpId(o2.getArticleKey().getAuthorUid(), o2.getArticleKey().getArticleId());

            ReadedRecommendArticleModel model1 = readedRecords.get(id1);
            ReadedRecommendArticleModel model2 = readedRecords.get(id2);
            // A read article sorts after an unread one; two unread articles compare equal, so
            // their relative order is kept.
            if (model1 != null && model2 == null) {
                return 1;
            } else if (model1 == null && model2 != null) {
                return -1;
            } else if (model1 == null && model2 == null) {
                return 0;
            } else {
                return model1.readedTime < model2.readedTime ? -1 : model1.readedTime > model2.readedTime ? 1 : 0;
            }
        }
    };
}
