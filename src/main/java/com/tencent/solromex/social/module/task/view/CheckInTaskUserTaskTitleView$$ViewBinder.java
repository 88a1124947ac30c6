/*
 * Wires the title view's eight widgets for ButterKnife. bind finds each required child of the
 * source by resource id and casts it to the declared type of the target's field. unbind sets those
 * same fields back to null. A lookup fails with the quoted field name when the inflated layout
 * lacks that id, so the layout and this field list must stay in step.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckInTaskUserTaskTitleView$$ViewBinder<T extends CheckInTaskUserTaskTitleView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'containerView'");
    // castView converts the view to the field's type, here ViewGroup for containerView; a view of
    // another type makes the cast fail.
    target.containerView = finder.castView(view, R.id.container, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.user_task_title, "field 'taskTitle'");
    target.taskTitle = finder.castView(view, R.id.user_task_title, "field 'taskTitle'");
    view = finder.findRequiredView(source, R.id.new_user_task_progress_container, "field 'newUserTaskProgressContainer'");
    target.newUserTaskProgressContainer = finder.castView(view, R.id.new_user_task_progress_container, "field 'newUserTaskProgressContainer'");
    view = finder.findRequiredView(source, R.id.newuser_start_time, "field 'startTimeTxt'");
    target.startTimeTxt = finder.castView(view, R.id.newuser_start_time, "field 'startTimeTxt'");
    view = finder.findRequiredView(source, R.id.newuser_end_time, "field 'endTimeTxt'");
    target.endTimeTxt = finder.castView(view, R.id.newuser_end_time, "field 'endTimeTxt'");
    view = finder.findRequiredView(source, R.id.task_heibei_progress_view, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.task_heibei_progress_view, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.newuser_progress_window_arrow, "field 'progressWindowArrow'");
    target.progressWindowArrow = finder.castView(view, R.id.newuser_progress_window_arrow, "field 'progressWindowArrow'");
    view = finder.findRequiredView(source, R.id.newuser_progress_txt, "field 'progressText'");
    target.progressText = finder.castView(view, R.id.newuser_progress_txt, "field 'progressText'");
  }

  @Override
  public void unbind(T target) {
    // Releases the same eight references that bind set, in the same order.
    target.containerView = null;
    target.taskTitle = null;
    target.newUserTaskProgressContainer = null;
    target.startTimeTxt = null;
    target.endTimeTxt = null;
    target.progressView = null;
    target.progressWindowArrow = null;
    target.progressText = null;
  }
}
