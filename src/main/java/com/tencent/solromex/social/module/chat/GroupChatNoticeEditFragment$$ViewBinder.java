/*
 * Binds GroupChatNoticeEditFragment's notice editor and its container to their fields by view id,
 * and nulls both fields on unbind. Each view is looked up as required and then cast to the field's
 * type.
 */
package com.tencent.solromex.social.module.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GroupChatNoticeEditFragment$$ViewBinder<T extends GroupChatNoticeEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field description is only text for the error raised when the required view is
        // missing.
        view = finder.findRequiredView(source, R.id.edit_group_chat_notice, "field 'mEditGroupChatNotice'");
        target.mEditGroupChatNotice = finder.castView(view, R.id.edit_group_chat_notice, "field 'mEditGroupChatNotice'");
        view = finder.findRequiredView(source, R.id.edit_group_chat_notice_container, "field 'mEditGroupChatNoticeContainer'");
        target.mEditGroupChatNoticeContainer = finder.castView(view, R.id.edit_group_chat_notice_container, "field 'mEditGroupChatNoticeContainer'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to the views.
        target.mEditGroupChatNotice = null;
        target.mEditGroupChatNoticeContainer = null;
    }
}
