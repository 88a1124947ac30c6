/*
 * Binds the eleven views that HomeRankSubBannerView needs from its inflated layout to that class's
 * fields, and clears them again. bind looks up each id in source through the ButterKnife Finder,
 * casts the view to the field's type and assigns it. unbind nulls the same eleven fields.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;

/**
 * Typed on T so that ButterKnife.bind(this) in HomeRankSubBannerView can pass its view here. The
 * fields it writes must stay non-private, because this class assigns them directly.
 */
public class HomeRankSubBannerView$$ViewBinder<T extends HomeRankSubBannerView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView raises an error instead of returning null when the id is absent, and
        // the quoted field description goes into that error. Every id here must therefore exist in
        // the inflated layout.
        target.rankBgView = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.rank_bg, "field 'rankBgView'"), R.id.rank_bg, "field 'rankBgView'");
        target.rankTitleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.rank_title, "field 'rankTitleView'"), R.id.rank_title, "field 'rankTitleView'");
        target.avatar1Container = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.avatar1_container, "field 'avatar1Container'"), R.id.avatar1_container, "field 'avatar1Container'");
        target.avatar2Container = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.avatar2_container, "field 'avatar2Container'"), R.id.avatar2_container, "field 'avatar2Container'");
        target.avatar3Container = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.avatar3_container, "field 'avatar3Container'"), R.id.avatar3_container, "field 'avatar3Container'");
        // The layout must hold an AvatarRoundImageView under each avatar id, or castView fails and
        // reports the field description.
        target.avatar1View = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar1, "field 'avatar1View'"), R.id.avatar1, "field 'avatar1View'");
        target.avatar2View = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar2, "field 'avatar2View'"), R.id.avatar2, "field 'avatar2View'");
        target.avatar3View = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar3, "field 'avatar3View'"), R.id.avatar3, "field 'avatar3View'");
        target.tag1View = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tag1, "field 'tag1View'"), R.id.tag1, "field 'tag1View'");
        target.tag2View = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tag2, "field 'tag2View'"), R.id.tag2, "field 'tag2View'");
        target.tag3View = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tag3, "field 'tag3View'"), R.id.tag3, "field 'tag3View'");
    }

    /**
     * Nulls exactly the fields that bind sets, so any field added to bind needs a matching line
     * here.
     */
    @Override
    public void unbind(T target) {
        target.rankBgView = null;
        target.rankTitleView = null;
        target.avatar1Container = null;
        target.avatar2Container = null;
        target.avatar3Container = null;
        target.avatar1View = null;
        target.avatar2View = null;
        target.avatar3View = null;
        target.tag1View = null;
        target.tag2View = null;
        target.tag3View = null;
    }
}
