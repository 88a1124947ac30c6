package com.tencent.solromex.social.module.moments.detail2;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;

/**
 * Told by an ArticleDetailWatcher when the stored detail of its article changes.
 */
public interface ArticleDetailListener {
    void onDetailChanged(ArticleDetailModel detail);
}
