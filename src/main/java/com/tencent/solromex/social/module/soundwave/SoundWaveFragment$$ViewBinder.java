/*
 * Binds SoundWaveFragment's five view fields. Each view is looked up by resource id in the given
 * source and cast to the field's type, and unbind clears the same fields. Each lookup passes the
 * field name to the finder, so a missing or mistyped view is reported against that field. bind
 * must run before the fragment touches these fields, and after unbind they are all null.
 */
package com.tencent.solromex.social.module.soundwave;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.soundwave.widget.CustomSwipeStack;

public class SoundWaveFragment$$ViewBinder<T extends SoundWaveFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required, so all five ids must exist in the source layout for binding to
     * succeed.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.autoPlay = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.auto_play, "field 'autoPlay'"), R.id.auto_play, "field 'autoPlay'");
        target.filterIcon = (View) finder.findRequiredView(source, R.id.filter_icon, "field 'filterIcon'");
        target.filterText = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.filter_text, "field 'filterText'"), R.id.filter_text, "field 'filterText'");
        target.swipeStack = (CustomSwipeStack) finder.castView((View) finder.findRequiredView(source, com.tencent.solromex.R.id.swipe_stack, "field 'swipeStack'"), com.tencent.solromex.R.id.swipe_stack, "field 'swipeStack'");
        target.bannerBg = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, com.tencent.solromex.R.id.banner_bg, "field 'bannerBg'"), com.tencent.solromex.R.id.banner_bg, "field 'bannerBg'");
    }

    /**
     * Nulls the same five fields that bind assigned, so no view stays referenced after teardown.
     */
    @Override
    public void unbind(final T target) {
        target.autoPlay = null;
        target.filterIcon = null;
        target.filterText = null;
        target.swipeStack = null;
        target.bannerBg = null;
    }
}
