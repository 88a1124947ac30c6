/*
 * Connects the option dialog's layout to its fields and click handler. bind finds the OK button
 * and the option wheel and stores them into target's fields. It gives OK, cancel and the parent
 * view debouncing click listeners that forward to target.onClick. unbind clears both fields. The
 * button ids are the same ones the location layout uses.
 */
package com.tencent.solromex.social.module.personal.edit;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class SexSelectDialog$$ViewBinder<T extends SexSelectDialog> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Missing ids fail here with this description naming the field.
        view = finder.findRequiredView(source, R.id.dialog_change_location_ok, "field 'okBtnTxt' and method 'onClick'");
        target.okBtnTxt = finder.castView(view, R.id.dialog_change_location_ok, "field 'okBtnTxt'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The option wheel is stored in a field named mAddressProvince, matching the field in the
        // dialog class.
        view = finder.findRequiredView(source, R.id.dialog_change_sex_wheelview, "field 'mAddressProvince'");
        target.mAddressProvince = finder.castView(view, R.id.dialog_change_sex_wheelview, "field 'mAddressProvince'");
        // Cancel and the parent view get only a click listener, since no field holds them.
        view = finder.findRequiredView(source, R.id.dialog_change_location_cancel, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_change_location_parent, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; listeners remain on the views.
        target.okBtnTxt = null;
        target.mAddressProvince = null;
    }
}
