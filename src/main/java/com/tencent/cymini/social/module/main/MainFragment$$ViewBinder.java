/*
 * Fills MainFragment's seven view fields from its inflated layout by resource id, and clears them
 * again on unbind. bind looks up each id as a required view and casts it to the field's declared
 * type, quoting the field name in any failure message.
 */
package com.tencent.cymini.social.module.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.module.appdata.view.GmDataDetectViewGroup;
import com.tencent.cymini.social.module.main.view.MainDrawerView;
import com.tencent.cymini.social.module.main.view.Tabbar;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.mainDrawerLayout = (DrawerLayout) finder.castView((View) finder.findRequiredView(source, R.id.drawer_layout, "field 'mainDrawerLayout'"), R.id.drawer_layout, "field 'mainDrawerLayout'");
        target.drawerLayoutContainer = (MainDrawerView) finder.castView((View) finder.findRequiredView(source, R.id.left_drawer, "field 'drawerLayoutContainer'"), R.id.left_drawer, "field 'drawerLayoutContainer'");
        target.viewPager = (CustomViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        target.tabbar = (Tabbar) finder.castView((View) finder.findRequiredView(source, R.id.main_tabbar, "field 'tabbar'"), R.id.main_tabbar, "field 'tabbar'");
        target.videoContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.video_content, "field 'videoContainer'"), R.id.video_content, "field 'videoContainer'");
        target.myAvatarImg = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.kaihei_avatar_icon, "field 'myAvatarImg'"), R.id.kaihei_avatar_icon, "field 'myAvatarImg'");
        target.mGmDataDetectViewGroup = (GmDataDetectViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.gv_gm, "field 'mGmDataDetectViewGroup'"), R.id.gv_gm, "field 'mGmDataDetectViewGroup'");
    }

    @Override
    public void unbind(T target) {
        target.mainDrawerLayout = null;
        target.drawerLayoutContainer = null;
        target.viewPager = null;
        target.tabbar = null;
        target.videoContainer = null;
        target.myAvatarImg = null;
        target.mGmDataDetectViewGroup = null;
    }
}
