/*
 * Connects an inflated DemoFragment layout to the fragment. bind looks up seven views by id,
 * stores the avatar and nick views in the fragment's two fields, and gives every one of the seven
 * a listener that forwards to onViewClicked, whose switch on the view id picks the action. unbind
 * only nulls the two fields, so it belongs after bind.
 */
package com.tencent.solromex.social.module.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.zennoren.lib.widget.RoundImageViewXMode;

/**
 * Binding helper for DemoFragment: every id is required, and each click goes to onViewClicked
 * through a debouncing listener so rapid repeat taps are dropped.
 */
public class DemoFragment$$ViewBinder<T extends DemoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for each lookup, so each listener is set before the next
   * lookup replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a failed lookup reports what needed
    // the view.
    view = finder.findRequiredView(source, R.id.main_user_avater, "field 'mainUserAvater' and method 'onViewClicked'");
    // castView checks the view's type and reports the field name if the cast fails.
    target.mainUserAvater = (RoundImageViewXMode) finder.castView(view, R.id.main_user_avater, "field 'mainUserAvater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the clicked view, so the shared handler can tell the seven sources apart by id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_user_nick, "field 'mainUserNick' and method 'onViewClicked'");
    target.mainUserNick = (TextView) finder.castView(view, R.id.main_user_nick, "field 'mainUserNick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound only for clicks have no field, so nothing is stored on the target.
    view = finder.findRequiredView(source, R.id.main_logout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_simple_fragment, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_simple_fragment_once, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_simple_fragmentactivity, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_map_fragment, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    // Leaves the fragment holding no view references once its layout is gone.
    target.mainUserAvater = null;
    target.mainUserNick = null;
  }
}
