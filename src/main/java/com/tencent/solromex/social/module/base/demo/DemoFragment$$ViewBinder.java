/*
 * Binds DemoFragment's layout to its fields and click handler through ButterKnife. bind looks up
 * each required view in source and stores the avatar and nickname views in the target's fields. It
 * routes clicks on all seven views to target.onViewClicked through a DebouncingOnClickListener.
 * unbind clears only the two fields and leaves the listeners on the views.
 */
package com.tencent.solromex.social.module.base.demo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.zennoren.lib.widget.RoundImageViewXMode;

public class DemoFragment$$ViewBinder<T extends DemoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The assignment inside the call keeps the found view in view, so the listener below is set on
    // that same instance. findRequiredView fails with the given description when the id is missing
    // from the layout.
    target.mainUserAvater = finder.castView(view = finder.findRequiredView(source, R.id.main_user_avater, "field 'mainUserAvater' and method 'onViewClicked'"), R.id.main_user_avater, "field 'mainUserAvater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainUserNick = finder.castView(view = finder.findRequiredView(source, R.id.main_user_nick, "field 'mainUserNick' and method 'onViewClicked'"), R.id.main_user_nick, "field 'mainUserNick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no backing field are looked up only to attach the click handler, so their ids
    // must still exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.main_logout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.goto_simple_fragment, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.goto_simple_fragment_once, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.goto_simple_fragmentactivity, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.goto_map_fragment, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the two field-backed views are cleared here.
   */
  @Override public void unbind(T target) {
    target.mainUserAvater = null;
    target.mainUserNick = null;
  }
}
