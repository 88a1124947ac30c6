/*
 * Points KaiheiSystemMessage.entranceTextView at the entrance_text view when ButterKnife.bind
 * runs, and clears it on unbind. findRequiredView fails with the given field description if the
 * layout lacks that id, so the layout and the field must stay in step.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class KaiheiSystemMessage$$ViewBinder<T extends KaiheiSystemMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entrance_text, "field 'entranceTextView'");
    target.entranceTextView = finder.castView(view, R.id.entrance_text, "field 'entranceTextView'");
  }

  @Override
  public void unbind(T target) {
    target.entranceTextView = null;
  }
}
