/*
 * Connects KaiheiMatchingAnimateView's annotated fields to views in its inflated layout. bind
 * looks up each id in the source, casts the view to the field's type and assigns it; unbind clears
 * the same nine fields. bind must run after the layout is inflated, as the view's init does
 * through ButterKnife.bind.
 */
package com.tencent.solromex.social.module.team.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.ui.SafeLottieAnimationView;

public class KaiheiMatchingAnimateView$$ViewBinder<T extends com
        .tencent.solromex.social.module.team.widget.KaiheiMatchingAnimateView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so a
        // layout missing any of these ids makes binding fail instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.avatar_ready, "field 'avatarReady'");
        // castView casts to the field's declared type, so an id bound to a view of another class
        // also fails here.
        target.avatarReady = finder.castView(view, R.id.avatar_ready, "field 'avatarReady'");
        view = finder.findRequiredView(source, R.id.container_matching, "field 'matchingContainer'");
        target.matchingContainer = finder.castView(view, R.id.container_matching, "field 'matchingContainer'");
        view = finder.findRequiredView(source, R.id.animate_dot, "field 'dotAnimate'");
        target.dotAnimate = finder.castView(view, R.id.animate_dot, "field 'dotAnimate'");
        view = finder.findRequiredView(source, R.id.avatar_matching, "field 'avatarMatching'");
        target.avatarMatching = finder.castView(view, R.id.avatar_matching, "field 'avatarMatching'");
        view = finder.findRequiredView(source, R.id.animate_head, "field 'avatarAnimate'");
        target.avatarAnimate = finder.castView(view, R.id.animate_head, "field 'avatarAnimate'");
        view = finder.findRequiredView(source, R.id.decs_matching, "field 'decsMatching'");
        target.decsMatching = finder.castView(view, R.id.decs_matching, "field 'decsMatching'");
        view = finder.findRequiredView(source, R.id.online_num_text_ready, "field 'onlineNumReady'");
        target.onlineNumReady = finder.castView(view, R.id.online_num_text_ready, "field 'onlineNumReady'");
        view = finder.findRequiredView(source, R.id.online_num_container, "field 'onlineNumContainer'");
        target.onlineNumContainer = finder.castView(view, R.id.online_num_container, "field 'onlineNumContainer'");
        view = finder.findRequiredView(source, R.id.kaihei_avatar_animationview,
            "field 'onlineAvatarAnimationView'");
        target.onlineAvatarAnimationView = finder.castView(view, R.id.kaihei_avatar_animationview,
            "field 'onlineAvatarAnimationView'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; the views themselves stay in the hierarchy.
        target.avatarReady = null;
        target.matchingContainer = null;
        target.dotAnimate = null;
        target.avatarMatching = null;
        target.avatarAnimate = null;
        target.decsMatching = null;
        target.onlineNumReady = null;
        target.onlineNumContainer = null;
        target.onlineAvatarAnimationView = null;
    }
}
