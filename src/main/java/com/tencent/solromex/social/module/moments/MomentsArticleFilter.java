package com.tencent.solromex.social.module.moments;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;

import solromex.Article;

/**
 * What an article's content is, for the part widgets that pick what to draw: a voice of the
 * author (audio), a song slice, or a video or a shared page/news whose pictures are not a plain
 * picture post.
 */
public class MomentsArticleFilter {

    private static Article.NormalArticle normalArticle(ArticleDetailModel article) {
        if (article == null || article.getArticleContent() == null) {
            return null;
        }
        return article.getArticleContent().getNormalArticle();
    }

    /**
     * A voice the author recorded.
     */
    public static boolean isSelfVoiceArticle(ArticleDetailModel article) {
        Article.NormalArticle normal = normalArticle(article);
        return normal != null && normal.hasAudioMsg();
    }

    /**
     * A slice of a song.
     */
    public static boolean isOtherVoiceArticle(ArticleDetailModel article) {
        Article.NormalArticle normal = normalArticle(article);
        return normal != null && normal.hasMusicSliceMsg();
    }

    /**
     * Pictures that are the cover of a voice post, not a picture post.
     */
    public static boolean isSpecialImageArticle(ArticleDetailModel article) {
        return isSelfVoiceArticle(article) || isOtherVoiceArticle(article);
    }

    /**
     * A video or a shared web page or news, drawn by their own widgets.
     */
    public static boolean isSpecialContentArticle(ArticleDetailModel article) {
        Article.NormalArticle normal = normalArticle(article);
        return normal != null && (normal.hasVideoMsg() || normal.hasWebpageShareMsg() || normal.hasNewsShareMsg() || normal.hasNewsContent());
    }
}
