/*
 * Card for articles with nothing to show: createView returns null, so the adapter hides the
 * content container, and bind does nothing.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;

class EmptyCardHolder extends MomentCard {
    @Override
    View createView(ViewGroup parent) {
        return null;
    }

    @Override
    void bind(ArticleDetailModel article) {
    }
}
