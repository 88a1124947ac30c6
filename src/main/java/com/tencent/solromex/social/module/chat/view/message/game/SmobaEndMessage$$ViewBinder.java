/*
 * Connects a SmobaEndMessage card to the views in its inflated layout and later releases them.
 * bind looks up each required child by resource id inside the given source, casts it to the type
 * of the matching target field and stores it there. unbind sets those same fields back to null.
 * The card binds with itself as both target and source, so every id listed here must exist inside
 * the card's own layout.
 */
package com.tencent.solromex.social.module.chat.view.message.game;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * T is bounded to SmobaEndMessage so this binder can write that class's package-private view
 * fields directly. It keeps no state of its own, so one instance can serve many cards.
 */
public class SmobaEndMessage$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.game.SmobaEndMessage> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls follows the same pattern. findRequiredView fails with an error quoting the
   * given field description if the id is absent under source. castView converts the found View to
   * the field's declared type, so an id that points at a view of the wrong class fails here rather
   * than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_result_container, "field 'normalContainer'");
    target.normalContainer = finder.castView(view, R.id.normal_result_container, "field 'normalContainer'");
    view = finder.findRequiredView(source, R.id.anomaly_result_container, "field 'anomalyContainer'");
    target.anomalyContainer = finder.castView(view, R.id.anomaly_result_container, "field 'anomalyContainer'");
    view = finder.findRequiredView(source, R.id.anomaly_result_image, "field 'anomalyImageView'");
    target.anomalyImageView = finder.castView(view, R.id.anomaly_result_image, "field 'anomalyImageView'");
    // All five player rows are required, so the layout must always contain user_0 to user_4 even
    // when fewer players are shown. The card hides unused rows instead of removing them.
    view = finder.findRequiredView(source, R.id.user_0, "field 'user0'");
    target.user0 = finder.castView(view, R.id.user_0, "field 'user0'");
    view = finder.findRequiredView(source, R.id.user_1, "field 'user1'");
    target.user1 = finder.castView(view, R.id.user_1, "field 'user1'");
    view = finder.findRequiredView(source, R.id.user_2, "field 'user2'");
    target.user2 = finder.castView(view, R.id.user_2, "field 'user2'");
    view = finder.findRequiredView(source, R.id.user_3, "field 'user3'");
    target.user3 = finder.castView(view, R.id.user_3, "field 'user3'");
    view = finder.findRequiredView(source, R.id.user_4, "field 'user4'");
    target.user4 = finder.castView(view, R.id.user_4, "field 'user4'");
    view = finder.findRequiredView(source, R.id.result_image, "field 'resultImageView'");
    target.resultImageView = finder.castView(view, R.id.result_image, "field 'resultImageView'");
    view = finder.findRequiredView(source, R.id.game_quality_text, "field 'gameQualityTextView'");
    target.gameQualityTextView = finder.castView(view, R.id.game_quality_text, "field 'gameQualityTextView'");
    view = finder.findRequiredView(source, R.id.score_text, "field 'scoreTextView'");
    target.scoreTextView = finder.castView(view, R.id.score_text, "field 'scoreTextView'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time_text, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.game_mode_text, "field 'gameModeTextView'");
    target.gameModeTextView = finder.castView(view, R.id.game_mode_text, "field 'gameModeTextView'");
    view = finder.findRequiredView(source, R.id.smoba_end_msg_follow_all_container, "field 'followAllContainer'");
    target.followAllContainer = finder.castView(view, R.id.smoba_end_msg_follow_all_container, "field 'followAllContainer'");
    view = finder.findRequiredView(source, R.id.smoba_end_msg_follow_all_txt, "field 'followAllTxt'");
    target.followAllTxt = finder.castView(view, R.id.smoba_end_msg_follow_all_txt, "field 'followAllTxt'");
    view = finder.findRequiredView(source, R.id.smoba_end_msg_follow_all_btn, "field 'followAllBtn'");
    target.followAllBtn = finder.castView(view, R.id.smoba_end_msg_follow_all_btn, "field 'followAllBtn'");
    view = finder.findRequiredView(source, R.id.smoba_end_msg_follow_all_loading, "field 'followAllLoading'");
    target.followAllLoading = finder.castView(view, R.id.smoba_end_msg_follow_all_loading, "field 'followAllLoading'");
  }

  /**
   * Clears exactly the seventeen fields assigned in bind, so the card stops holding its old views.
   * Listeners set on those views elsewhere are not touched here.
   */
  @Override public void unbind(T target) {
    target.normalContainer = null;
    target.anomalyContainer = null;
    target.anomalyImageView = null;
    target.user0 = null;
    target.user1 = null;
    target.user2 = null;
    target.user3 = null;
    target.user4 = null;
    target.resultImageView = null;
    target.gameQualityTextView = null;
    target.scoreTextView = null;
    target.timeTextView = null;
    target.gameModeTextView = null;
    target.followAllContainer = null;
    target.followAllTxt = null;
    target.followAllBtn = null;
    target.followAllLoading = null;
  }
}
