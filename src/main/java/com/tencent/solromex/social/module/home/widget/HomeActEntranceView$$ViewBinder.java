/*
 * Binds the seven view fields of HomeActEntranceView to children found by id in the source, and
 * clears them again on unbind. findRequiredView fails when an id is absent, so the inflated layout
 * must contain every listed id before bind runs.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class HomeActEntranceView$$ViewBinder<T extends HomeActEntranceView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left, "field 'left'");
        // The ImageView and TextView fields go through castView to get their field type; divider,
        // leftFrame and rightFrame are plain View fields and are assigned directly.
        target.left = finder.castView(view, R.id.left, "field 'left'");
        view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        target.divider = view;
        view = finder.findRequiredView(source, R.id.right, "field 'right'");
        target.right = finder.castView(view, R.id.right, "field 'right'");
        view = finder.findRequiredView(source, R.id.left_frame, "field 'leftFrame'");
        target.leftFrame = view;
        view = finder.findRequiredView(source, R.id.right_frame, "field 'rightFrame'");
        target.rightFrame = view;
        view = finder.findRequiredView(source, R.id.left_txt, "field 'leftTextView'");
        target.leftTextView = finder.castView(view, R.id.left_txt, "field 'leftTextView'");
        view = finder.findRequiredView(source, R.id.right_txt, "field 'rightTextView'");
        target.rightTextView = finder.castView(view, R.id.right_txt, "field 'rightTextView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the references to the view tree, so the target must not use
        // them after unbind until bind runs again.
        target.left = null;
        target.divider = null;
        target.right = null;
        target.leftFrame = null;
        target.rightFrame = null;
        target.leftTextView = null;
        target.rightTextView = null;
    }
}
