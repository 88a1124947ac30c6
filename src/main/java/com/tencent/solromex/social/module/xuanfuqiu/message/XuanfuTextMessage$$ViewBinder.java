/*
 * Binds the message_text view of a XuanfuTextMessage into its messageTextView field, and clears
 * that field again on unbind.
 */
package com.tencent.solromex.social.module.xuanfuqiu.message;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class XuanfuTextMessage$$ViewBinder<T extends XuanfuTextMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the layout lacks message_text, so renderText can rely on
        // the field being set.
        target.messageTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'"), R.id.message_text, "field 'messageTextView'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the field is null, so any later use needs a new bind.
        target.messageTextView = null;
    }
}
