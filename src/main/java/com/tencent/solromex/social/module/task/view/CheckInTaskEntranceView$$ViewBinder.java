/*
 * Connects CheckInTaskEntranceView's image, time and timeLayout fields to the views with the
 * matching ids in source, and clears them again on unbind. findRequiredView fails with the quoted
 * field name if an id is absent, and castView fails if the found view does not fit the field's
 * type.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckInTaskEntranceView$$ViewBinder<T extends CheckInTaskEntranceView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.time_layout, "field 'timeLayout'");
        target.timeLayout = finder.castView(view, R.id.time_layout, "field 'timeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.time = null;
        target.timeLayout = null;
    }
}
