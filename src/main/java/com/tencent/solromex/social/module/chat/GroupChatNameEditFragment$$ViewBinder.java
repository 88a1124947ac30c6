/*
 * Fills the fragment's three view fields from the inflated layout by id, using
 * Finder.findRequiredView and castView with the field name used as the description, and sets them
 * all back to null on unbind.
 */
package com.tencent.solromex.social.module.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GroupChatNameEditFragment$$ViewBinder<T extends com.tencent.solromex.social.module.chat.GroupChatNameEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up with findRequiredView and then cast to its declared widget type, with
   * the field name passed as the description for both calls.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_group_chat_name, "field 'mEditGroupChatName'");
    target.mEditGroupChatName = (EditText) finder.castView(view, R.id.edit_group_chat_name, "field 'mEditGroupChatName'");
    view = finder.findRequiredView(source, R.id.edit_group_chat_name_del, "field 'mEditGroupChatNameDel'");
    target.mEditGroupChatNameDel = (ImageView) finder.castView(view, R.id.edit_group_chat_name_del, "field 'mEditGroupChatNameDel'");
    view = finder.findRequiredView(source, R.id.edit_group_chat_name_container, "field 'mEditGroupChatNameContainer'");
    target.mEditGroupChatNameContainer = (RelativeLayout) finder.castView(view, R.id.edit_group_chat_name_container, "field 'mEditGroupChatNameContainer'");
  }

  @Override
  public void unbind(T target) {
    // All three references are cleared, so the fragment holds none of its views after unbind.
    target.mEditGroupChatName = null;
    target.mEditGroupChatNameDel = null;
    target.mEditGroupChatNameContainer = null;
  }
}
