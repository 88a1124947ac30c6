/*
 * Fills SmobaGuessView's three @Bind fields from the source view tree. The two container fields
 * are typed View and are assigned directly, while the text field is cast to TextView.
 * findRequiredView fails if any id is absent. unbind sets all three fields back to null.
 */
package com.tencent.solromex.social.module.chat.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class SmobaGuessView$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.SmobaGuessView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guess_result_container, "field 'guessResultContainer'");
    target.guessResultContainer = view;
    view = finder.findRequiredView(source, R.id.guess_result_text, "field 'guessResultTextView'");
    target.guessResultTextView = finder.castView(view, R.id.guess_result_text, "field 'guessResultTextView'");
    view = finder.findRequiredView(source, R.id.drag_container, "field 'dragContainer'");
    target.dragContainer = view;
  }

  @Override
  public void unbind(T target) {
    target.guessResultContainer = null;
    target.guessResultTextView = null;
    target.dragContainer = null;
  }
}
