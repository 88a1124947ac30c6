/*
 * Attaches a NewsShareMessage's three views by id. bind finds each required view, casts it and
 * stores it on the target field, failing with the quoted field name when an id is missing. unbind
 * sets the same three fields back to null.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class NewsShareMessage$$ViewBinder<T extends NewsShareMessage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb_image, "field 'thumbImageView'");
    target.thumbImageView = finder.castView(view, R.id.thumb_image, "field 'thumbImageView'");
    view = finder.findRequiredView(source, R.id.video_flag_image, "field 'videoFlagImageView'");
    target.videoFlagImageView = finder.castView(view, R.id.video_flag_image, "field 'videoFlagImageView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text, "field 'titleTextView'");
  }

  @Override public void unbind(T target) {
    target.thumbImageView = null;
    target.videoFlagImageView = null;
    target.titleTextView = null;
  }
}
