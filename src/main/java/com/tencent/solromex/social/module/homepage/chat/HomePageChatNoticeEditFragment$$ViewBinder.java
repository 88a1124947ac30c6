/*
 * ButterKnife binder for HomePageChatNoticeEditFragment. bind finds the notice EditText and its
 * container by id in the source and assigns them to the fragment's fields, and unbind clears both
 * fields.
 */
package com.tencent.solromex.social.module.homepage.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class HomePageChatNoticeEditFragment$$ViewBinder<T extends HomePageChatNoticeEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent from the layout. The field text names the
        // field in that failure message.
        target.mEditGroupChatNotice = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_group_chat_notice, "field 'mEditGroupChatNotice'"), R.id.edit_group_chat_notice, "field 'mEditGroupChatNotice'");
        target.mEditGroupChatNoticeContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.edit_group_chat_notice_container, "field 'mEditGroupChatNoticeContainer'"), R.id.edit_group_chat_notice_container, "field 'mEditGroupChatNoticeContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the views.
        target.mEditGroupChatNotice = null;
        target.mEditGroupChatNoticeContainer = null;
    }
}
