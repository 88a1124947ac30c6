/*
 * Copies views out of an inflated RankGameHomeItemView layout into that view's fields, and later
 * clears them again. bind runs one find-then-cast pair per field, keyed by resource id, and unbind
 * sets the same fields back to null, so the two methods must list the same fields. It assigns the
 * fields directly from the same package, so none of them can be private in the view class.
 */
package com.tencent.solromex.social.module.homepage.rank;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The type bound lets this binder fill RankGameHomeItemView or any subclass of it.
 * ButterKnife.bind(this) in the view's init reaches this class through its $$ViewBinder name.
 */
public class RankGameHomeItemView$$ViewBinder<T extends RankGameHomeItemView> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the view passed to ButterKnife.bind, so every id is searched among that view's
   * own children. findRequiredView fails at once when an id is absent, so a layout that drops any
   * of these ids breaks construction rather than leaving a null field; the quoted text only names
   * the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView then checks the found view against the field's declared type, so a wrong widget
    // class in the layout also fails here, with the field named in the message.
    view = finder.findRequiredView(source, R.id.rank_num, "field 'rankNum'");
    target.rankNum = finder.castView(view, R.id.rank_num, "field 'rankNum'");
    view = finder.findRequiredView(source, R.id.rank_num_img, "field 'rankNumImg'");
    target.rankNumImg = finder.castView(view, R.id.rank_num_img, "field 'rankNumImg'");
    view = finder.findRequiredView(source, R.id.no_rank, "field 'noRank'");
    target.noRank = finder.castView(view, R.id.no_rank, "field 'noRank'");
    view = finder.findRequiredView(source, R.id.user_info_container, "field 'userInfoContainer'");
    target.userInfoContainer = finder.castView(view, R.id.user_info_container, "field 'userInfoContainer'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.avatar_mask, "field 'avatarMask'");
    target.avatarMask = finder.castView(view, R.id.avatar_mask, "field 'avatarMask'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.medal, "field 'medal'");
    target.medal = finder.castView(view, R.id.medal, "field 'medal'");
    // Ids and field names do not always match: game_times fills times, times_desc fills desc, and
    // score further down fills scoreView. Search by id when tracing a layout element to its field.
    view = finder.findRequiredView(source, R.id.game_times, "field 'times'");
    target.times = finder.castView(view, R.id.game_times, "field 'times'");
    view = finder.findRequiredView(source, R.id.times_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.times_desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.fight_desc, "field 'fightDesc'");
    target.fightDesc = finder.castView(view, R.id.fight_desc, "field 'fightDesc'");
    view = finder.findRequiredView(source, R.id.rank_desc, "field 'rankDesc'");
    target.rankDesc = finder.castView(view, R.id.rank_desc, "field 'rankDesc'");
    view = finder.findRequiredView(source, R.id.smoba_info_container, "field 'smobaInfoContainer'");
    target.smobaInfoContainer = finder.castView(view, R.id.smoba_info_container, "field 'smobaInfoContainer'");
    view = finder.findRequiredView(source, R.id.info_desc, "field 'infoDesc'");
    target.infoDesc = finder.castView(view, R.id.info_desc, "field 'infoDesc'");
    view = finder.findRequiredView(source, R.id.info_desc_score, "field 'infoDescScore'");
    target.infoDescScore = finder.castView(view, R.id.info_desc_score, "field 'infoDescScore'");
    view = finder.findRequiredView(source, R.id.user_relation, "field 'userRelation'");
    target.userRelation = finder.castView(view, R.id.user_relation, "field 'userRelation'");
    view = finder.findRequiredView(source, R.id.challenge, "field 'challenge'");
    target.challenge = finder.castView(view, R.id.challenge, "field 'challenge'");
    view = finder.findRequiredView(source, R.id.show_record, "field 'showRecord'");
    target.showRecord = finder.castView(view, R.id.show_record, "field 'showRecord'");
    view = finder.findRequiredView(source, R.id.rank_active_container, "field 'rankActiveContainer'");
    target.rankActiveContainer = finder.castView(view, R.id.rank_active_container, "field 'rankActiveContainer'");
    view = finder.findRequiredView(source, R.id.active_icon, "field 'activeIcon'");
    target.activeIcon = finder.castView(view, R.id.active_icon, "field 'activeIcon'");
    // The field is spelled actvieScore in the view class, and this assignment must keep that exact
    // spelling to compile.
    view = finder.findRequiredView(source, R.id.active_score, "field 'actvieScore'");
    target.actvieScore = finder.castView(view, R.id.active_score, "field 'actvieScore'");
    view = finder.findRequiredView(source, R.id.score, "field 'scoreView'");
    target.scoreView = finder.castView(view, R.id.score, "field 'scoreView'");
    view = finder.findRequiredView(source, R.id.second_score, "field 'secondScoreView'");
    target.secondScoreView = finder.castView(view, R.id.second_score, "field 'secondScoreView'");
    view = finder.findRequiredView(source, R.id.single_game_container, "field 'singleGameContainer'");
    target.singleGameContainer = finder.castView(view, R.id.single_game_container, "field 'singleGameContainer'");
    view = finder.findRequiredView(source, R.id.single_game_score, "field 'singleGameScore'");
    target.singleGameScore = finder.castView(view, R.id.single_game_score, "field 'singleGameScore'");
    view = finder.findRequiredView(source, R.id.single_game_score_desc, "field 'singleGameDesc'");
    target.singleGameDesc = finder.castView(view, R.id.single_game_score_desc, "field 'singleGameDesc'");
    view = finder.findRequiredView(source, R.id.single_game_update_time, "field 'singleGameUpdateTime'");
    target.singleGameUpdateTime = finder.castView(view, R.id.single_game_update_time, "field 'singleGameUpdateTime'");
    view = finder.findRequiredView(source, R.id.cloud_game_container, "field 'cloudGameContainer'");
    target.cloudGameContainer = finder.castView(view, R.id.cloud_game_container, "field 'cloudGameContainer'");
    view = finder.findRequiredView(source, R.id.cloud_game_grade_icon, "field 'cloudGameGradeIcon'");
    target.cloudGameGradeIcon = finder.castView(view, R.id.cloud_game_grade_icon, "field 'cloudGameGradeIcon'");
    view = finder.findRequiredView(source, R.id.cloud_game_grade, "field 'cloudGameGrade'");
    target.cloudGameGrade = finder.castView(view, R.id.cloud_game_grade, "field 'cloudGameGrade'");
    // The article container is the last field bound; its click listener is attached in the view's
    // init only after this whole method has returned.
    view = finder.findRequiredView(source, R.id.check_article_container, "field 'checkArticleContainer'");
    target.checkArticleContainer = finder.castView(view, R.id.check_article_container, "field 'checkArticleContainer'");
  }

  /**
   * Nulling each field drops the references to the layout's views. After unbind, any method of the
   * view that touches them throws NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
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
    target.challenge = null;
    target.showRecord = null;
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
