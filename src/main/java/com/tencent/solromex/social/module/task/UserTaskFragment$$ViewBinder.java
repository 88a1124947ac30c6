/*
 * Binds each of the fragment's seven view fields to the view with its resource id found in the
 * given source, and clears them again on unbind.
 */
package com.tencent.solromex.social.module.task;

import android.view.View;

import com.tencent.solromex.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class UserTaskFragment$$ViewBinder<T extends com.tencent.solromex.social.module.task.UserTaskFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up with findRequiredView, which fails and names the quoted field when the
   * id is absent, then cast to the field's type. All seven ids must exist in the inflated layout
   * before bind is called.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_heibei_animation_container, "field 'heibeiAnimationContainer'");
    target.heibeiAnimationContainer = finder.castView(view, R.id.task_heibei_animation_container, "field 'heibeiAnimationContainer'");
    view = finder.findRequiredView(source, R.id.usertask_recyclerview, "field 'mPulltoRefreshView'");
    target.mPulltoRefreshView = finder.castView(view, R.id.usertask_recyclerview, "field 'mPulltoRefreshView'");
    view = finder.findRequiredView(source, R.id.task_my_heibei_num, "field 'myHeibeiNumTxt'");
    target.myHeibeiNumTxt = finder.castView(view, R.id.task_my_heibei_num, "field 'myHeibeiNumTxt'");
    view = finder.findRequiredView(source, R.id.task_my_heibei_icon, "field 'myHeibeiIcon'");
    target.myHeibeiIcon = finder.castView(view, R.id.task_my_heibei_icon, "field 'myHeibeiIcon'");
    view = finder.findRequiredView(source, R.id.task_heibei_exchange_btn, "field 'heibeiExchangeBtn'");
    target.heibeiExchangeBtn = finder.castView(view, R.id.task_heibei_exchange_btn, "field 'heibeiExchangeBtn'");
    view = finder.findRequiredView(source, R.id.task_heibei_progress, "field 'heibeiTaskProgressTxt'");
    target.heibeiTaskProgressTxt = finder.castView(view, R.id.task_heibei_progress, "field 'heibeiTaskProgressTxt'");
    view = finder.findRequiredView(source, R.id.task_heibei_progress_view, "field 'heibeiTaskProgressLoadingView'");
    target.heibeiTaskProgressLoadingView = finder.castView(view, R.id.task_heibei_progress_view, "field 'heibeiTaskProgressLoadingView'");
  }

  /**
   * Nulls every bound field so the fragment stops referencing its views; code must not touch these
   * fields after this call.
   */
  @Override public void unbind(T target) {
    target.heibeiAnimationContainer = null;
    target.mPulltoRefreshView = null;
    target.myHeibeiNumTxt = null;
    target.myHeibeiIcon = null;
    target.heibeiExchangeBtn = null;
    target.heibeiTaskProgressTxt = null;
    target.heibeiTaskProgressLoadingView = null;
  }
}
