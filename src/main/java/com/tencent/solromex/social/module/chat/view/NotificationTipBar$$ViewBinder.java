/*
 * Looks up the close_notification_author view in the source, casts it and stores it in imageView
 * during bind; findRequiredView fails if the view is absent, and unbind clears the reference.
 */
package com.tencent.solromex.social.module.chat.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class NotificationTipBar$$ViewBinder<T extends NotificationTipBar> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_notification_author, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.close_notification_author, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
  }
}
