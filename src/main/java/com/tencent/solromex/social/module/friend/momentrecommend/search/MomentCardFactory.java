/*
 * Maps articles to card kinds and card kinds to MomentCard instances, and turns highlighted search
 * text into coloured text. The adapter passes the number from getCardType back into create as the
 * view type.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.tools.ColorPhrase;
import com.tencent.solromex.social.core.tools.ResUtils;

import solromex.Article;

class MomentCardFactory {
    /**
     * Card numbers are 1 image, 2 audio, 3 video and 4 news; any other value, 0 included, gets an
     * EmptyCardHolder.
     */
    public static MomentCard create(int type) {
        if (type == 2) {
            return new AudioCardHolder();
        } else if (type == 3) {
            return new VideoCardHolder();
        } else if (type == 1) {
            return new ImageCardHolder();
        } else if (type == 4) {
            return new NewsCardHolder();
        } else {
            return new EmptyCardHolder();
        }
    }

    /**
     * Returns 0 when the content or normal article is missing. Article types 2 and 3 both give the
     * audio card and type 4 the video card. Any other type gets the image card if it has pictures,
     * else 0, so this never returns 4.
     */
    public static int getCardType(ArticleDetailModel article) {
        Article.ArticleContent articleContent = article.getArticleContent();
        if (articleContent == null || articleContent.getNormalArticle() == null) {
            return 0;
        }

        Article.NormalArticle normalArticle = articleContent.getNormalArticle();

        if (article.type == 2) {
            return 2;
        }
        if (article.type == 3) {
            return 2;
        }
        if (article.type == 4) {
            return 3;
        }

        if (normalArticle.getPicListCount() > 0) {
            return 1;
        }

        return 0;
    }

    public static CharSequence highlight(String input) {
        // <em> tags become separator characters so ColorPhrase can color the enclosed text
        String index = input.replaceAll("<em>", "\u0fe0").replaceAll("</em>", "\u0fe1");
        // Entity decoding runs after the tag swap, so an escaped "&lt;em&gt;" becomes literal text
        // and does not become a highlight marker.
        index = index.replaceAll("&quot;", "\"").replaceAll("&lt;", "<").replaceAll("&#039;", "'").replaceAll("&gt;", ">");
        try {
            // Text between the markers gets the inner colour and the rest gets the outer colour.
            return ColorPhrase.from(index).withSeparator("\u0fe0\u0fe1").innerColor(ResUtils.sAppTxtColor_1).outerColor(ResUtils.sAppTxtColor_6).format();
        } catch (Exception e) {
            // If formatting throws, the markers are stripped and the decoded text is returned
            // without colour.
            return index.replaceAll("\u0fe0", "").replaceAll("\u0fe1", "");
        }
    }
}
