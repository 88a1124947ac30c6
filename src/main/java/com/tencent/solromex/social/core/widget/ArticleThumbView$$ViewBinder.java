/*
 * Binder for ArticleThumbView: bind looks up the three image views by id under the given source,
 * casts them and stores them in the target's fields. unbind clears those fields so the target no
 * longer holds the views.
 */
package com.tencent.solromex.social.core.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ArticleThumbView$$ViewBinder<T extends com.tencent.solromex.social.core.widget.ArticleThumbView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field for the error that findRequiredView raises when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.article_thumb_img, "field 'thumbImg'");
    target.thumbImg = finder.castView(view, R.id.article_thumb_img, "field 'thumbImg'");
    view = finder.findRequiredView(source, R.id.article_thumb_bottom_img, "field 'bottomImg'");
    target.bottomImg = finder.castView(view, R.id.article_thumb_bottom_img, "field 'bottomImg'");
    view = finder.findRequiredView(source, R.id.article_thumb_center_img, "field 'centerImg'");
    target.centerImg = finder.castView(view, R.id.article_thumb_center_img, "field 'centerImg'");
  }

  @Override
  public void unbind(T target) {
    target.thumbImg = null;
    target.bottomImg = null;
    target.centerImg = null;
  }
}
