/*
 * Each of the three mode views forwards its clicks through a DebouncingOnClickListener to
 * onModeClick with the clicked view, so the filter view tells the modes apart by view id.
 * findRequiredView throws if any of the three ids is missing from the bound hierarchy. unbind does
 * nothing, so the listeners stay attached.
 */
package com.tencent.solromex.social.module.team.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

/**
 * ButterKnife binder that wires the mode buttons of a {@link SmobaRoomFilterView}
 * to its onModeClick handler.
 */
public class SmobaRoomFilterView$$ViewBinder<T extends SmobaRoomFilterView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_mode_all, "method 'onModeClick'");
    // The debouncing listener suppresses rapid repeated clicks, so one tap selects a mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onModeClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.select_mode_match, "method 'onModeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onModeClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.select_mode_ladder, "method 'onModeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onModeClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
