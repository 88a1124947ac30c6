/*
 * Wires the medal detail fragment's fields to the views in its layout, then releases them. bind
 * looks up each required view by id through the Finder, casts it into the matching field of the
 * target, and attaches debounced click listeners that call the fragment's share and onClose
 * handlers. unbind clears every field that bind assigned, so the fragment keeps no view references
 * after teardown. bind must run before the fragment reads these fields, and unbind only once it
 * has stopped using them.
 */
package com.tencent.solromex.social.module.medal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class MedalDetailFragment$$ViewBinder<T extends com.tencent.solromex.social.module.medal.MedalDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is needed only long enough to
        // cast it and, for three of them, to attach a listener.
        View view;
        // Each view takes two steps: findRequiredView fails when the id is absent, and castView
        // converts it to the field's type; the description string names the field or method in the
        // error the library reports.
        view = finder.findRequiredView(source, R.id.main_medal_icon, "field 'mainMedalIcon'");
        target.mainMedalIcon = finder.castView(view, R.id.main_medal_icon, "field 'mainMedalIcon'");
        view = finder.findRequiredView(source, R.id.medal_icon, "field 'medalIcon'");
        target.medalIcon = finder.castView(view, R.id.medal_icon, "field 'medalIcon'");
        view = finder.findRequiredView(source, R.id.medal_name, "field 'medalName'");
        target.medalName = finder.castView(view, R.id.medal_name, "field 'medalName'");
        view = finder.findRequiredView(source, R.id.medal_decs, "field 'medalDecs'");
        target.medalDecs = finder.castView(view, R.id.medal_decs, "field 'medalDecs'");
        view = finder.findRequiredView(source, R.id.medal_condition, "field 'medalCondition'");
        target.medalCondition = finder.castView(view, R.id.medal_condition, "field 'medalCondition'");
        view = finder.findRequiredView(source, R.id.reward_date, "field 'rewardDate'");
        target.rewardDate = finder.castView(view, R.id.reward_date, "field 'rewardDate'");
        view = finder.findRequiredView(source, R.id.get_medal, "field 'getMedal'");
        target.getMedal = finder.castView(view, R.id.get_medal, "field 'getMedal'");
        view = finder.findRequiredView(source, R.id.set_main, "field 'setMain'");
        target.setMain = finder.castView(view, R.id.set_main, "field 'setMain'");
        view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'share'");
        target.share = finder.castView(view, R.id.share, "field 'share'");
        // DebouncingOnClickListener ignores a click that arrives right after another one it has
        // just handled, so a burst of taps on share yields one call to target.share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClose'");
        target.close = finder.castView(view, R.id.close, "field 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        // The close button and the blurred backdrop both route to onClose, so tapping outside the
        // card also closes the page.
        view = finder.findRequiredView(source, R.id.blur_image, "field 'blueImage' and method 'onClose'");
        target.blueImage = finder.castView(view, R.id.blur_image, "field 'blueImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.medal_icon_layout, "field 'shimmerLayout'");
        target.shimmerLayout = finder.castView(view, R.id.medal_icon_layout, "field 'shimmerLayout'");
        view = finder.findRequiredView(source, R.id.lottie, "field 'lottieAnimationView'");
        target.lottieAnimationView = finder.castView(view, R.id.lottie, "field 'lottieAnimationView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls all thirteen fields that bind assigned, one for one, so code running after unbind
        // sees null rather than a view from a destroyed layout.
        target.mainMedalIcon = null;
        target.medalIcon = null;
        target.medalName = null;
        target.medalDecs = null;
        target.medalCondition = null;
        target.rewardDate = null;
        target.getMedal = null;
        target.setMain = null;
        target.share = null;
        target.close = null;
        target.blueImage = null;
        target.shimmerLayout = null;
        target.lottieAnimationView = null;
    }
}
