/*
 * Looks up the three avatar views of KaiheiMatchEntranceAnimate by layout id and assigns them to
 * its fields on bind, then clears those fields on unbind.
 */
package com.tencent.solromex.social.module.team.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;

/**
 * Writes the target's fields directly, so they must stay non-private and in this package.
 */
public class KaiheiMatchEntranceAnimate$$ViewBinder<T extends KaiheiMatchEntranceAnimate> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, and the quoted field name labels the error if the layout lacks that
    // id or the view has the wrong type.
    target.selfAvator = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.self_avatar, "field 'selfAvator'"), R.id.self_avatar, "field 'selfAvator'");
    target.random1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.random_avator1, "field 'random1'"), R.id.random_avator1, "field 'random1'");
    target.random2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.random_avator2, "field 'random2'"), R.id.random_avator2, "field 'random2'");
  }

  @Override
  public void unbind(T target) {
    // Clears the references so the view can be released after unbinding; any use after this would
    // hit null.
    target.selfAvator = null;
    target.random1 = null;
    target.random2 = null;
  }
}
