package com.tencent.solromex.social.module.moments.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class MomentTagGroupFragment$$ViewBinder<T extends MomentTagGroupFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.appBarLayout = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'"), R.id.app_bar, "field 'appBarLayout'");
    target.bgImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tag_bg_image, "field 'bgImageView'"), R.id.tag_bg_image, "field 'bgImageView'");
    target.tagNameTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tag_name_txt, "field 'tagNameTxt'"), R.id.tag_name_txt, "field 'tagNameTxt'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.tag_circle_txt, "field 'tagCircleTxt' and method 'onViewClicked'");
    target.tagCircleTxt = (TextView) finder.castView(view, R.id.tag_circle_txt, "field 'tagCircleTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tagDescTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tag_desc_txt, "field 'tagDescTxt'"), R.id.tag_desc_txt, "field 'tagDescTxt'");
    target.tagArticleNumTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tag_article_num_txt, "field 'tagArticleNumTxt'"), R.id.tag_article_num_txt, "field 'tagArticleNumTxt'");
    target.tabView = (TabView) finder.castView((View) finder.findRequiredView(source, R.id.tab_view, "field 'tabView'"), R.id.tab_view, "field 'tabView'");
    target.viewPager = (CustomViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.publish_image, "field 'publishImageView' and method 'onViewClicked'");
    target.publishImageView = (ImageView) finder.castView(view, R.id.publish_image, "field 'publishImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.videoContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.video_content, "field 'videoContainer'"), R.id.video_content, "field 'videoContainer'");
    target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
  }

  @Override
  public void unbind(T target) {
    target.appBarLayout = null;
    target.bgImageView = null;
    target.tagNameTxt = null;
    target.tagCircleTxt = null;
    target.tagDescTxt = null;
    target.tagArticleNumTxt = null;
    target.tabView = null;
    target.viewPager = null;
    target.publishImageView = null;
    target.videoContainer = null;
    target.titleBar = null;
  }
}
