/*
 * Binds the required R.id.dim view into the dim field of RoomGuideDialog, and unbind clears that
 * field again.
 */
package com.tencent.solromex.social.module.room.guide;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class RoomGuideDialog$$ViewBinder<T extends RoomGuideDialog>implements butterknife.ButterKnife.ViewBinder<T>{
  public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    target.dim = finder.findRequiredView(source, R.id.dim, "field 'dim'");
  }

  public void unbind(T target) {
    target.dim = null;
  }
}
