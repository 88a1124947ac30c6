/*
 * Connects a MySoundWaveFragment to its inflated layout. bind looks up each required view by id,
 * casts it into the matching field of the target, and attaches click listeners that forward to the
 * target's onViewClicked. unbind clears the same seven fields, so the fields are only usable
 * between the two calls.
 */
package com.tencent.cymini.social.module.soundwave;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.module.soundwave.widget.OperatorView;
import com.tencent.cymini.social.module.soundwave.widget.SoundwaveCountDownTextView;
import com.tencent.cymini.ui.SafeLottieAnimationView;

public class MySoundWaveFragment$$ViewBinder<T extends MySoundWaveFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not found under source, and the description string only
    // appears in that error. A layout missing any of these ids therefore fails at bind time
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.my_wave_current_img_animation_top, "field 'myWaveCurrentAnimationImgTop'");
    target.myWaveCurrentAnimationImgTop = finder.castView(view, R.id.my_wave_current_img_animation_top, "field 'myWaveCurrentAnimationImgTop'");
    view = finder.findRequiredView(source, R.id.my_wave_current_time, "field 'myWaveCurrentTime'");
    target.myWaveCurrentTime = finder.castView(view, R.id.my_wave_current_time, "field 'myWaveCurrentTime'");
    view = finder.findRequiredView(source, R.id.my_wave_current_operator, "field 'myWaveCurrentOperator'");
    target.myWaveCurrentOperator = finder.castView(view, R.id.my_wave_current_operator, "field 'myWaveCurrentOperator'");
    view = finder.findRequiredView(source, R.id.my_wave_current_avatar, "field 'myWaveCurrentAvatar'");
    target.myWaveCurrentAvatar = finder.castView(view, R.id.my_wave_current_avatar, "field 'myWaveCurrentAvatar'");
    view = finder.findRequiredView(source, R.id.my_wave_current_likes, "field 'myWaveCurrentLikes'");
    target.myWaveCurrentLikes = finder.castView(view, R.id.my_wave_current_likes, "field 'myWaveCurrentLikes'");
    view = finder.findRequiredView(source, R.id.my_wave_current_container, "field 'myWaveCurrentContainer'");
    target.myWaveCurrentContainer = finder.castView(view, R.id.my_wave_current_container, "field 'myWaveCurrentContainer'");
    // The re-record button is both stored in a field and given a click handler, which is why its
    // description names both.
    view = finder.findRequiredView(source, R.id.my_wave_re_record_btn, "field 'myWaveReRecordBtn' and method 'onViewClicked'");
    target.myWaveReRecordBtn = finder.castView(view, R.id.my_wave_re_record_btn, "field 'myWaveReRecordBtn'");
    // DebouncingOnClickListener ignores a click that arrives right after another one it handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The avatar background gets no field; it is looked up only to attach the play handler, and
    // onViewClicked tells it apart from the button by view id.
    view = finder.findRequiredView(source, R.id.my_wave_current_avatar_bg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this every bound view field is null, so fragment code that touches these views must
    // not run afterwards.
    target.myWaveCurrentAnimationImgTop = null;
    target.myWaveCurrentTime = null;
    target.myWaveCurrentOperator = null;
    target.myWaveCurrentAvatar = null;
    target.myWaveCurrentLikes = null;
    target.myWaveCurrentContainer = null;
    target.myWaveReRecordBtn = null;
  }
}
