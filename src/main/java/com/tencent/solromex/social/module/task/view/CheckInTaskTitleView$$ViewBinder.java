/*
 * Connects CheckInTaskTitleView's titleView, titleDescView and titleArrowView fields to the title,
 * title_desc and title_arrow views in source, and nulls them on unbind. A missing id or a
 * mismatched type makes binding fail with the quoted field name.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckInTaskTitleView$$ViewBinder<T extends CheckInTaskTitleView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.title_desc, "field 'titleDescView'");
        target.titleDescView = finder.castView(view, R.id.title_desc, "field 'titleDescView'");
        view = finder.findRequiredView(source, R.id.title_arrow, "field 'titleArrowView'");
        target.titleArrowView = finder.castView(view, R.id.title_arrow, "field 'titleArrowView'");
    }

    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.titleDescView = null;
        target.titleArrowView = null;
    }
}
