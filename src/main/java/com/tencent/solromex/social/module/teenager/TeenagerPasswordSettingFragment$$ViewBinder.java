/*
 * Fills TeenagerPasswordSettingFragment's password view and hint text from its layout, looking
 * each one up by id as a required view and casting it to the field's type. unbind sets both fields
 * back to null.
 */
package com.tencent.solromex.social.module.teenager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class TeenagerPasswordSettingFragment$$ViewBinder<T extends TeenagerPasswordSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pwv, "field 'mPasswordView'");
        target.mPasswordView = finder.castView(view, R.id.pwv, "field 'mPasswordView'");
        view = finder.findRequiredView(source, R.id.tv_hint, "field 'mHintTv'");
        target.mHintTv = finder.castView(view, R.id.tv_hint, "field 'mHintTv'");
    }

    @Override
    public void unbind(T target) {
        target.mPasswordView = null;
        target.mHintTv = null;
    }
}
