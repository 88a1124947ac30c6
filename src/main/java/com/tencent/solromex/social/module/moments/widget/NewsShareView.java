/*
 * Shows a shared news item by inflating the chat's news layout once and rebinding it on each
 * render. The card is shown only when the article holds a normal article with news content; any
 * other article, or none, hides it. It has no click handling of its own.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.View;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.module.chat.view.message.normal.NewsShareMessage;

import solromex.Article;

/**
 * Card row of a moment that shares a news item: thumbnail, video flag and title, drawn with the
 * chat's news-share layout.
 */
public class NewsShareView extends MomentDisplayPage {

    private View newsView;

    public NewsShareView(Context context) {
        super(context);
    }

    @Override
    protected void createLayout() {
        newsView = NewsShareMessage.inflateView(getContext());
        addView(newsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void renderArticle(ArticleDetailModel article, FeedScene scene) {
        // A null article or null content both fall into the GONE branch below.
        Article.ArticleContent content = article != null ? article.getArticleContent() : null;
        // The checks run in order so each getter is reached only when the level above it exists.
        if (content == null || !content.hasNormalArticle() || !content.getNormalArticle().hasNewsContent()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        NewsShareMessage.bindNews(getContext(), newsView, content.getNormalArticle().getNewsContent());
    }
}
