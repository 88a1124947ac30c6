/*
 * Connects KaiheiCallMessage's single callTextView field to the call_text view in its layout, and
 * releases it again on unbind.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class KaiheiCallMessage$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.system.KaiheiCallMessage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.callTextView = finder.castView((View) finder.findRequiredView(source, R.id.call_text, "field 'callTextView'"), R.id.call_text, "field 'callTextView'");
  }

  /**
   * Drops the view reference so the target no longer holds it.
   */
  @Override public void unbind(T target) {
    target.callTextView = null;
  }
}
