/*
 * Connects an AcceptInviteMessage to its inflated layout. bind looks up the container and the
 * system text view by id in the source and casts each onto the target's field. unbind clears both
 * fields, so the target no longer holds the views.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AcceptInviteMessage$$ViewBinder<T extends AcceptInviteMessage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so the source must
    // contain both ids.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.system_text, "field 'systemTextView'");
    target.systemTextView = finder.castView(view, R.id.system_text, "field 'systemTextView'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.systemTextView = null;
  }
}
