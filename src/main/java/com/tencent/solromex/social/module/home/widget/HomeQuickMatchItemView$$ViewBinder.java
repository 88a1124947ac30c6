/*
 * Binds the two animated children of HomeQuickMatchItemView: animate_bg becomes the
 * SafeLottieAnimationView bgLottie and avatar_animate becomes the KaiheiMatchEntranceAnimate
 * entranceAnimate. Both are required and cast to their field types, and unbind nulls them
 * together.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.team.widget.KaiheiMatchEntranceAnimate;
import com.tencent.solromex.ui.SafeLottieAnimationView;

public class HomeQuickMatchItemView$$ViewBinder<T extends HomeQuickMatchItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.animate_bg, "field 'bgLottie'");
        target.bgLottie = finder.castView(view, R.id.animate_bg, "field 'bgLottie'");
        view = finder.findRequiredView(source, R.id.avatar_animate, "field 'entranceAnimate'");
        target.entranceAnimate = finder.castView(view, R.id.avatar_animate, "field 'entranceAnimate'");
    }

    @Override
    public void unbind(T target) {
        target.bgLottie = null;
        target.entranceAnimate = null;
    }
}
