/*
 * Binds and releases the two view fields of ExpertInviteMessage for ButterKnife, which finds this
 * class by the target class name plus $$ViewBinder when ExpertInviteMessage.init calls
 * ButterKnife.bind.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.chat.view.message.widget.KaiheiInviteView;

public class ExpertInviteMessage$$ViewBinder<T extends ExpertInviteMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the inflated layout lacks the id; the string only names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'");
        target.messageTextView = finder.castView(view, R.id.message_text, "field 'messageTextView'");
        view = finder.findRequiredView(source, R.id.invite_view, "field 'contentView'");
        target.contentView = finder.castView(view, R.id.invite_view, "field 'contentView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the views be released after unbind.
        target.messageTextView = null;
        target.contentView = null;
    }
}
