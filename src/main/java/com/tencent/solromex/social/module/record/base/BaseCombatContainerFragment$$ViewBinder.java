/*
 * Fills the combat-record fragment's view fields from its inflated layout, one field for each view
 * id, and clears them again later. bind looks up each id in the source, casts the view to the
 * field's type and stores it in the target. unbind sets the same fourteen fields back to null, so
 * adding or removing a bound view means editing both methods in step.
 */
package com.tencent.solromex.social.module.record.base;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The fields it writes have no access modifier, so this binder must stay in the fragment's package
 * to assign them directly. The bound on T lets every subclass of the fragment reuse this one
 * binder.
 */
public class BaseCombatContainerFragment$$ViewBinder<T extends BaseCombatContainerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent, and the quoted field name ends up in that error.
   * Assignments run top to bottom, so a failure partway leaves the earlier fields set and the
   * later ones untouched.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The id passed again to castView is used in the error message if the view's type does not
    // match the field.
    target.appBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'"), R.id.app_bar, "field 'appBarLayout'");
    target.topAreaView = finder.castView((View) finder.findRequiredView(source, R.id.top_area, "field 'topAreaView'"), R.id.top_area, "field 'topAreaView'");
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    target.tabView = finder.castView((View) finder.findRequiredView(source, R.id.tab_view, "field 'tabView'"), R.id.tab_view, "field 'tabView'");
    target.roleChangeView = finder.castView((View) finder.findRequiredView(source, R.id.role_change, "field 'roleChangeView'"), R.id.role_change, "field 'roleChangeView'");
    target.topLeftContainer = finder.castView((View) finder.findRequiredView(source, R.id.top_left_container, "field 'topLeftContainer'"), R.id.top_left_container, "field 'topLeftContainer'");
    // This container is bound like its two siblings even though one game hides it later. Its view
    // must therefore still exist in the layout.
    target.topCenterContainer = finder.castView((View) finder.findRequiredView(source, R.id.top_center_container, "field 'topCenterContainer'"), R.id.top_center_container, "field 'topCenterContainer'");
    target.topRightContainer = finder.castView((View) finder.findRequiredView(source, R.id.top_right_container, "field 'topRightContainer'"), R.id.top_right_container, "field 'topRightContainer'");
    target.topLeftDescView = finder.castView((View) finder.findRequiredView(source, R.id.top_left_desc, "field 'topLeftDescView'"), R.id.top_left_desc, "field 'topLeftDescView'");
    target.topCenterDescView = finder.castView((View) finder.findRequiredView(source, R.id.top_center_desc, "field 'topCenterDescView'"), R.id.top_center_desc, "field 'topCenterDescView'");
    target.topRightDescView = finder.castView((View) finder.findRequiredView(source, R.id.top_right_desc, "field 'topRightDescView'"), R.id.top_right_desc, "field 'topRightDescView'");
    target.topLeftValueView = finder.castView((View) finder.findRequiredView(source, R.id.top_left_value, "field 'topLeftValueView'"), R.id.top_left_value, "field 'topLeftValueView'");
    target.topCenterValueView = finder.castView((View) finder.findRequiredView(source, R.id.top_center_value, "field 'topCenterValueView'"), R.id.top_center_value, "field 'topCenterValueView'");
    target.topRightValueView = finder.castView((View) finder.findRequiredView(source, R.id.top_right_value, "field 'topRightValueView'"), R.id.top_right_value, "field 'topRightValueView'");
  }

  /**
   * The target is not checked, so this should only receive a fragment that bind filled.
   */
  @Override
  public void unbind(T target) {
    // Clears every view reference on unbind, so nothing should touch these fields after the view
    // is destroyed.
    target.appBarLayout = null;
    target.topAreaView = null;
    target.viewPager = null;
    target.tabView = null;
    target.roleChangeView = null;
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
