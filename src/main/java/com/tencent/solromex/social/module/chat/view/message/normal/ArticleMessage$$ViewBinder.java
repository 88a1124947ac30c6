/*
 * Binds ArticleMessage's articleArea to the required view with id article_area in the given
 * source, failing with the field name if it is absent, and clears it on unbind.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ArticleMessage$$ViewBinder<T extends ArticleMessage> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.articleArea = (View) finder.findRequiredView(source, R.id.article_area, "field 'articleArea'");
    }

    @Override public void unbind(T target) {
        target.articleArea = null;
    }
}
