/*
 * Fills the two view fields of TaskFragment. bind looks each view up by id in the source and casts
 * it into the fragment's field. unbind sets both fields back to null so the fragment no longer
 * holds the views.
 */
package com.tencent.solromex.social.module.task;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TaskFragment$$ViewBinder<T extends com.tencent.solromex.social.module.task.TaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this id, so a
    // missing view shows up at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.recycler, "field 'mPulltoRefreshView'");
    target.mPulltoRefreshView = finder.castView(view, R.id.recycler, "field 'mPulltoRefreshView'");
    view = finder.findRequiredView(source, R.id.task_heibei_animation_container, "field 'mHeibeiAnimationContainer'");
    target.mHeibeiAnimationContainer = finder.castView(view, R.id.task_heibei_animation_container, "field 'mHeibeiAnimationContainer'");
  }

  @Override public void unbind(T target) {
    target.mPulltoRefreshView = null;
    target.mHeibeiAnimationContainer = null;
  }
}
