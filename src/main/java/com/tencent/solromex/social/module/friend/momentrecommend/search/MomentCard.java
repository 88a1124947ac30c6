/*
 * Card contract: createView inflates and caches child views once, then bind fills them from an
 * article on each reuse.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;

abstract class MomentCard {
    abstract View createView(ViewGroup parent);

    abstract void bind(ArticleDetailModel article);
}
