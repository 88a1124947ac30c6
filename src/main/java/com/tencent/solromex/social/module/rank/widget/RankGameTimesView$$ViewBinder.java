/*
 * Copies the child views of a RankGameTimesView's inflated layout into that view's fields, and
 * later clears them again. ButterKnife.bind, called from RankGameTimesView.initViews, looks this
 * class up by the target class name plus the $$ViewBinder suffix and calls bind with the view
 * itself as source. unbind is the counterpart of bind and must null exactly the fields that bind
 * sets. Because the binder assigns the target's fields directly, those fields must stay
 * non-private and in this package.
 */
package com.tencent.solromex.social.module.rank.widget;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The type bound T lets one binder serve RankGameTimesView and its subclasses; every field it
 * writes is one declared on RankGameTimesView.
 */
public class RankGameTimesView$$ViewBinder<T extends RankGameTimesView>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each assignment follows one pattern. findRequiredView resolves the id inside source and
     * fails with the quoted field description when the layout lacks that id. castView then checks
     * the view against the field's declared type and fails with the same description on a
     * mismatch. Binding therefore has to run after view_rank_game_times has been inflated into the
     * target, or the first lookup fails.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // rankNum and noRank share the rank slot, and RankGameTimesView.setRankNum toggles which
        // of them is visible, so the layout must contain both ids even when one is hidden.
        target.rankNum = (android.widget.TextView) finder.castView(
                (android.view.View) finder.findRequiredView(source, R.id.rank_num,
                        "field 'rankNum'"), R.id.rank_num, "field 'rankNum'");
        target.rankNumImg = (android.widget.ImageView) finder
                .castView((android.view.View) finder.findRequiredView(source,
                        R.id.rank_num_img, "field 'rankNumImg'"),
                        R.id.rank_num_img, "field 'rankNumImg'");
        target.noRank = (android.widget.TextView) finder.castView(
                (android.view.View) finder
                        .findRequiredView(source, R.id.no_rank, "field 'noRank'"),
                R.id.no_rank, "field 'noRank'");
        target.userInfoContainer = (android.view.ViewGroup) finder
                .castView((android.view.View) finder.findRequiredView(source,
                        R.id.user_info_container, "field 'userInfoContainer'"),
                        R.id.user_info_container, "field 'userInfoContainer'");
        // The avatar, name, sex and medal widgets are custom view classes, so the cast checks
        // against those exact types; putting a plain ImageView or TextView at one of these ids in
        // the layout makes castView fail here.
        target.avatar = (com.tencent.solromex.social.core.widget.AvatarRoundImageView) finder
                .castView((android.view.View) finder
                        .findRequiredView(source, R.id.avatar, "field 'avatar'"),
                        R.id.avatar, "field 'avatar'");
        target.avatarMask = (android.widget.ImageView) finder.castView(
                (android.view.View) finder.findRequiredView(source,
                        R.id.avatar_mask, "field 'avatarMask'"), R.id.avatar_mask,
                "field 'avatarMask'");
        target.name = (com.tencent.solromex.social.core.widget.AvatarTextView) finder
                .castView((android.view.View) finder
                        .findRequiredView(source, R.id.name, "field 'name'"),
                        R.id.name, "field 'name'");
        target.sex = (com.tencent.solromex.social.core.widget.AvatarSexImageView) finder
                .castView((android.view.View) finder
                        .findRequiredView(source, R.id.sex, "field 'sex'"),
                        R.id.sex, "field 'sex'");
        target.medal = (com.tencent.solromex.social.core.widget.AvatarMedalImageView) finder
                .castView((android.view.View) finder
                        .findRequiredView(source, R.id.medal, "field 'medal'"),
                        R.id.medal, "field 'medal'");
        // Field names and ids do not always match. For example, times is read from
        // R.id.game_times, desc from R.id.times_desc and scoreView from R.id.score. A layout id
        // rename must be mirrored in both id arguments, while the description string follows the
        // field name.
        target.times = (android.widget.TextView) finder.castView(
                (android.view.View) finder
                        .findRequiredView(source, R.id.game_times, "field 'times'"),
                R.id.game_times, "field 'times'");
        target.desc = (android.widget.TextView) finder.castView(
                (android.view.View) finder
                        .findRequiredView(source, R.id.times_desc, "field 'desc'"),
                R.id.times_desc, "field 'desc'");
        target.fightDesc = (android.widget.TextView) finder.castView(
                (android.view.View) finder.findRequiredView(source,
                        R.id.fight_desc, "field 'fightDesc'"), R.id.fight_desc,
                "field 'fightDesc'");
        target.rankDesc = (android.widget.TextView) finder.castView(
                (android.view.View) finder.findRequiredView(source,
                        R.id.rank_desc, "field 'rankDesc'"), R.id.rank_desc,
                "field 'rankDesc'");
        target.smobaInfoContainer = (android.widget.LinearLayout) finder
                .castView((android.view.View) finder.findRequiredView(source,
                        R.id.smoba_info_container, "field 'smobaInfoContainer'"),
                        R.id.smoba_info_container, "field 'smobaInfoContainer'");
        target.infoDesc = (android.widget.TextView) finder.castView(
                (android.view.View) finder.findRequiredView(source,
                        R.id.info_desc, "field 'infoDesc'"), R.id.info_desc,
                "field 'infoDesc'");
        target.infoDescScore = (android.widget.TextView) finder.castView(
                (android.view.View) finder.findRequiredView(source,
                        R.id.info_desc_score, "field 'infoDescScore'"),
                R.id.info_desc_score, "field 'infoDescScore'");
        target.userRelation = (com.tencent.solromex.social.core.widget.UserRelationView) finder
                .castView((android.view.View) finder
                                .findRequiredView(source, R.id.user_relation,
                                        "field 'userRelation'"), R.id.user_relation,
                        "field 'userRelation'");
        target.rankActiveContainer = (android.view.ViewGroup) finder
                .castView((android.view.View) finder.findRequiredView(source,
                        R.id.rank_active_container, "field 'rankActiveContainer'"),
                        R.id.rank_active_container, "field 'rankActiveContainer'");
        target.activeIcon = (android.widget.ImageView) finder
                .castView((android.view.View) finder.findRequiredView(source,
                        R.id.active_icon, "field 'activeIcon'"), R.id.active_icon,
                        "field 'activeIcon'");
        // The field is spelled actvieScore while the id is active_score; the description string
        // repeats the field spelling, so a failure names the field, not the id.
        target.actvieScore = (android.widget.TextView) finder.castView(
                (android.view.View) finder.findRequiredView(source,
                        R.id.active_score, "field 'actvieScore'"),
                R.id.active_score, "field 'actvieScore'");
        target.scoreView = (android.widget.TextView) finder.castView(
                (android.view.View) finder
                        .findRequiredView(source, R.id.score, "field 'scoreView'"),
                R.id.score, "field 'scoreView'");
        target.secondScoreView = (android.widget.TextView) finder
                .castView((android.view.View) finder
                                .findRequiredView(source, R.id.second_score,
                                        "field 'secondScoreView'"), R.id.second_score,
                        "field 'secondScoreView'");
        // The bind methods of RankGameTimesView show or hide the section containers (rank active,
        // info, single game, cloud game and article check) per rank category. Even so, all of them
        // are required here, whichever section a given row ends up using.
        target.singleGameContainer = (android.view.ViewGroup) finder
                .castView((android.view.View) finder.findRequiredView(source,
                        R.id.single_game_container, "field 'singleGameContainer'"),
                        R.id.single_game_container, "field 'singleGameContainer'");
        target.singleGameScore = (android.widget.TextView) finder
                .castView((android.view.View) finder.findRequiredView(source,
                        R.id.single_game_score, "field 'singleGameScore'"),
                        R.id.single_game_score, "field 'singleGameScore'");
        target.singleGameDesc = (android.widget.TextView) finder.castView(
                (android.view.View) finder.findRequiredView(source,
                        R.id.single_game_score_desc, "field 'singleGameDesc'"),
                R.id.single_game_score_desc, "field 'singleGameDesc'");
        target.singleGameUpdateTime = (android.widget.TextView) finder
                .castView((android.view.View) finder
                                .findRequiredView(source,
                                        R.id.single_game_update_time,
                                        "field 'singleGameUpdateTime'"),
                        R.id.single_game_update_time, "field 'singleGameUpdateTime'");
        target.cloudGameContainer = (android.view.ViewGroup) finder
                .castView((android.view.View) finder.findRequiredView(source,
                        R.id.cloud_game_container, "field 'cloudGameContainer'"),
                        R.id.cloud_game_container, "field 'cloudGameContainer'");
        target.cloudGameGradeIcon = (android.widget.ImageView) finder
                .castView((android.view.View) finder.findRequiredView(source,
                        R.id.cloud_game_grade_icon, "field 'cloudGameGradeIcon'"),
                        R.id.cloud_game_grade_icon, "field 'cloudGameGradeIcon'");
        target.cloudGameGrade = (android.widget.TextView) finder
                .castView((android.view.View) finder.findRequiredView(source,
                        R.id.cloud_game_grade, "field 'cloudGameGrade'"),
                        R.id.cloud_game_grade, "field 'cloudGameGrade'");
        target.checkArticleContainer = (android.view.ViewGroup) finder
                .castView((android.view.View) finder.findRequiredView(source,
                        R.id.check_article_container, "field 'checkArticleContainer'"),
                        R.id.check_article_container, "field 'checkArticleContainer'");
    }

    /**
     * Drops every view reference set in bind, so the target no longer reaches its child views
     * through these fields. Until bind runs again, any RankGameTimesView method that touches them
     * would dereference null.
     */
    @Override
    public void unbind(final T target) {
        // The clearing order mirrors bind; a field added to bind but not cleared here stays
        // referenced after unbind.
        target.rankNum = null;
        target.rankNumImg = null;
        target.noRank = null;
        target.userInfoContainer = null;
        target.avatar = null;
        target.avatarMask = null;
        target.name = null;
        target.sex = null;
        target.medal = null;
        target.times = null;
        target.desc = null;
        target.fightDesc = null;
        target.rankDesc = null;
        target.smobaInfoContainer = null;
        target.infoDesc = null;
        target.infoDescScore = null;
        target.userRelation = null;
        target.rankActiveContainer = null;
        target.activeIcon = null;
        target.actvieScore = null;
        target.scoreView = null;
        target.secondScoreView = null;
        target.singleGameContainer = null;
        target.singleGameScore = null;
        target.singleGameDesc = null;
        target.singleGameUpdateTime = null;
        target.cloudGameContainer = null;
        target.cloudGameGradeIcon = null;
        target.cloudGameGrade = null;
        target.checkArticleContainer = null;
    }
}
