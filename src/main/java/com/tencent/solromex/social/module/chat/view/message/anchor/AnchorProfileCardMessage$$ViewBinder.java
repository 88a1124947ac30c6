/*
 * ButterKnife calls bind with a Finder that looks up each id under source. castView then converts
 * the found View to the field's declared widget type, so a layout whose id holds a different
 * widget class fails at bind time rather than later.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * Assigns avatar, name, sex, medal and cardView from the inflated layout, and findRequiredView
 * fails if any of those ids is missing. unbind nulls all five fields.
 */
public class AnchorProfileCardMessage$$ViewBinder<T extends AnchorProfileCardMessage> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.medal, "field 'medal'");
    target.medal = finder.castView(view, R.id.medal, "field 'medal'");
    // The id is card but the field is cardView; only the quoted description uses the field name.
    view = finder.findRequiredView(source, R.id.card, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card, "field 'cardView'");
  }

  @Override 
  public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.sex = null;
    target.medal = null;
    target.cardView = null;
  }
}
