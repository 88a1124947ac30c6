/*
 * Connects a CircleDetailFragment to its inflated layout. bind looks up each required view by
 * resource id in the source, casts it to the type of the matching fragment field and stores it
 * there. It also attaches click handlers to the member-count text and the publish image, and both
 * handlers route into the fragment's onViewClicked. unbind clears the same fifteen fields, so bind
 * must run after the layout exists and unbind once those views are discarded.
 */
package com.tencent.solromex.social.module.circle.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CircleDetailFragment$$ViewBinder<T extends CircleDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order through one reused local. findRequiredView throws for an id
   * that is missing from the source, so binding stops at that point instead of leaving a null
   * field behind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The trailing string names the field, and the method where one is bound. It is used only in
    // the message of the exception raised when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.app_bar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, com.tencent.solromex.R.id.app_bar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.top_area, "field 'topArea'");
    target.topArea = finder.castView(view, com.tencent.solromex.R.id.top_area, "field 'topArea'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.circle_bg_image, "field 'circlebgImageView'");
    target.circlebgImageView = finder.castView(view, com.tencent.solromex.R.id.circle_bg_image, "field 'circlebgImageView'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.circle_icon_image, "field 'circleIconImageView'");
    target.circleIconImageView = finder.castView(view, com.tencent.solromex.R.id.circle_icon_image, "field 'circleIconImageView'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.circle_name_text, "field 'circleNameTextView'");
    target.circleNameTextView = finder.castView(view, com.tencent.solromex.R.id.circle_name_text, "field 'circleNameTextView'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.circle_member_count_text, "field 'circleMemberCountTextView' and method 'onViewClicked'");
    target.circleMemberCountTextView = finder.castView(view, com.tencent.solromex.R.id.circle_member_count_text, "field 'circleMemberCountTextView'");
    // DebouncingOnClickListener passes the click to doClick, which hands the clicked view to
    // onViewClicked so the fragment can branch on its id. The publish image below uses the same
    // pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.join_circle_view, "field 'joinCircleWidget'");
    target.joinCircleWidget = finder.castView(view, com.tencent.solromex.R.id.join_circle_view, "field 'joinCircleWidget'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.circle_desc_text, "field 'circleDescTextView'");
    target.circleDescTextView = finder.castView(view, com.tencent.solromex.R.id.circle_desc_text, "field 'circleDescTextView'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.circle_topics_container, "field 'topicsContainer'");
    target.topicsContainer = finder.castView(view, com.tencent.solromex.R.id.circle_topics_container, "field 'topicsContainer'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.tab_view, "field 'tabView'");
    target.tabView = finder.castView(view, com.tencent.solromex.R.id.tab_view, "field 'tabView'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, com.tencent.solromex.R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.tag_container, "field 'tagListContainer'");
    target.tagListContainer = finder.castView(view, com.tencent.solromex.R.id.tag_container, "field 'tagListContainer'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.publish_image, "field 'publishImageView' and method 'onViewClicked'");
    target.publishImageView = finder.castView(view, com.tencent.solromex.R.id.publish_image, "field 'publishImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.video_content, "field 'videoContainer'");
    target.videoContainer = finder.castView(view, com.tencent.solromex.R.id.video_content, "field 'videoContainer'");
    view = finder.findRequiredView(source, com.tencent.solromex.R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, com.tencent.solromex.R.id.title_bar, "field 'titleBar'");
  }

  /**
   * Sets every field assigned in bind back to null, so the fragment no longer points at views from
   * a layout that is being torn down.
   */
  @Override
  public void unbind(T target) {
    target.appBarLayout = null;
    target.topArea = null;
    target.circlebgImageView = null;
    target.circleIconImageView = null;
    target.circleNameTextView = null;
    target.circleMemberCountTextView = null;
    target.joinCircleWidget = null;
    target.circleDescTextView = null;
    target.topicsContainer = null;
    target.tabView = null;
    target.viewPager = null;
    target.tagListContainer = null;
    target.publishImageView = null;
    target.videoContainer = null;
    target.titleBar = null;
  }
}
