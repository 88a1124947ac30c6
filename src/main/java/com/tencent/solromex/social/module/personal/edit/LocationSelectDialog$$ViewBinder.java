/*
 * Connects the location dialog's layout to its fields and click handler. bind looks up each
 * required view in source and stores the OK button and the two wheel views into target's fields.
 * It gives OK, cancel and the parent view debouncing click listeners that all forward to
 * target.onClick. unbind clears the three fields.
 */
package com.tencent.solromex.social.module.personal.edit;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class LocationSelectDialog$$ViewBinder<T extends com.tencent.solromex.social.module.personal.edit.LocationSelectDialog>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only in the error raised when the id is missing from the
        // layout, so a renamed id fails loudly here.
        view = finder.findRequiredView(source, R.id.dialog_change_location_ok, "field 'okBtnTxt' and method 'onClick'");
        target.okBtnTxt = finder.castView(view, R.id.dialog_change_location_ok, "field 'okBtnTxt'");
        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // has been handled, so a double tap fires onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_change_location_address_province, "field 'mAddressProvince'");
        target.mAddressProvince = finder.castView(view, R.id.dialog_change_location_address_province, "field 'mAddressProvince'");
        view = finder.findRequiredView(source, R.id.dialog_change_location_address_city, "field 'mAddressCity'");
        target.mAddressCity = finder.castView(view, R.id.dialog_change_location_address_city, "field 'mAddressCity'");
        // Cancel and the parent view get only a click listener and no field, because the dialog
        // never reads them.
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
        // Only the fields are nulled; the click listeners stay attached to the views.
        target.okBtnTxt = null;
        target.mAddressProvince = null;
        target.mAddressCity = null;
    }
}
