/*
 * Points RevocationMessage.revocationTextView at the revocation_text view and clears it on unbind.
 * The source passed in is the separately inflated contentView, so the id must exist in that
 * layout.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class RevocationMessage$$ViewBinder<T extends RevocationMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.revocation_text, "field 'revocationTextView'");
    target.revocationTextView = finder.castView(view, R.id.revocation_text, "field 'revocationTextView'");
  }

  @Override
  public void unbind(T target) {
    target.revocationTextView = null;
  }
}
