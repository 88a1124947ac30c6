/*
 * Binds the eleven views that HomeRankSubItemView needs from its inflated layout to that class's
 * fields, and clears them again. bind finds each id in source, casts the view to the field's type
 * and assigns it. unbind nulls each of those fields.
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
 * ButterKnife.bind(this) in HomeRankSubItemView reaches this class through T. The target fields
 * must be non-private, since this class assigns them directly.
 */
public class HomeRankSubItemView$$ViewBinder<T extends HomeRankSubItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A missing id or a view of the wrong type makes findRequiredView or castView raise an
        // error carrying the quoted field description. Each of these ids must therefore exist in
        // the layout with the matching type.
        target.bgView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bg, "field 'bgView'"), R.id.bg, "field 'bgView'");
        target.titleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
        target.avatar1Container = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.avatar1_container, "field 'avatar1Container'"), R.id.avatar1_container, "field 'avatar1Container'");
        target.avatar2Container = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.avatar2_container, "field 'avatar2Container'"), R.id.avatar2_container, "field 'avatar2Container'");
        target.avatar3Container = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.avatar3_container, "field 'avatar3Container'"), R.id.avatar3_container, "field 'avatar3Container'");
        target.avatar1View = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar1, "field 'avatar1View'"), R.id.avatar1, "field 'avatar1View'");
        target.avatar2View = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar2, "field 'avatar2View'"), R.id.avatar2, "field 'avatar2View'");
        target.avatar3View = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar3, "field 'avatar3View'"), R.id.avatar3, "field 'avatar3View'");
        target.tag1View = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tag1, "field 'tag1View'"), R.id.tag1, "field 'tag1View'");
        target.tag2View = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tag2, "field 'tag2View'"), R.id.tag2, "field 'tag2View'");
        target.tag3View = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tag3, "field 'tag3View'"), R.id.tag3, "field 'tag3View'");
    }

    /**
     * Mirrors bind field for field, so a field added there needs a null assignment here too.
     */
    @Override
    public void unbind(T target) {
        target.bgView = null;
        target.titleView = null;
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
