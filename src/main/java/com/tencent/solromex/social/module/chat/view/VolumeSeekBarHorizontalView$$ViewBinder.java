/*
 * Binds VolumeSeekBarHorizontalView's two buttons and its seek bar. Each button is stored in its
 * field and gets a DebouncingOnClickListener that filters rapid repeat clicks and forwards to
 * target.onClick. unbind clears all three fields.
 */
package com.tencent.solromex.social.module.chat.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class VolumeSeekBarHorizontalView$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.VolumeSeekBarHorizontalView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.volume_decrease_image, "field 'decreaseView' and method 'onClick'");
    target.decreaseView = finder.castView(view, R.id.volume_decrease_image, "field 'decreaseView'");
    // Both buttons forward to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.volume_increase_image, "field 'increaseView' and method 'onClick'");
    target.increaseView = finder.castView(view, R.id.volume_increase_image, "field 'increaseView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.volume_seek_bar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.volume_seek_bar, "field 'seekBar'");
  }

  @Override
  public void unbind(T target) {
    target.decreaseView = null;
    target.increaseView = null;
    target.seekBar = null;
  }
}
