/*
 * Connects the thirteen TextView fields of a TuWeiHistoryView to the child views that carry the
 * matching ids in source. The four mode tabs also get click listeners that forward to
 * target.onClick. unbind sets every one of those fields back to null.
 */
package com.tencent.solromex.social.module.record.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class TuWeiHistoryView$$ViewBinder<T extends TuWeiHistoryView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails if source lacks the id or the view cannot be cast to the field's
   * type, and the description string names the field in the error. The four tab views receive a
   * field and a listener; the other nine receive only a field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.single_mode, "field 'single_mode' and method 'onClick'");
    target.single_mode = finder.castView(view, R.id.single_mode, "field 'single_mode'");
    // The debouncing listener suppresses a click that follows another too quickly, then passes the
    // clicked view to onClick, which tells the tabs apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.double_mode, "field 'double_mode' and method 'onClick'");
    target.double_mode = finder.castView(view, R.id.double_mode, "field 'double_mode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.three_mode, "field 'three_mode' and method 'onClick'");
    target.three_mode = finder.castView(view, R.id.three_mode, "field 'three_mode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four_mode, "field 'four_mode' and method 'onClick'");
    target.four_mode = finder.castView(view, R.id.four_mode, "field 'four_mode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The display fields are only looked up and cast; they get no listener.
    target.first_count = finder.castView(finder.findRequiredView(source, R.id.first_count, "field 'first_count'"), R.id.first_count, "field 'first_count'");
    target.kill_sum = finder.castView(finder.findRequiredView(source, R.id.kill_sum, "field 'kill_sum'"), R.id.kill_sum, "field 'kill_sum'");
    target.tuwei_sum = finder.castView(finder.findRequiredView(source, R.id.tuwei_sum, "field 'tuwei_sum'"), R.id.tuwei_sum, "field 'tuwei_sum'");
    target.pre_five = finder.castView(finder.findRequiredView(source, R.id.pre_five, "field 'pre_five'"), R.id.pre_five, "field 'pre_five'");
    target.per_most_kill = finder.castView(finder.findRequiredView(source, R.id.per_most_kill, "field 'per_most_kill'"), R.id.per_most_kill, "field 'per_most_kill'");
    target.kill_sum_num = finder.castView(finder.findRequiredView(source, R.id.kill_sum_num, "field 'kill_sum_num'"), R.id.kill_sum_num, "field 'kill_sum_num'");
    target.average_alive = finder.castView(finder.findRequiredView(source, R.id.average_alive, "field 'average_alive'"), R.id.average_alive, "field 'average_alive'");
    target.average_hurt = finder.castView(finder.findRequiredView(source, R.id.average_hurt, "field 'average_hurt'"), R.id.average_hurt, "field 'average_hurt'");
    target.dead_count = finder.castView(finder.findRequiredView(source, R.id.dead_count, "field 'dead_count'"), R.id.dead_count, "field 'dead_count'");
  }

  /**
   * Clears all thirteen references so the target no longer holds its child views. The click
   * listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.single_mode = null;
    target.double_mode = null;
    target.three_mode = null;
    target.four_mode = null;
    target.first_count = null;
    target.kill_sum = null;
    target.tuwei_sum = null;
    target.pre_five = null;
    target.per_most_kill = null;
    target.kill_sum_num = null;
    target.average_alive = null;
    target.average_hurt = null;
    target.dead_count = null;
  }
}
