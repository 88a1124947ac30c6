/*
 * Binds the avatar view of DemoHeiheiFragment's layout to its userAvatar field through
 * ButterKnife, failing when the id is absent, and clears the field on unbind.
 */
package com.tencent.solromex.social.module.base.demo;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class DemoHeiheiFragment$$ViewBinder<T extends DemoHeiheiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.userAvatar = finder.castView((View) finder.findRequiredView(source, R.id.main_user_avater, "field 'userAvatar'"), R.id.main_user_avater, "field 'userAvatar'");
  }

  @Override public void unbind(T target) {
    target.userAvatar = null;
  }
}
