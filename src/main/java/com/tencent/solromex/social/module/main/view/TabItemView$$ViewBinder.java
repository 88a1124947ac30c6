/*
 * Binds TabItemView's three fields to the views with ids icon, unread and name found under the
 * given source, and clears them again on unbind. Each lookup is required, so a missing id fails
 * during bind.
 */
package com.tencent.solromex.social.module.main.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.chat.view.RedView;
import com.tencent.solromex.ui.SafeLottieAnimationView;

public class TabItemView$$ViewBinder<T extends TabItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'iconView'");
    // castView converts the found view to the field's type, and the quoted string names the field
    // in error messages.
    target.iconView = finder.castView(view, R.id.icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.unread, "field 'redView'");
    target.redView = finder.castView(view, R.id.unread, "field 'redView'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name, "field 'nameText'");
  }

  @Override public void unbind(T target) {
    // Drops the view references so the target does not keep them after unbind.
    target.iconView = null;
    target.redView = null;
    target.nameText = null;
  }
}
