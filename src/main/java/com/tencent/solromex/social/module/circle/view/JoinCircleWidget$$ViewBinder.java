/*
 * Fills JoinCircleWidget's three package-private view fields from a view hierarchy and clears them
 * again; it runs when the widget calls ButterKnife.bind on itself.
 */
package com.tencent.solromex.social.module.circle.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class JoinCircleWidget$$ViewBinder<T extends JoinCircleWidget> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name goes into the error raised when the id is absent from source or
        // the found view has the wrong type.
        target.backgroundView = (View) finder.findRequiredView(source, R.id.background, "field \'backgroundView\'");
        target.joinTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.join_text, "field \'joinTextView\'"), R.id.join_text, "field \'joinTextView\'");
        target.loadingView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.loading, "field \'loadingView\'"), R.id.loading, "field \'loadingView\'");
    }

    @Override
    public void unbind(T target) {
        target.backgroundView = null;
        target.joinTextView = null;
        target.loadingView = null;
    }
}
