package com.tencent.solromex.social.module.moments;

import android.util.Log;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.IncreaseArticleViewsRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.IncreaseArticleViewsRequestUtil;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;

import solromex.Article.ViewsType;
import solromex.Common.ArticleKey;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Buffers article view reports and sends them in batches, deduplicated per feed scene, so each
 * article counts once per feed instance until that feed is cleared.
 */
public class MomentArticleViewReporter {

    /**
     * Per-feed record of keys already counted; an entry lives until clearType or removeKey drops
     * it, after which the same article can be counted again.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ArticleKey>> keyedArticleKeys = new ConcurrentHashMap<>();
    private CopyOnWriteArrayList<ArticleKey> viewKeys = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ArticleKey> detailKeys = new CopyOnWriteArrayList<>();

    private static MomentArticleViewReporter sInstance;

    public static synchronized MomentArticleViewReporter getInstance() {
        if (sInstance == null) {
            sInstance = new MomentArticleViewReporter();
        }
        return sInstance;
    }

    /**
     * Below this many pending keys, recordView leaves them queued; only a background event sends a
     * partial batch.
     */
    private final int batchSize = 20;

    private MomentArticleViewReporter() {
        // Registered for the process lifetime; onEvent below flushes everything when the app goes
        // to the background.
        EventBus.getDefault().register(this);
    }

    /**
     * Counts one view of an article in a feed scene; detail views and list views go to separate
     * queues reported with different ViewsType values.
     */
    public synchronized void recordView(MomentDisplayPage.FeedScene type, ArticleDetailModel model) {
        if (type == null || model == null) {
            return;
        }

        ArticleKey articleKey  = model.getArticleKey();

        String typeKey = type.name();
        // Circle, tag-group and personal feeds are keyed per circle, tag or author, so the same
        // article seen in two circles counts twice.
        if (type == MomentDisplayPage.FeedScene.circle_hot
                || type == MomentDisplayPage.FeedScene.circle_latest) {
            typeKey = buildKey(type, model.circleId);
        } else if (type == MomentDisplayPage.FeedScene.tag_group_hot
                || type == MomentDisplayPage.FeedScene.tag_group_latest) {
            typeKey = buildKey(type, model.tagId);
        } else if (type == MomentDisplayPage.FeedScene.personal) {
            typeKey = buildKey(type, model.authorUid);
        }

        // recordView holds the instance lock, so the first view of a new scene key creates only
        // one list.
        CopyOnWriteArrayList<ArticleKey> typeKeys = keyedArticleKeys.get(typeKey);
        if (typeKeys == null) {
            typeKeys = new CopyOnWriteArrayList<>();
            keyedArticleKeys.put(typeKey, typeKeys);
        }
        if (!typeKeys.contains(articleKey)) {
            typeKeys.add(articleKey);
            if (type == MomentDisplayPage.FeedScene.detail) {
                detailKeys.add(articleKey);
            } else {
                viewKeys.add(articleKey);
            }
        }

        flush(false);
    }

    /**
     * Ids of zero or below fall back to the bare scene name, so clearType, which passes 0, removes
     * only the unscoped key for that scene.
     */
    private String buildKey(MomentDisplayPage.FeedScene type, long id) {
        if (id <= 0) {
            return type.name();
        }

        return type.name() + "_" + id;
    }

    public void clearType(MomentDisplayPage.FeedScene type) {
        removeKey(type, 0);
    }

    public void removeKey(MomentDisplayPage.FeedScene type, long id) {
        String typeKey = buildKey(type, id);
        keyedArticleKeys.remove(typeKey);
    }

    /**
     * With all=false, sends full batches of batchSize only; with all=true, drains each queue
     * completely, the last batch possibly smaller. For example, 45 list keys with all=true go out
     * as 20, 20 and 5.
     */
    private synchronized void flush(boolean all) {
        while (viewKeys.size() >= (all ? 1 : batchSize)) {
            int sbSize = viewKeys.size() < batchSize ? viewKeys.size() : batchSize;
            // subList(...).clear() removes the sent keys from the head of the queue, so the loop
            // always advances; reportViews must take what it needs from the list before that clear
            // runs.
            List<ArticleKey> submitKeys = viewKeys.subList(0, sbSize);
            reportViews(solromex.Article.ViewsType.kViewsTypeList, submitKeys);
            submitKeys.clear();
        }

        while (detailKeys.size() >= (all ? 1 : batchSize)) {
            int sbSize = detailKeys.size() < batchSize ? detailKeys.size() : batchSize;
            List<ArticleKey> submitKeys = detailKeys.subList(0, sbSize);
            reportViews(solromex.Article.ViewsType.kViewsTypeDetail, submitKeys);
            submitKeys.clear();
        }
    }

    public void onEvent(AppBecomeBackgroundEvent event) {
        flush(true);
    }

    private void reportViews(ViewsType viewsType, List<ArticleKey> articleKeys) {
        IncreaseArticleViewsRequestUtil.IncreaseArticleViews(articleKeys, viewsType, new IResultListener<IncreaseArticleViewsRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(IncreaseArticleViewsRequestBase.ResponseInfo responseInfo) {
                Log.d("log", "report success");

            }

            @Override
            public void onError(int errCode, String errMsg) {
                Log.d("log", "report success");

            }
        });
    }
}
