/*
 * Attaches the header and pager views of a BaseCloudGameRecentRecordContainerFragment. bind finds
 * app_bar, top_area, top_area_bg and view_pager in the source, failing if any id is missing, and
 * casts them into four fields; unbind nulls those same four fields.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class BaseCloudGameRecentRecordContainerFragment$$ViewBinder<T extends com.tencent.solromex.social.module.record.cloudgame.BaseCloudGameRecentRecordContainerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.appBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'"), R.id.app_bar, "field 'appBarLayout'");
    target.topAreaView = finder.castView((View) finder.findRequiredView(source, R.id.top_area, "field 'topAreaView'"), R.id.top_area, "field 'topAreaView'");
    target.topAreaImageView = finder.castView((View) finder.findRequiredView(source, R.id.top_area_bg, "field 'topAreaImageView'"), R.id.top_area_bg, "field 'topAreaImageView'");
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these four fields are null until bind runs again, so code using them must not
    // run in between.
    target.appBarLayout = null;
    target.topAreaView = null;
    target.topAreaImageView = null;
    target.viewPager = null;
  }
}
