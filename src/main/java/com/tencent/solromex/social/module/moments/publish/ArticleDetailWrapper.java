package com.tencent.solromex.social.module.moments.publish;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;

/**
 * EventBus event posted once a published article's detail row is stored.
 */
public class ArticleDetailWrapper {

    public final ArticleDetailModel detail;

    public ArticleDetailWrapper(ArticleDetailModel detail) {
        this.detail = detail;
    }
}
