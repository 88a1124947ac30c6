/*
 * Binds the eleven stat and avatar views of a GuideRoleDataView to its fields. bind finds each
 * view by id in source, casts it to the field's type and assigns it, and unbind sets the same
 * fields back to null. No listeners are attached.
 */
package com.tencent.solromex.social.module.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;

public class GuideRoleDataView$$ViewBinder<T extends GuideRoleDataView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The local view variable is reused for each lookup; only the cast result is kept on the
        // target.
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatarRoundImageView'");
        // castView converts the view to the type of the field it is assigned to. A view of another
        // class in the layout fails here with the same description.
        target.avatarRoundImageView = finder.castView(view, R.id.avatar, "field 'avatarRoundImageView'");
        view = finder.findRequiredView(source, R.id.avatar_text, "field 'avatarTextView'");
        target.avatarTextView = finder.castView(view, R.id.avatar_text, "field 'avatarTextView'");
        view = finder.findRequiredView(source, R.id.user_desc_text, "field 'userDescTextView'");
        target.userDescTextView = finder.castView(view, R.id.user_desc_text, "field 'userDescTextView'");
        view = finder.findRequiredView(source, R.id.grade_image, "field 'gradeImageView'");
        target.gradeImageView = finder.castView(view, R.id.grade_image, "field 'gradeImageView'");
        view = finder.findRequiredView(source, R.id.best_hero_image, "field 'bestHeroImageView'");
        target.bestHeroImageView = finder.castView(view, R.id.best_hero_image, "field 'bestHeroImageView'");
        view = finder.findRequiredView(source, R.id.best_hero_text, "field 'bestHeroTextView'");
        target.bestHeroTextView = finder.castView(view, R.id.best_hero_text, "field 'bestHeroTextView'");
        view = finder.findRequiredView(source, R.id.best_position_text, "field 'bestPositionTextView'");
        target.bestPositionTextView = finder.castView(view, R.id.best_position_text, "field 'bestPositionTextView'");
        // The four numeric views bound from here on get a number typeface in
        // GuideRoleDataView.setupViews, so that method needs them bound first.
        view = finder.findRequiredView(source, R.id.win_rate_text, "field 'winRateTextView'");
        target.winRateTextView = finder.castView(view, R.id.win_rate_text, "field 'winRateTextView'");
        view = finder.findRequiredView(source, R.id.mvp_num_text, "field 'mvpNumTextView'");
        target.mvpNumTextView = finder.castView(view, R.id.mvp_num_text, "field 'mvpNumTextView'");
        view = finder.findRequiredView(source, R.id.five_kill_num_text, "field 'fiveKillNumTextView'");
        target.fiveKillNumTextView = finder.castView(view, R.id.five_kill_num_text, "field 'fiveKillNumTextView'");
        view = finder.findRequiredView(source, R.id.total_num_text, "field 'totalNumTextView'");
        target.totalNumTextView = finder.castView(view, R.id.total_num_text, "field 'totalNumTextView'");
    }

    @Override
    public void unbind(T target) {
        target.avatarRoundImageView = null;
        target.avatarTextView = null;
        target.userDescTextView = null;
        target.gradeImageView = null;
        target.bestHeroImageView = null;
        target.bestHeroTextView = null;
        target.bestPositionTextView = null;
        target.winRateTextView = null;
        target.mvpNumTextView = null;
        target.fiveKillNumTextView = null;
        target.totalNumTextView = null;
    }
}
