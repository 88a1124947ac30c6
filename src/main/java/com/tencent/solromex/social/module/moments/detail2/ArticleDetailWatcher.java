/*
 * Keeps one database observer on the article-detail table, limited to the row whose id is built
 * from the watched key, and forwards the first changed row to the listener. Nothing is reported
 * until setArticleKey has registered the observer. A later key first unregisters the observer and
 * then registers it again with the new constraint.
 */
package com.tencent.solromex.social.module.moments.detail2;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;

import java.util.ArrayList;

import solromex.Common;

/**
 * Watches the stored detail of one article (likes, comments, deletion) and tells its listener
 * each time it is written. A new key replaces the article watched.
 */
public class ArticleDetailWatcher {

    private final ArticleDetailListener listener;
    private Common.ArticleKey articleKey;

    private IDBObserver<ArticleDetailModel> observer = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> changedList) {
            // Only the first changed row is passed on, because the constraint limits changes to a
            // single id.
            if (listener != null && changedList != null && changedList.size() > 0) {
                listener.onDetailChanged(changedList.get(0));
            }
        }

        @Override
        public void onDelete() {
        }
    };

    public ArticleDetailWatcher(ArticleDetailListener listener) {
        this.listener = listener;
    }

    public void setArticleKey(Common.ArticleKey articleKey) {
        // A null key or the same key keeps the current registration, so repeated calls do not
        // register twice.
        if (articleKey == null || articleKey.equals(this.articleKey)) {
            return;
        }
        // The same observer instance is reused, so it must be removed before it is registered with
        // a new constraint.
        if (this.articleKey != null) {
            DatabaseHelper.getArticleDetailDao().unregisterObserver(observer);
        }
        this.articleKey = articleKey;
        DatabaseHelper.getArticleDetailDao().registerObserver(observer,
                new ObserverConstraint().addEqual("id", ArticleDetailModel.makeUpId(articleKey.getAuthorUid(), articleKey.getArticleId())));
    }
}
