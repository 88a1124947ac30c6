/*
 * Wires the item view's widgets for ButterKnife. bind looks up each required child of the source
 * by resource id and casts it into the matching field of the target. unbind clears the same seven
 * fields, so the target stops holding those views. bind needs the layout already inflated into the
 * source, because findRequiredView fails, with the quoted field name, on an id that is absent.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckInTaskUserTaskItemView$$ViewBinder<T extends CheckInTaskUserTaskItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_usertask_icon, "field 'taskIconImg'");
    target.taskIconImg = finder.castView(view, R.id.item_usertask_icon, "field 'taskIconImg'");
    view = finder.findRequiredView(source, R.id.item_usertask_name, "field 'taskName'");
    target.taskName = finder.castView(view, R.id.item_usertask_name, "field 'taskName'");
    view = finder.findRequiredView(source, R.id.item_usertask_desc, "field 'taskDesc'");
    target.taskDesc = finder.castView(view, R.id.item_usertask_desc, "field 'taskDesc'");
    view = finder.findRequiredView(source, R.id.item_usertask_desc_prefix, "field 'taskDescPrefix'");
    target.taskDescPrefix = finder.castView(view, R.id.item_usertask_desc_prefix, "field 'taskDescPrefix'");
    view = finder.findRequiredView(source, R.id.item_usertask_heibeiicon, "field 'taskHeibeiIcon'");
    target.taskHeibeiIcon = finder.castView(view, R.id.item_usertask_heibeiicon, "field 'taskHeibeiIcon'");
    // The loading view is stored without a cast because its field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.loading_img, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.btn_action, "field 'mActionBtn'");
    target.mActionBtn = finder.castView(view, R.id.btn_action, "field 'mActionBtn'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind field for field, so a field added to bind also needs a line here to be
    // released.
    target.taskIconImg = null;
    target.taskName = null;
    target.taskDesc = null;
    target.taskDescPrefix = null;
    target.taskHeibeiIcon = null;
    target.mLoadingView = null;
    target.mActionBtn = null;
  }
}
