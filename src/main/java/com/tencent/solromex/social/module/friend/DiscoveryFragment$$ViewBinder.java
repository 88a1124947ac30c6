/*
 * Wires a DiscoveryFragment's view fields to views in its layout. bind looks up each of the four
 * ids through the Finder, which fails with the quoted field description when a required view is
 * absent, and then casts the result into the matching field. unbind clears the same four fields.
 * bind must run before any code reads these fields.
 */
package com.tencent.solromex.social.module.friend;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class DiscoveryFragment$$ViewBinder<T extends DiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend_viewpager, "field 'friendViewpager'");
    target.friendViewpager = finder.castView(view, R.id.friend_viewpager, "field 'friendViewpager'");
    view = finder.findRequiredView(source, com.alterex.solromex.R.id.network_invalid_container, "field 'netInvalidLayout'");
    target.netInvalidLayout = finder.castView(view, com.alterex.solromex.R.id.network_invalid_container, "field 'netInvalidLayout'");
    view = finder.findRequiredView(source, com.alterex.solromex.R.id.net_loading_container, "field 'netLoadingView'");
    target.netLoadingView = finder.castView(view, com.alterex.solromex.R.id.net_loading_container, "field 'netLoadingView'");
    view = finder.findRequiredView(source, com.alterex.solromex.R.id.tpv, "field 'mTeenagerProtectView'");
    target.mTeenagerProtectView = finder.castView(view, com.alterex.solromex.R.id.tpv, "field 'mTeenagerProtectView'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind fills, so a field added to bind needs a matching null here.
    target.friendViewpager = null;
    target.netInvalidLayout = null;
    target.netLoadingView = null;
    target.mTeenagerProtectView = null;
  }
}
