/*
 * Wires GroupedAddFriendFragment to its layout: it assigns three required views to the fragment's
 * fields and routes three clickable areas to onViewClicked through debouncing click listeners. A
 * view that is not found makes findRequiredView fail with the quoted field or method name in the
 * message. unbind clears the three fields again.
 */
package com.tencent.solromex.social.module.friend.addfriend;

import com.google.android.material.appbar.AppBarLayout;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.friend.widget.FriendTabView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class GroupedAddFriendFragment$$ViewBinder<T extends GroupedAddFriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tabView = (FriendTabView) finder.castView((View) finder.findRequiredView(source, R.id.friend_viewpager_title_layout, "field 'tabView'"), R.id.friend_viewpager_title_layout, "field 'tabView'");
    target.appBarLayout = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'"), R.id.app_bar, "field 'appBarLayout'");
    target.viewPager = (CustomViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    View view;
    // All three areas call the same handler, which tells them apart by view id.
    view = (View) finder.findRequiredView(source, R.id.share_to_wechat_area, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.share_to_qq_area, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.search_text, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay on their views.
    target.tabView = null;
    target.appBarLayout = null;
    target.viewPager = null;
  }
}
