/*
 * Wires the anchor room share dialog's speaker-action views. bind runs the parent binding first,
 * then looks up both required views in source and stores them on the target. unbind clears the
 * parent's fields and then nulls these two.
 */
package com.tencent.solromex.social.module.room.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.share.ShareDialog$$ViewBinder;

public class AnchorRoomShareDialog$$ViewBinder<T extends AnchorRoomShareDialog> extends ShareDialog$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.speaker_action_title, "field 'speakerActionTitle'");
        target.speakerActionTitle = view;
        view = finder.findRequiredView(source, R.id.dialog_speaker_action_container, "field 'speakerActionContainer'");
        // Only the container is cast, because its field is a LinearLayout; the title field is a
        // plain View.
        target.speakerActionContainer = finder.castView(view, R.id.dialog_speaker_action_container, "field 'speakerActionContainer'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.speakerActionTitle = null;
        target.speakerActionContainer = null;
    }
}
