/*
 * Looks up four child views of a message layout by resource id and stores them in the fields of an
 * AnchorInviteMessage, then sets those fields back to null. The fields hold views only between
 * bind and unbind.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;

public class AnchorInviteMessage$$ViewBinder<T extends AnchorInviteMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field name when the id is absent, and castView
        // converts the found view to the field's declared type.
        target.titleTextView = finder.castView((View) finder.findRequiredView(source, R.id.fm_title, "field 'titleTextView'"), R.id.fm_title, "field 'titleTextView'");
        target.contentTextView = finder.castView((View) finder.findRequiredView(source, R.id.content_text, "field 'contentTextView'"), R.id.content_text, "field 'contentTextView'");
        target.imageView = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'imageView'"), R.id.image, "field 'imageView'");
        target.flagTextView = finder.castView((View) finder.findRequiredView(source, R.id.flag_text, "field 'flagTextView'"), R.id.flag_text, "field 'flagTextView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the target's references to the views.
        target.titleTextView = null;
        target.contentTextView = null;
        target.imageView = null;
        target.flagTextView = null;
    }
}
