/*
 * Copies views from an inflated layout into a HomePageFragment's package-visible fields and
 * attaches click handling, then clears those fields again on unbind. bind resolves each id through
 * the ButterKnife Finder against source and assigns the result to the matching field on target.
 * The fields read by the fragment's own setup code must be filled by this bind before that code
 * runs, since every one stays null until then. Three views also get a debouncing listener that
 * forwards to the fragment's onViewClicked. unbind is the counterpart and should be called once
 * the views are no longer in use.
 */
package com.tencent.solromex.social.module.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.home.widget.CirclePercentView;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup runs in two steps. findRequiredView finds the view by id and does not accept
        // a missing one. castView then converts it to the field's type. The quoted description is
        // only used to name the field in the error text when either step fails.
        target.appBarLayout = (AppBarLayout)finder.castView((View)finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'"), R.id.app_bar, "field 'appBarLayout'");
        target.topArea = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.top_area, "field 'topArea'"), R.id.top_area, "field 'topArea'");
        target.homepagebgImageView = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.homepage_bg_image, "field 'homepagebgImageView'"), R.id.homepage_bg_image, "field 'homepagebgImageView'");
        target.homepageHeadImageView = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.homepage_head_image, "field 'homepageHeadImageView'"), R.id.homepage_head_image, "field 'homepageHeadImageView'");
        target.tabView = (TabView)finder.castView((View)finder.findRequiredView(source, R.id.tab_view, "field 'tabView'"), R.id.tab_view, "field 'tabView'");
        target.viewPager = (CustomViewPager)finder.castView((View)finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        // The local view is reused for each id that needs both a field and a listener. The
        // listener must go on the same object that was stored, so the lookup result is kept
        // instead of being discarded after castView.
        View view;
        // The quick-start button, the Lottie view and the circle/tag container all send clicks to
        // onViewClicked. DebouncingOnClickListener drops rapid repeat clicks.
        view = (View)finder.findRequiredView(source, R.id.quick_start_game, "field 'mQuickStartGameTv' and method 'onViewClicked'");
        // Stores the same view instance that receives the listener below. Because of this, the
        // field and the click source are one object.
        target.mQuickStartGameTv = (TextView)finder.castView(view, R.id.quick_start_game, "field 'mQuickStartGameTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // clickedView is passed through unchanged. onViewClicked relies on its id to tell
                // the quick-start button, the animation and the container apart.
                target.onViewClicked(clickedView);
            }
        });
        target.titleBar = (TitleBar)finder.castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.inputBox = (InputBox)finder.castView((View)finder.findRequiredView(source, R.id.input_box, "field 'inputBox'"), R.id.input_box, "field 'inputBox'");
        // The field is a plain View, so the lookup result is assigned directly.
        target.inputBoxContainer = (View)finder.findRequiredView(source, R.id.input_container, "field 'inputBoxContainer'");
        target.input = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.input, "field 'input'"), R.id.input, "field 'input'");
        target.mCirclePercentView = (CirclePercentView)finder.castView((View)finder.findRequiredView(source, R.id.cpv, "field 'mCirclePercentView'"), R.id.cpv, "field 'mCirclePercentView'");
        target.mJoinHomePageChatConainer = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.join_home_page_chat_container, "field 'mJoinHomePageChatConainer'"), R.id.join_home_page_chat_container, "field 'mJoinHomePageChatConainer'");
        target.mJoinHomePageChatBtn = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.join_home_page_chat_btn, "field 'mJoinHomePageChatBtn'"), R.id.join_home_page_chat_btn, "field 'mJoinHomePageChatBtn'");
        // The animation view shares the quick-start handler. onViewClicked treats the ids
        // anim_start_game and quick_start_game as the same start action.
        view = (View)finder.findRequiredView(source, R.id.anim_start_game, "field 'mLottieAnimationView' and method 'onViewClicked'");
        target.mLottieAnimationView = (SafeLottieAnimationView)finder.castView(view, R.id.anim_start_game, "field 'mLottieAnimationView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The container's description names both the field and the method. A failed lookup
        // therefore reports that both the binding and the click wiring were lost.
        view = (View)finder.findRequiredView(source, R.id.circle_or_tag_container, "field 'circleOrTagContainer' and method 'onViewClicked'");
        // Assigned without castView, because the field's type is plain View.
        target.circleOrTagContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.circleOrTagTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.circle_or_tag_btn, "field 'circleOrTagTextView'"), R.id.circle_or_tag_btn, "field 'circleOrTagTextView'");
        // Last lookup. Any field added to the fragment with a view binding needs a matching line
        // here and in unbind.
        target.videoContainer = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.video_content, "field 'videoContainer'"), R.id.video_content, "field 'videoContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the fields in the same order bind set them. Each field assigned in bind has a line
        // here, so the fragment keeps no view references through these fields after unbind.
        target.appBarLayout = null;
        target.topArea = null;
        target.homepagebgImageView = null;
        target.homepageHeadImageView = null;
        target.tabView = null;
        target.viewPager = null;
        target.mQuickStartGameTv = null;
        target.titleBar = null;
        target.inputBox = null;
        target.inputBoxContainer = null;
        target.input = null;
        target.mCirclePercentView = null;
        target.mJoinHomePageChatConainer = null;
        target.mJoinHomePageChatBtn = null;
        target.mLottieAnimationView = null;
        target.circleOrTagContainer = null;
        target.circleOrTagTextView = null;
        target.videoContainer = null;
    }
}
