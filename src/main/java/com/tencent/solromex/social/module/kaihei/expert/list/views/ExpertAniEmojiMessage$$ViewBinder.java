/*
 * Connects the two annotated view fields of ExpertAniEmojiMessage to the inflated layout: bind
 * looks up each id in source, fails if it is absent, and casts the view to the field's type.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ExpertAniEmojiMessage$$ViewBinder<T extends ExpertAniEmojiMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.systemTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.system_text, "field 'systemTextView'"), R.id.system_text, "field 'systemTextView'");
    target.container = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields drops the target's references to the views after unbind.
    target.systemTextView = null;
    target.container = null;
  }
}
