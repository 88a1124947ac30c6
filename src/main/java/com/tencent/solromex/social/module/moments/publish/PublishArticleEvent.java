package com.tencent.solromex.social.module.moments.publish;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Posted when an article starts publishing; carries the local model shown until the server
 * answers.
 */
public class PublishArticleEvent extends BaseEvent {

    public ArticleDetailModel articleDetailModel;

    public PublishArticleEvent(ArticleDetailModel articleDetailModel) {
        this.articleDetailModel = articleDetailModel;
    }
}
