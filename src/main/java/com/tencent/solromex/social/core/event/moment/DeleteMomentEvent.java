/*
 * Event listing the article keys to delete, each an author uid plus an article id; subscribers
 * test each shown item with match. The constructors take one uid and id pair, one key or a list,
 * and ignore null input, so the list is never null, though it may be empty.
 */
package com.tencent.solromex.social.core.event.moment;

import solromex.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除邻家动态事件.
 */
public class DeleteMomentEvent {
    public ArrayList<Common.ArticleKey> articleKeyList = new ArrayList<Common.ArticleKey>();

    public DeleteMomentEvent(long authorUid, long articleId) {
        articleKeyList.add(Common.ArticleKey.newBuilder().setAuthorUid(authorUid).setArticleId(articleId).build());
    }

    public DeleteMomentEvent(Common.ArticleKey articleKey) {
        if (articleKey != null) {
            articleKeyList.add(articleKey);
        }
    }

    /**
     * Copies the elements into this event's own list, so later changes to the caller's list do not
     * alter the event.
     */
    public DeleteMomentEvent(List<Common.ArticleKey> articleKeyList) {
        if (articleKeyList != null) {
            this.articleKeyList.addAll(articleKeyList);
        }
    }

    /**
     * Compares author uid and article id instead of using equals, so separately built keys with
     * the same pair still match. A null key or an empty list gives false. Example: a list holding
     * (7, 42) matches a key (7, 42) but not (7, 43).
     */
    public boolean match(Common.ArticleKey articleKey) {
        if (articleKey == null || articleKeyList.size() == 0) {
            return false;
        }
        for (Common.ArticleKey key : articleKeyList) {
            if (key.getAuthorUid() == articleKey.getAuthorUid() && key.getArticleId() == articleKey.getArticleId()) {
                return true;
            }
        }
        return false;
    }
}
