/*
 * ButterKnife view binder for SpeakingStateChangeDialog. bind looks up five views by id in source
 * and stores them in the dialog's package-private fields, and unbind clears them.
 * ButterKnife.bind(this) in the dialog finds this class by its target-name-plus-suffix naming.
 */
package com.tencent.solromex.social.module.anchor.invite;

import android.view.View;

import com.tencent.solromex.R;

public class SpeakingStateChangeDialog$$ViewBinder<T extends SpeakingStateChangeDialog> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from source, and its message carries the
        // quoted field name. castView casts each view to the field's declared type.
        view = finder.findRequiredView(source, R.id.dialog_share_rootview, "field 'rootView'");
        target.rootView = view;
        view = finder.findRequiredView(source, R.id.dialog_share_action_cancel, "field 'cancelTextView'");
        target.cancelTextView = finder.castView(view, R.id.dialog_share_action_cancel, "field 'cancelTextView'");
        view = finder.findRequiredView(source, R.id.speak_pos_status_change_container, "field 'speakPosSstatusChangeContainer'");
        target.speakPosSstatusChangeContainer = finder.castView(view, R.id.speak_pos_status_change_container, "field 'speakPosSstatusChangeContainer'");
        view = finder.findRequiredView(source, R.id.speak_pos_status_change_image, "field 'speakPosSstatusChangeImage'");
        target.speakPosSstatusChangeImage = finder.castView(view, R.id.speak_pos_status_change_image, "field 'speakPosSstatusChangeImage'");
        view = finder.findRequiredView(source, R.id.speak_pos_status_change_text, "field 'speakPosSstatusChangeText'");
        target.speakPosSstatusChangeText = finder.castView(view, R.id.speak_pos_status_change_text, "field 'speakPosSstatusChangeText'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field so the dialog stops referencing its views after unbind.
        target.rootView = null;
        target.cancelTextView = null;
        target.speakPosSstatusChangeContainer = null;
        target.speakPosSstatusChangeImage = null;
        target.speakPosSstatusChangeText = null;
    }
}
