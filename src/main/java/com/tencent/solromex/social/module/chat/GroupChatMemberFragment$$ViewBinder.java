/*
 * Fills the fragment's editText field: bind looks up the required edit_text view in the source,
 * casts it and assigns it, and unbind sets the field back to null so the view is not held.
 */
package com.tencent.solromex.social.module.chat;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GroupChatMemberFragment$$ViewBinder<T extends com.tencent.solromex.social.module.chat.GroupChatMemberFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
  }

  @Override
  public void unbind(T target) {
    target.editText = null;
  }
}
