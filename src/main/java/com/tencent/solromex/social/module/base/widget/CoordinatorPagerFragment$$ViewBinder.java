/*
 * Copies seven views from an inflated layout into the fields of a CoordinatorPagerFragment, and
 * clears them again later. bind looks up each view by resource id through the ButterKnife Finder.
 * The Finder fails with the quoted field description if a view is missing or has the wrong type.
 * unbind nulls the same seven fields, so the fragment holds no views after its layout is gone.
 * bind must run after inflation and before any code reads those fields.
 */
package com.tencent.solromex.social.module.base.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.friend.widget.CommonTabView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class CoordinatorPagerFragment$$ViewBinder<T extends CoordinatorPagerFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of lines finds the view, then casts it to the field's declared type. No field
        // depends on another, so the order of the lookups does not matter.
        view = finder.findRequiredView(source, R.id.commmon_coordinator_with_pager_root, "field 'mRootContainer'");
        target.mRootContainer = (FrameLayout) finder.castView(view, R.id.commmon_coordinator_with_pager_root, "field 'mRootContainer'");
        view = finder.findRequiredView(source, R.id.commmon_coordinator_layout, "field 'mCoordinatorLayout'");
        target.mCoordinatorLayout = (CoordinatorLayout) finder.castView(view, R.id.commmon_coordinator_layout, "field 'mCoordinatorLayout'");
        view = finder.findRequiredView(source, R.id.commmon_appbar_layout, "field 'mAppbarLayout'");
        target.mAppbarLayout = (AppBarLayout) finder.castView(view, R.id.commmon_appbar_layout, "field 'mAppbarLayout'");
        view = finder.findRequiredView(source, R.id.commmon_collapsing_toolbar_container, "field 'mCollapsingToolbarContainer'");
        target.mCollapsingToolbarContainer = (LinearLayout) finder.castView(view, R.id.commmon_collapsing_toolbar_container, "field 'mCollapsingToolbarContainer'");
        view = finder.findRequiredView(source, R.id.commmon_pager_title_container, "field 'mPagerTitleContainer'");
        target.mPagerTitleContainer = (FrameLayout) finder.castView(view, R.id.commmon_pager_title_container, "field 'mPagerTitleContainer'");
        view = finder.findRequiredView(source, R.id.commmon_pager_title_view, "field 'mPagerTitleView'");
        target.mPagerTitleView = (CommonTabView) finder.castView(view, R.id.commmon_pager_title_view, "field 'mPagerTitleView'");
        view = finder.findRequiredView(source, R.id.commmon_viewpager, "field 'mViewpager'");
        target.mViewpager = (CustomViewPager) finder.castView(view, R.id.commmon_viewpager, "field 'mViewpager'");
    }

    /**
     * Clears every field that bind set. A fragment used again after its view is destroyed then
     * starts with null references instead of stale views from the old layout.
     */
    @Override public void unbind(T target) {
        target.mRootContainer = null;
        target.mCoordinatorLayout = null;
        target.mAppbarLayout = null;
        target.mCollapsingToolbarContainer = null;
        target.mPagerTitleContainer = null;
        target.mPagerTitleView = null;
        target.mViewpager = null;
    }
}
