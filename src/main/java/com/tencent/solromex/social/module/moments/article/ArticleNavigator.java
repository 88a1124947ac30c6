/*
 * Sends a home-feed item to the right screen, and gets or creates the article key that
 * ArticleDataManager.toggleLike is called with. An ArticleTarget can hold a NewsListItem, an
 * ArticleDetailModel, or both. wrapTarget fills it and createNewsEntry wraps it in a
 * VideoViewManager.ArticleHolder. Each open method acts only when ActivityManager's current
 * activity is a BaseFragmentActivity and the fields it needs are non-null; otherwise it does
 * nothing. openNewsItem prefers the news item over the article. cacheArticle uses the article's
 * own key when there is one, else builds a key from the news item.
 */
package com.tencent.solromex.social.module.moments.article;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.common.primitives.UnsignedLong;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;
import com.tencent.solromex.social.module.news.VideoListFragment;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;

import solromex.Common;

/**
 * 首页文章统一跳转标准
 */
public class ArticleNavigator {



    /**
     * Carrier for one feed entry; either field may be null, and the open and cache methods pick
     * their path by which one is set.
     */
    public static class ArticleTarget {
        /**
         * Set by wrapTarget whenever a non-null news item is wrapped.
         */
        public NewsListItem newsItem;
        /**
         * Null for news items with a zero articleId or author uid, and possibly null even when
         * both are non-zero, if no stored detail is found.
         */
        public ArticleDetailModel article;
    }

    /**
     * 动态
     */
    public static void openArticle(ArticleTarget target) {
        Activity top = ActivityManager.getInstance().currentActivity();

        if (top != null && target != null && target.article != null && top instanceof BaseFragmentActivity) {
            // The key is built from the article's author uid and article id; the video list is
            // then opened with those same two values and no feed scene.
            Common.ArticleKey key = Common.ArticleKey.newBuilder()
                    .setAuthorUid(target.article.authorUid)
                    .setArticleId(target.article.articleId)
                    .build();
            VideoListFragment.open(BaseFragmentActivity.sTopActivity, key.getArticleId(), key.getAuthorUid(), MomentDisplayPage.FeedScene.none);
        }
    }
    public static void openArticleDetail(ArticleTarget target) {
        Activity top = ActivityManager.getInstance().currentActivity();

        if (top != null && target != null && target.article != null && top instanceof BaseFragmentActivity) {
            ArticleDetailModel mArticle = target.article;

            // Unlike openArticle, this path opens a chat page seeded with the article's author uid
            // and id instead of the video list.
            Bundle chatArgs = ChatFragment.buildArticleChatArgs(mArticle.authorUid, mArticle.articleId);
            ChatFragment.startChat(BaseFragmentActivity.sTopActivity, chatArgs);
        }
    }

    /**
     * 普通资讯或视频资讯
     */
    public static void openNewsItem(ArticleTarget target) {
        Activity top = ActivityManager.getInstance().currentActivity();
        if (top != null && target != null && top instanceof BaseFragmentActivity) {
            if (target.newsItem != null) {
                // Any video held by the shared VideoViewManager is exited before either page
                // opens, so no player is left running behind the new page.
                VideoViewManager.getInstance().exitVideoDirectly();
                NewsListItem newsItem = target.newsItem;
                // Plain news is an item with no video id and type "0"; it goes to the news
                // browser. Every other item, including type "0" with a video id, goes to the video
                // comment page.
                if (TextUtils.isEmpty(target.newsItem.sVID) && TextUtils.equals(target.newsItem.type, "0")) {
                    NewsStatisticReporter.getInstance().onNewsDetailIn(newsItem);
                    // UnsignedLong(...).longValue() hands docid on as a signed long with the same
                    // 64 bits, and req_time is multiplied by 1000, so 120 becomes 120000.
                    StartFragment.launchNewsBrower(newsItem.articleAuthorUid, newsItem.articleId, UnsignedLong.valueOf(newsItem.docid).longValue(),
                            newsItem.id_news, newsItem.sTitle, newsItem.sCoverMap_One, newsItem.sAuthor,
                            Long.valueOf(newsItem.req_time) * 1000, (BaseFragmentActivity) top);
                } else {
                    NewsVideoCommentFragment.startWithFields(newsItem.articleAuthorUid, newsItem.articleId, UnsignedLong.valueOf(newsItem.docid).longValue(),
                            newsItem.id_news, newsItem.sTitle, newsItem.sCoverMap_One, newsItem.sVID, newsItem.vH, newsItem.vW, newsItem.sAuthor,
                            Long.valueOf(newsItem.req_time) * 1000, (BaseFragmentActivity) top);
                }
            } else if (target.article != null) {
                VideoViewManager.getInstance().exitVideoDirectly();
                MomentDetailFragment.open(target.article.authorUid, target.article.articleId, true, (BaseFragmentActivity) top);
            }
        }
    }

    public static void cacheArticle(ArticleTarget target) {
        if (target != null) {
            if (target.article != null) {
                // Article targets already hold a key; no callback is passed, so the result of the
                // call is not observed here.
                ArticleDataManager.toggleLike(target.article.getArticleKey(), null);
            } else if (target.newsItem != null) {
                // An articleId of 0 means the news item has no linked article yet; a local one is
                // got or created, and if that yields null, no call is made.
                if (target.newsItem.articleId == 0L) {
                    Common.ArticleKey key1 = buildArticleKey(target.newsItem);
                    if (key1 != null) {
                        ArticleDataManager.toggleLike(key1, null);
                    }
                } else {
                    Common.ArticleKey key = Common.ArticleKey.newBuilder()
                            .setArticleId(target.newsItem.articleId)
                            .setAuthorUid(target.newsItem.articleAuthorUid)
                            .build();

                    ArticleDataManager.toggleLike(key, null);
                }

            }
        }
    }

    /**
     * Returns null for a null item or when ArticleDataManager creates no model. Plain news is
     * created as kind 1 with no video detail, and anything else as kind 2 with a video detail
     * built from the item's id, scaled time, video id, author, width and height.
     */
    private static Common.ArticleKey buildArticleKey(NewsListItem item) {
        Common.ArticleKey result = null;
        if (item != null) {
            String authName = item.sAuthor;
            long startTime = Long.valueOf(item.req_time) * 1000;
            if (TextUtils.isEmpty(item.sVID) && TextUtils.equals(item.type, "0")) {
                ArticleDetailModel articleDetailModel = ArticleDataManager.getOrCreateArticleFromNews(UnsignedLong.valueOf(item.docid).longValue(),
                        item.id_news, item.sTitle, item.sCoverMap_One,authName, startTime, 1, null);
                if (articleDetailModel != null) {
                    result = articleDetailModel.getArticleKey();
                }
            } else {
                ArticleDetailModel articleDetailModel = ArticleDataManager.getOrCreateArticleFromNews(UnsignedLong.valueOf(item.docid).longValue(),
                        item.id_news, item.sTitle, item.sCoverMap_One,authName, startTime,
                        2, ArticleDataManager.buildNewsVideoDetail(item.id_news, Long.valueOf(item.req_time) * 1000, item.sVID, item.sAuthor, item.vW, item.vH));
                if (articleDetailModel != null) {
                    result = articleDetailModel.getArticleKey();
                }
            }
        }
        return result;
    }


    /**
     * Three cases: a null item gives an article-only target from model. An item with a zero
     * articleId or author uid gives a news-only target and ignores model. Otherwise both are set,
     * with model looked up by makeUpId(authorUid, articleId) when none is passed.
     */
    private static ArticleTarget wrapTarget(NewsListItem item, ArticleDetailModel model) {
        if (item != null) {
            if (item.articleId == 0 || item.articleAuthorUid == 0) {
                ArticleTarget target = new ArticleTarget();
                target.newsItem = item;
                return target;
            } else {
                ArticleDetailModel article_model = model;
                if (article_model == null) {
                    article_model = ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(item.articleAuthorUid, item.articleId));
                }
                ArticleTarget target = new ArticleTarget();
                target.article = article_model;
                target.newsItem = item;
                return target;
            }

        } else {
            ArticleTarget target = new ArticleTarget();
            target.article = model;
            return target;
        }
    }

    /**
     * Entry point for building a holder; the wrapping rules above decide which fields the holder's
     * target carries.
     */
    public static VideoViewManager.ArticleHolder createNewsEntry(NewsListItem item, ArticleDetailModel model) {
        ArticleTarget target = wrapTarget(item, model);
        VideoViewManager.ArticleHolder entry = new VideoViewManager.ArticleHolder();
        entry.item = target;
        return entry;
    }
}
