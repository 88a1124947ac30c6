/*
 * Wires the location icon in the fragment's layout to the fragment's onClick through a debouncing
 * click listener. unbind has nothing to release.
 */
package com.tencent.solromex.social.module.map;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class KaiheiMapFragment$$ViewBinder<T extends KaiheiMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, and the string names the
    // bound method in that error.
    view = finder.findRequiredView(source, R.id.nearbymap_location_icon, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }

  @Override
  public void unbind(final T target) {
  }
}
