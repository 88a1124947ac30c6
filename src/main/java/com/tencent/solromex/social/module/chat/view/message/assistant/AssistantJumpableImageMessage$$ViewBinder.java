/*
 * Finds the view with id image in the inflated layout, casts it and stores it in the target's
 * imageView field; unbind sets that field back to null.
 */
package com.tencent.solromex.social.module.chat.view.message.assistant;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AssistantJumpableImageMessage$$ViewBinder<T extends AssistantJumpableImageMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.imageView = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'imageView'"), R.id.image, "field 'imageView'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
    }
}
