/*
 * Copies the four views of HeroSkinCombatGainsFragment from its inflated layout into the
 * fragment's fields, and clears them again. bind looks up each id through the finder and casts it
 * to the field's type. unbind nulls the same four fields so the fragment stops holding the views.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class HeroSkinCombatGainsFragment$$ViewBinder<T extends HeroSkinCombatGainsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Because the lookup uses findRequiredView, a layout that lacks any of these ids makes
        // binding fail instead of leaving the field null.
        target.viewPager = (ViewPager) finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        // No castView is needed here because the field is declared as a plain View.
        target.fragmentIndicator = (View) finder.findRequiredView(source, R.id.fragment_indicator, "field 'fragmentIndicator'");
        target.heroTitleTextView = (TextView) finder.castView(finder.findRequiredView(source, R.id.hero_title_text, "field 'heroTitleTextView'"), R.id.hero_title_text, "field 'heroTitleTextView'");
        target.skinTitleTextView = (TextView) finder.castView(finder.findRequiredView(source, R.id.skin_title_text, "field 'skinTitleTextView'"), R.id.skin_title_text, "field 'skinTitleTextView'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here, so any field added to bind needs a matching
        // line.
        target.viewPager = null;
        target.fragmentIndicator = null;
        target.heroTitleTextView = null;
        target.skinTitleTextView = null;
    }
}
