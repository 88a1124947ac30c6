/*
 * ButterKnife binder: bind looks up the required banner image view by id and assigns it to the
 * fragment's bgBannerImg, and unbind clears that reference again.
 */
package com.tencent.solromex.social.module.kaihei;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CreateGameRoomFragment$$ViewBinder<T extends CreateGameRoomFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.bgBannerImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_banner_background, "field 'bgBannerImg'"), R.id.view_banner_background, "field 'bgBannerImg'");
  }

  @Override public void unbind(T target) {
    target.bgBannerImg = null;
  }
}
