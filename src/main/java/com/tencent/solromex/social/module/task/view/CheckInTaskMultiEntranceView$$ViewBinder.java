/*
 * Connects CheckInTaskMultiEntranceView's lottery, divider and themeAct fields to their views in
 * source, and nulls them on unbind. Any missing id makes binding fail with the quoted field name.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckInTaskMultiEntranceView$$ViewBinder<T extends CheckInTaskMultiEntranceView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lottery, "field 'lottery'");
        target.lottery = finder.castView(view, R.id.lottery, "field 'lottery'");
        view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        // divider is typed as a plain View, so it is assigned without castView.
        target.divider = view;
        view = finder.findRequiredView(source, R.id.theme_act, "field 'themeAct'");
        target.themeAct = finder.castView(view, R.id.theme_act, "field 'themeAct'");
    }

    @Override
    public void unbind(T target) {
        target.lottery = null;
        target.divider = null;
        target.themeAct = null;
    }
}
