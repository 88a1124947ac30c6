/*
 * Points KaiheiTipsMessage.systemTextView at the system_text view when ButterKnife.bind runs, and
 * clears it on unbind. findRequiredView fails with the field description if the inflated layout
 * lacks that id.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class KaiheiTipsMessage$$ViewBinder<T extends KaiheiTipsMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.system_text, "field 'systemTextView'");
    target.systemTextView = finder.castView(view, R.id.system_text, "field 'systemTextView'");
  }

  @Override
  public void unbind(T target) {
    target.systemTextView = null;
  }
}
