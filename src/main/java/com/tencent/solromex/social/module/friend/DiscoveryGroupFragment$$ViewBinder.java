/*
 * Connects DiscoveryGroupFragment's tab strip and view pager to their layout ids for ButterKnife.
 * bind finds each required view in the source and casts it into its target field, failing with the
 * field name if the id is missing. unbind sets both fields to null so the fragment keeps no view
 * references.
 */
package com.tencent.solromex.social.module.friend;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.friend.widget.FriendTabView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class DiscoveryGroupFragment$$ViewBinder<T extends DiscoveryGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend_viewpager_title_layout, "field 'tabView'");
    target.tabView = (FriendTabView) finder.castView(view, R.id.friend_viewpager_title_layout, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (CustomViewPager) finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.tabView = null;
    target.viewPager = null;
  }
}
