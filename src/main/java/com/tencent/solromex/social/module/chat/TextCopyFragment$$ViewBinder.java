/*
 * Binds TextCopyFragment's text view to its textView field by id, and nulls that field on unbind.
 */
package com.tencent.solromex.social.module.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class TextCopyFragment$$ViewBinder<T extends TextCopyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_edit_text, "field 'textView'");
        // castView gives the view back as the field's type; the quoted field description appears
        // only in its error text.
        target.textView = finder.castView(view, R.id.content_edit_text, "field 'textView'");
    }

    @Override
    public void unbind(T target) {
        target.textView = null;
    }
}
