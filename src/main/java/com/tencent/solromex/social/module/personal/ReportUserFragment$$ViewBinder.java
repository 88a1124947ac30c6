/*
 * Wires the report menu's two text rows to the fragment's onViewClicked, which tells them apart by
 * view ID.
 */
package com.tencent.solromex.social.module.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class ReportUserFragment$$ViewBinder<T extends ReportUserFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.report_avatar_text, "method 'onViewClicked'");
        // Debouncing drops rapid repeated taps, so one tap opens one report page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.report_userinfo_text, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nothing is cleared because only listeners are attached and no fields are bound.
     */
    @Override
    public void unbind(T target) {
    }
}
