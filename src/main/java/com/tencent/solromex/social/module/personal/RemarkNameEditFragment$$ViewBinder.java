/*
 * Binds the remark editor's text field, clear icon and container from the inflated layout onto the
 * fragment's fields, and nulls them on unbind. Each lookup uses findRequiredView, so a layout
 * lacking one of these IDs fails at bind time with the quoted field name in the message.
 */
package com.tencent.solromex.social.module.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class RemarkNameEditFragment$$ViewBinder<T extends RemarkNameEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up and then cast. The description string only labels errors, so it
        // must match the field it fills.
        view = finder.findRequiredView(source, R.id.edit_group_chat_name, "field 'mEditGroupChatName'");
        target.mEditGroupChatName = (EditText) finder.castView(view, R.id.edit_group_chat_name, "field 'mEditGroupChatName'");
        view = finder.findRequiredView(source, R.id.edit_group_chat_name_del, "field 'mEditGroupChatNameDel'");
        target.mEditGroupChatNameDel = (ImageView) finder.castView(view, R.id.edit_group_chat_name_del, "field 'mEditGroupChatNameDel'");
        view = finder.findRequiredView(source, R.id.edit_group_chat_name_container, "field 'mEditGroupChatNameContainer'");
        target.mEditGroupChatNameContainer = (RelativeLayout) finder.castView(view, R.id.edit_group_chat_name_container, "field 'mEditGroupChatNameContainer'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops references to the destroyed view tree.
        target.mEditGroupChatName = null;
        target.mEditGroupChatNameDel = null;
        target.mEditGroupChatNameContainer = null;
    }
}
