/*
 * Copies the image, title and content views found by id in the inflated layout into the target's
 * fields, casting each one to its field's type. A view missing from the layout fails the bind with
 * the given field description. Unbind sets the same three fields back to null.
 */
package com.tencent.solromex.social.module.chat.view.message.assistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AssistantImageAndTextMessage$$ViewBinder<T extends AssistantImageAndTextMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.imageView = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'imageView'"), R.id.image, "field 'imageView'");
        target.titleTextView = finder.castView((View) finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'"), R.id.title_text, "field 'titleTextView'");
        target.contentTextView = finder.castView((View) finder.findRequiredView(source, R.id.content_text, "field 'contentTextView'"), R.id.content_text, "field 'contentTextView'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.titleTextView = null;
        target.contentTextView = null;
    }
}
