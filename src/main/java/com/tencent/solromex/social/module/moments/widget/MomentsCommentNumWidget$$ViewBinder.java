/*
 * Connects MomentsCommentNumWidget to its layout: bind finds the comment_num_text view under
 * source and stores it in the widget's field, and unbind clears that field again.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class MomentsCommentNumWidget$$ViewBinder<T extends MomentsCommentNumWidget> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView reports the field name in its error if the id is absent, and castView
        // converts the view to the field's TextView type.
        target.commentNumTextView = finder.castView((View) finder.findRequiredView(source, R.id.comment_num_text, "field 'commentNumTextView'"), R.id.comment_num_text, "field 'commentNumTextView'");
    }

    @Override
    public void unbind(T target) {
        target.commentNumTextView = null;
    }
}
