/*
 * Assigns CombatContainerFragment's viewPager and tabView from the views with ids view_pager and
 * tab_view in the given source, and the finder fails if either view is absent.
 */
package com.tencent.solromex.social.module.record;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.friend.widget.FriendTabView;

public class CombatContainerFragment$$ViewBinder<T extends CombatContainerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    target.tabView = (FriendTabView) finder.castView((View) finder.findRequiredView(source, R.id.tab_view, "field 'tabView'"), R.id.tab_view, "field 'tabView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields drops the fragment's references to views once they are unbound.
    target.viewPager = null;
    target.tabView = null;
  }
}
