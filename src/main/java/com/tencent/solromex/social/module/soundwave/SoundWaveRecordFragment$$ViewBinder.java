/*
 * Implements ButterKnife's ViewBinder for SoundWaveRecordFragment: bind finds each required view
 * by id in source, casts it, and stores it in the target's package-visible fields, while unbind
 * clears those same two fields.
 */
package com.tencent.solromex.social.module.soundwave;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.moments.publish.inputbox.AudioAdditionView;
import com.tencent.solromex.social.module.soundwave.widget.CustomSwipeStack;

public class SoundWaveRecordFragment$$ViewBinder<T extends SoundWaveRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_wave_guide_container, "field 'myWaveGuideSwipeStack'");
    target.myWaveGuideSwipeStack = finder.<CustomSwipeStack>castView(view, R.id.my_wave_guide_container, "field 'myWaveGuideSwipeStack'");
    view = finder.findRequiredView(source, R.id.my_wave_record_container, "field 'myWaveRecordView'");
    target.myWaveRecordView = finder.<AudioAdditionView>castView(view, R.id.my_wave_record_container, "field 'myWaveRecordView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the fragment no longer holds the views, and both fields stay null until bind
    // runs again.
    target.myWaveGuideSwipeStack = null;
    target.myWaveRecordView = null;
  }
}
