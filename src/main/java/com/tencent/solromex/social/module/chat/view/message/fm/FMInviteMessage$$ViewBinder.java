/*
 * Copies the three views of an FMInviteMessage layout into its fields: bind finds each id in
 * source, fails if that view is missing and casts it to the field's type. unbind sets the same
 * three fields back to null.
 */
package com.tencent.solromex.social.module.chat.view.message.fm;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class FMInviteMessage$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.fm.FMInviteMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The id and field name passed with each lookup go into the error raised when the view is
    // absent.
    target.titleTextView = finder.castView(finder.findRequiredView(source, R.id.fm_title, "field 'titleTextView'"), R.id.fm_title, "field 'titleTextView'");
    target.contentTextView = finder.castView(finder.findRequiredView(source, R.id.content_text, "field 'contentTextView'"), R.id.content_text, "field 'contentTextView'");
    target.imageView = finder.castView(finder.findRequiredView(source, R.id.image, "field 'imageView'"), R.id.image, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.titleTextView = null;
    target.contentTextView = null;
    target.imageView = null;
  }
}
