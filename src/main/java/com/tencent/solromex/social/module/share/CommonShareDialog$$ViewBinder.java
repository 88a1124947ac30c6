/*
 * Wires the share dialog's layout views into CommonShareDialog's fields and clears them again.
 * bind looks up each view by id through the finder and casts it to the field's type. It also gives
 * the cancel button and the mask debounced click listeners that both call onCancelViewClicked.
 * unbind nulls the same six fields. bind must run before any code reads those fields, which
 * CommonShareDialog.onCreate ensures by binding before setupRecyclers.
 */
package com.tencent.solromex.social.module.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class CommonShareDialog$$ViewBinder<T extends CommonShareDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the source view, and the description
        // string names the field in that failure.
        target.container = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
        target.firstLineRecyclerView = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.first_line_recycler, "field 'firstLineRecyclerView'"), R.id.first_line_recycler, "field 'firstLineRecyclerView'");
        target.secondLineRecyclerView = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.second_line_recycler, "field 'secondLineRecyclerView'"), R.id.second_line_recycler, "field 'secondLineRecyclerView'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.dialog_share_action_cancel, "field 'cancelView' and method 'onCancelViewClicked'");
        target.cancelView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on cancel yields
        // one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onCancelViewClicked(v);
            }
        });
        target.titleTextView = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'titleTextView'"), R.id.title, "field 'titleTextView'");
        // The mask shares the cancel handler, so tapping the dimmed area behaves exactly like
        // pressing cancel.
        view = (View) finder.findRequiredView(source, R.id.mask, "field 'maskView' and method 'onCancelViewClicked'");
        target.maskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onCancelViewClicked(v);
            }
        });
    }

    @Override public void unbind(T target) {
        // After unbind every bound field reads null, so any later access to these views fails.
        target.container = null;
        target.firstLineRecyclerView = null;
        target.secondLineRecyclerView = null;
        target.cancelView = null;
        target.titleTextView = null;
        target.maskView = null;
    }
}
