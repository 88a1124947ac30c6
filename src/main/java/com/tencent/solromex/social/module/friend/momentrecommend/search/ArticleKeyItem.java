/*
 * Pairs an article key with a title and an int type; the constructor sets all three public fields.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import solromex.Common;

public class ArticleKeyItem {
    public String title;
    public Common.ArticleKey articleKey;
    public int type;

    public ArticleKeyItem(Common.ArticleKey articleKey, String title, int type) {
        this.articleKey = articleKey;
        this.title = title;
        this.type = type;
    }
}
