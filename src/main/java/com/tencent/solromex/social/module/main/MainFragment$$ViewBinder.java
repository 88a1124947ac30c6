/*
 * Binds MainFragment's content frame, view pager and tabbar fields to the views with matching
 * resource ids in the source, and clears them on unbind. Each view is looked up as required and
 * cast to the field's type, with the field name passed along for error messages.
 */
package com.tencent.solromex.social.module.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_frame, "field 'drawerContentFrame'");
    target.drawerContentFrame = finder.castView(view, R.id.content_frame, "field 'drawerContentFrame'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.main_tabbar, "field 'tabbar'");
    target.tabbar = finder.castView(view, R.id.main_tabbar, "field 'tabbar'");
  }

  @Override
  public void unbind(T target) {
    // Sets all three fields to null so the fragment holds no view from the old hierarchy; a later
    // bind assigns them again.
    target.drawerContentFrame = null;
    target.viewPager = null;
    target.tabbar = null;
  }
}
