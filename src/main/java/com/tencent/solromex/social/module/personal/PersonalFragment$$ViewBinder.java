package com.tencent.solromex.social.module.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.friend.widget.FriendTabView;
import com.tencent.solromex.social.module.personal.widget.PersonalInfoTopView;
import com.tencent.solromex.social.module.personal.widget.PersonalNoAccountView;
import com.tencent.solromex.social.module.personal.widget.v2.PersonalTitleView;
import com.tencent.solromex.social.module.personal.widget.v2.ScaleBgView;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

/**
 * Binds each annotated field of PersonalFragment to its view in the layout, and clears those
 * fields again when unbinding.
 */
public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
    public PersonalFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is not in the inflated layout. Every id listed here
        // must therefore exist in the fragment's layout, or binding fails.
        View view = (View)finder.findRequiredView(source, R.id.custom_title_container, "field 'mCustomTitleContainer'");
        // castView checks the view's class against the field's declared type. A layout change that
        // swaps the widget type for an id fails here, during binding.
        target.mCustomTitleContainer = (PersonalTitleView)finder.castView(view, R.id.custom_title_container, "field 'mCustomTitleContainer'");
        view = (View)finder.findRequiredView(source, R.id.personal_coordinatorlayout, "field 'coordinatorLayout'");
        target.coordinatorLayout = (CoordinatorLayout)finder.castView(view, R.id.personal_coordinatorlayout, "field 'coordinatorLayout'");
        view = (View)finder.findRequiredView(source, R.id.content_viewpager_title_container, "field 'viewPagerTitleLLayout'");
        target.viewPagerTitleLLayout = (ViewGroup)finder.castView(view, R.id.content_viewpager_title_container, "field 'viewPagerTitleLLayout'");
        target.contentViewpagerTitleContainer = (ViewGroup)finder.castView(view, R.id.content_viewpager_title_container, "field 'contentViewpagerTitleContainer'");
        view = (View)finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
        target.collapsingToolbar = (android.widget.FrameLayout)finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
        view = (View)finder.findRequiredView(source, R.id.content_viewpager_title_layout, "field 'tabView'");
        target.tabView = (FriendTabView)finder.castView(view, R.id.content_viewpager_title_layout, "field 'tabView'");
        // The view pager and its title views are bound as separate ids, so both must remain in the
        // layout.
        view = (View)finder.findRequiredView(source, R.id.content_viewpager, "field 'contentViewpager'");
        target.contentViewpager = (CustomViewPager)finder.castView(view, R.id.content_viewpager, "field 'contentViewpager'");
        view = (View)finder.findRequiredView(source, R.id.appbar, "field 'appBarLayout'");
        target.appBarLayout = (AppBarLayout)finder.castView(view, R.id.appbar, "field 'appBarLayout'");
        view = (View)finder.findRequiredView(source, R.id.video_content, "field 'videoContainer'");
        target.videoContainer = (ViewGroup)finder.castView(view, R.id.video_content, "field 'videoContainer'");
        view = (View)finder.findRequiredView(source, R.id.no_account, "field 'noAccountView'");
        target.noAccountView = (PersonalNoAccountView)finder.castView(view, R.id.no_account, "field 'noAccountView'");
        view = (View)finder.findRequiredView(source, R.id.scale_image, "field 'scaleBgView'");
        target.scaleBgView = (ScaleBgView)finder.castView(view, R.id.scale_image, "field 'scaleBgView'");
        view = (View)finder.findRequiredView(source, R.id.personal_info_top, "field 'personalInfoTopView'");
        target.personalInfoTopView = (PersonalInfoTopView)finder.castView(view, R.id.personal_info_top, "field 'personalInfoTopView'");
        view = (View)finder.findRequiredView(source, R.id.action_container, "field 'actionContainer'");
        target.actionContainer = (ViewGroup)finder.castView(view, R.id.action_container, "field 'actionContainer'");
        // The three action buttons are bound with different types: grayButton is an ImageView,
        // while pinkButton and blueButton are CommonButtonTextView. Changing a widget in the
        // layout requires changing the matching field type too.
        view = (View)finder.findRequiredView(source, R.id.gray_button, "field 'grayButton'");
        target.grayButton = (ImageView)finder.castView(view, R.id.gray_button, "field 'grayButton'");
        view = (View)finder.findRequiredView(source, R.id.pink_button, "field 'pinkButton'");
        target.pinkButton = (CommonButtonTextView)finder.castView(view, R.id.pink_button, "field 'pinkButton'");
        view = (View)finder.findRequiredView(source, R.id.blue_button, "field 'blueButton'");
        target.blueButton = (CommonButtonTextView)finder.castView(view, R.id.blue_button, "field 'blueButton'");
    }

    @Override
    public void unbind(T target) {
        target.mCustomTitleContainer = null;
        target.coordinatorLayout = null;
        target.viewPagerTitleLLayout = null;
        target.contentViewpagerTitleContainer = null;
        target.collapsingToolbar = null;
        target.tabView = null;
        target.contentViewpager = null;
        target.appBarLayout = null;
        target.videoContainer = null;
        target.noAccountView = null;
        target.scaleBgView = null;
        target.personalInfoTopView = null;
        target.actionContainer = null;
        target.grayButton = null;
        target.pinkButton = null;
        target.blueButton = null;
    }
}
