/*
 * Binds and releases the two view fields of AnchorAudienceSystemMessage. bind finds each required
 * view by id in source, casts it to the field's type and assigns it. unbind clears both fields.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AnchorAudienceSystemMessage$$ViewBinder<T extends AnchorAudienceSystemMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the id is missing from
        // source or the view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.system_text, "field 'systemTextView'");
        target.systemTextView = (TextView) finder.castView(view, R.id.system_text, "field 'systemTextView'");

        view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (RelativeLayout) finder.castView(view, R.id.container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops this view's references to its child views.
        target.systemTextView = null;
        target.container = null;
    }
}
