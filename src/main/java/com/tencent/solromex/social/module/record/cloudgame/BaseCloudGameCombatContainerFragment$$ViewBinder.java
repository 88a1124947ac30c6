/*
 * Attaches the thirteen header, pager and stat views of a BaseCloudGameCombatContainerFragment to
 * its fields, and detaches them again. bind looks up each view by its R.id in the given source and
 * casts it to the field's type. unbind sets the same fields back to null so the fragment no longer
 * holds those views. bind must run before any code touches these fields; after unbind they stay
 * null until bind runs again.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class BaseCloudGameCombatContainerFragment$$ViewBinder<T extends com.tencent.solromex.social.module.record.cloudgame.BaseCloudGameCombatContainerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required: if the id is not found in source, ButterKnife throws and puts the
    // "field '...'" text in its message, so a layout missing one of these ids fails at bind time
    // rather than later as a null field. castView then converts the found View to the declared
    // field type, here AppBarLayout.
    target.appBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'"), R.id.app_bar, "field 'appBarLayout'");
    target.topAreaView = finder.castView((View) finder.findRequiredView(source, R.id.top_area, "field 'topAreaView'"), R.id.top_area, "field 'topAreaView'");
    target.topAreaImageView = finder.castView((View) finder.findRequiredView(source, R.id.top_area_bg, "field 'topAreaImageView'"), R.id.top_area_bg, "field 'topAreaImageView'");
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    target.topLeftContainer = finder.castView((View) finder.findRequiredView(source, R.id.top_left_container, "field 'topLeftContainer'"), R.id.top_left_container, "field 'topLeftContainer'");
    target.topCenterContainer = finder.castView((View) finder.findRequiredView(source, R.id.top_center_container, "field 'topCenterContainer'"), R.id.top_center_container, "field 'topCenterContainer'");
    target.topRightContainer = finder.castView((View) finder.findRequiredView(source, R.id.top_right_container, "field 'topRightContainer'"), R.id.top_right_container, "field 'topRightContainer'");
    target.topLeftDescView = finder.castView((View) finder.findRequiredView(source, R.id.top_left_desc, "field 'topLeftDescView'"), R.id.top_left_desc, "field 'topLeftDescView'");
    target.topCenterDescView = finder.castView((View) finder.findRequiredView(source, R.id.top_center_desc, "field 'topCenterDescView'"), R.id.top_center_desc, "field 'topCenterDescView'");
    target.topRightDescView = finder.castView((View) finder.findRequiredView(source, R.id.top_right_desc, "field 'topRightDescView'"), R.id.top_right_desc, "field 'topRightDescView'");
    target.topLeftValueView = finder.castView((View) finder.findRequiredView(source, R.id.top_left_value, "field 'topLeftValueView'"), R.id.top_left_value, "field 'topLeftValueView'");
    target.topCenterValueView = finder.castView((View) finder.findRequiredView(source, R.id.top_center_value, "field 'topCenterValueView'"), R.id.top_center_value, "field 'topCenterValueView'");
    target.topRightValueView = finder.castView((View) finder.findRequiredView(source, R.id.top_right_value, "field 'topRightValueView'"), R.id.top_right_value, "field 'topRightValueView'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order, so the fragment keeps no reference to a
    // discarded view tree; any code that uses these fields after unbind will find null.
    target.appBarLayout = null;
    target.topAreaView = null;
    target.topAreaImageView = null;
    target.viewPager = null;
    target.topLeftContainer = null;
    target.topCenterContainer = null;
    target.topRightContainer = null;
    target.topLeftDescView = null;
    target.topCenterDescView = null;
    target.topRightDescView = null;
    target.topLeftValueView = null;
    target.topCenterValueView = null;
    target.topRightValueView = null;
  }
}
