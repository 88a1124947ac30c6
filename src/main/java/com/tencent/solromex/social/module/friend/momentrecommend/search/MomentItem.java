/*
 * One adapter row: an article, a title passed to highlight, and a type read as 1 for moment or 2
 * for news.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;

public class MomentItem {
    public String title;
    public ArticleDetailModel article;
    public int type;

    public MomentItem(ArticleDetailModel article, String title, int type) {
        this.article = article;
        this.title = title;
        this.type = type;
    }
}
