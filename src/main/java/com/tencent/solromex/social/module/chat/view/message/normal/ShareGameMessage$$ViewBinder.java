/*
 * Connects a ShareGameMessage's title text and share image fields to views looked up by id in the
 * given source, and sets both fields back to null on unbind.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ShareGameMessage$$ViewBinder<T extends ShareGameMessage> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the source; the quoted field name is only
   * used to describe that failure.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.game_share_image, "field 'gameShareImageView'");
    target.gameShareImageView = finder.castView(view, R.id.game_share_image, "field 'gameShareImageView'");
  }

  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.gameShareImageView = null;
  }
}
