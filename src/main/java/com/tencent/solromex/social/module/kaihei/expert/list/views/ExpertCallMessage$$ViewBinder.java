/*
 * Looks up the required call_text view in source, failing if it is absent, casts it to TextView
 * and assigns it to ExpertCallMessage's field; unbind sets it back to null.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ExpertCallMessage$$ViewBinder<T extends ExpertCallMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.callTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.call_text, "field 'callTextView'"), R.id.call_text, "field 'callTextView'");
  }

  @Override
  public void unbind(T target) {
    target.callTextView = null;
  }
}
