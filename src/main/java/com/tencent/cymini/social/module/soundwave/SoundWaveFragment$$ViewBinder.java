/*
 * Looks up the four views that SoundWaveFragment needs from the source by id and stores them in
 * the fragment's package-visible fields, casting each to its field type. bind fills the fields and
 * unbind sets the same four back to null. Each lookup passes a field description for the library's
 * error message when the id is missing.
 */
package com.tencent.cymini.social.module.soundwave;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.cymini.R;

// Generated code from Butter Knife. Do not modify!
public class SoundWaveFragment$$ViewBinder<T extends com.tencent.cymini.social.module.soundwave.SoundWaveFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auto_play, "field 'autoPlay'");
    target.autoPlay = finder.castView(view, R.id.auto_play, "field 'autoPlay'");
    view = finder.findRequiredView(source, R.id.filter_icon, "field 'filterIcon'");
    // filterIcon is declared as a plain View, so it is stored without a cast.
    target.filterIcon = view;
    view = finder.findRequiredView(source, R.id.filter_text, "field 'filterText'");
    target.filterText = finder.castView(view, R.id.filter_text, "field 'filterText'");
    view = finder.findRequiredView(source, R.id.swipe_stack, "field 'swipeStack'");
    target.swipeStack = finder.castView(view, R.id.swipe_stack, "field 'swipeStack'");
  }

  @Override
  public void unbind(T target) {
    target.autoPlay = null;
    target.filterIcon = null;
    target.filterText = null;
    target.swipeStack = null;
  }
}
