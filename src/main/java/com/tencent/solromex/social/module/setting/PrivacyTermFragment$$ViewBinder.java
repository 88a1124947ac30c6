/*
 * Runs ButterKnife binding for PrivacyTermFragment. bind looks up the required privacy_notice_text
 * view and assigns it to textView; unbind sets the field back to null.
 */
package com.tencent.solromex.social.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class PrivacyTermFragment$$ViewBinder<T extends PrivacyTermFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing. The quoted field name is used in that
        // error message.
        view = finder.findRequiredView(source, R.id.privacy_notice_text, "field 'textView'");
        target.textView = finder.castView(view, R.id.privacy_notice_text, "field 'textView'");
    }

    @Override
    public void unbind(T target) {
        target.textView = null;
    }
}
