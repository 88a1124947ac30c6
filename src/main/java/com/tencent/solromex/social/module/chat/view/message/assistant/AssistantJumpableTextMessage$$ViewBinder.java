/*
 * Stores the title_text and content_text views of the inflated layout into the target's two
 * TextView fields, and fails the bind when either id is missing. Unbind clears both fields.
 */
package com.tencent.solromex.social.module.chat.view.message.assistant;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AssistantJumpableTextMessage$$ViewBinder<T extends AssistantJumpableTextMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.titleTextView = finder.castView((View) finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'"), R.id.title_text, "field 'titleTextView'");
        target.contentTextView = finder.castView((View) finder.findRequiredView(source, R.id.content_text, "field 'contentTextView'"), R.id.content_text, "field 'contentTextView'");
    }

    @Override
    public void unbind(T target) {
        target.titleTextView = null;
        target.contentTextView = null;
    }
}
