/*
 * Binds the five views of the music message layout to fields of the target and clears them on
 * unbind. Four lookups are cast to their field types. The background only needs a plain View, so
 * it is assigned directly. The description passed in each call names the target field in any error
 * that findRequiredView or castView raises.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AnchorRoomMusicMessage$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.anchor.AnchorRoomMusicMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.music_text, "field 'musicTextView'");
    target.musicTextView = finder.castView(view, R.id.music_text, "field 'musicTextView'");
    view = finder.findRequiredView(source, R.id.shimmer_layout, "field 'shimmerLayout'");
    target.shimmerLayout = finder.castView(view, R.id.shimmer_layout, "field 'shimmerLayout'");
    view = finder.findRequiredView(source, R.id.music_icon, "field 'musicIcon'");
    target.musicIcon = finder.castView(view, R.id.music_icon, "field 'musicIcon'");
    view = finder.findRequiredView(source, R.id.play_lottie, "field 'SafeLottieAnimationView'");
    target.SafeLottieAnimationView = finder.castView(view, R.id.play_lottie, "field 'SafeLottieAnimationView'");
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = view;
  }

  @Override
  public void unbind(T target) {
    // unbind resets the same five fields to null and does nothing else.
    target.musicTextView = null;
    target.shimmerLayout = null;
    target.musicIcon = null;
    target.SafeLottieAnimationView = null;
    target.bg = null;
  }
}
