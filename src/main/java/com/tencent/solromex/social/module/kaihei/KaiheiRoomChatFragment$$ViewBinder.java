/*
 * Binds the view fields of KaiheiRoomChatFragment. bind looks up each view by id in source through
 * the ButterKnife Finder and assigns it to the matching target field, with castView converting it
 * to that field's type. unbind sets the same twenty fields back to null so the fragment no longer
 * holds references to the views. Each call passes a description string that names the field, so a
 * lookup failure can report which field's view was missing or of the wrong type.
 */
package com.tencent.solromex.social.module.kaihei;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class KaiheiRoomChatFragment$$ViewBinder<T extends KaiheiRoomChatFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails instead of returning null when the id is absent from source, so every
    // view listed here must exist in the layout being bound.
    target.kaiheiTeamUserRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.kaihei_team_user_recyclerview, "field 'kaiheiTeamUserRecyclerView'"), R.id.kaihei_team_user_recyclerview, "field 'kaiheiTeamUserRecyclerView'");
    target.primaryGiftView = finder.castView((View) finder.findRequiredView(source, R.id.primary_gift_effect, "field 'primaryGiftView'"), R.id.primary_gift_effect, "field 'primaryGiftView'");
    target.manitoBgImageView = finder.castView((View) finder.findRequiredView(source, R.id.manito_room_head_bg_image, "field 'manitoBgImageView'"), R.id.manito_room_head_bg_image, "field 'manitoBgImageView'");
    target.listContainer = finder.castView((View) finder.findRequiredView(source, R.id.list_container, "field 'listContainer'"), R.id.list_container, "field 'listContainer'");
    target.listView = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
    // This view is assigned as a plain View, without castView converting it to a subtype.
    target.listviewMask = (View) finder.findRequiredView(source, R.id.listview_mask, "field 'listviewMask'");
    target.kaiheiInputBox = finder.castView((View) finder.findRequiredView(source, R.id.input_box, "field 'kaiheiInputBox'"), R.id.input_box, "field 'kaiheiInputBox'");
    target.kaiheiQuickChatBar = finder.castView((View) finder.findRequiredView(source, R.id.input_box_quickchat_bar, "field 'kaiheiQuickChatBar'"), R.id.input_box_quickchat_bar, "field 'kaiheiQuickChatBar'");
    target.manitoGradeLimitTextView = finder.castView((View) finder.findRequiredView(source, R.id.grade_limit_text, "field 'manitoGradeLimitTextView'"), R.id.grade_limit_text, "field 'manitoGradeLimitTextView'");
    target.musicChatBar = finder.castView((View) finder.findRequiredView(source, R.id.music_chat_bar, "field 'musicChatBar'"), R.id.music_chat_bar, "field 'musicChatBar'");
    target.inputBoxContainer = finder.castView((View) finder.findRequiredView(source, R.id.input_box_container, "field 'inputBoxContainer'"), R.id.input_box_container, "field 'inputBoxContainer'");
    target.voiceErrorTipsWindow = finder.castView((View) finder.findRequiredView(source, R.id.kaihei_voice_error_container, "field 'mVoiceErrorTip'"), R.id.kaihei_voice_error_container, "field 'mVoiceErrorTip'");
    target.kaiheiStartTipsWrapper = finder.castView((View) finder.findRequiredView(source, R.id.kaihei_action_start_tips_wrapper, "field 'kaiheiStartTipsWrapper'"), R.id.kaihei_action_start_tips_wrapper, "field 'kaiheiStartTipsWrapper'");
    target.mCommonTip = finder.castView((View) finder.findRequiredView(source, R.id.ct_guide_start_game, "field 'mCommonTip'"), R.id.ct_guide_start_game, "field 'mCommonTip'");
    target.urgrStartGameContainer = finder.castView((View) finder.findRequiredView(source, R.id.urge_start_game_action_container, "field 'urgrStartGameContainer'"), R.id.urge_start_game_action_container, "field 'urgrStartGameContainer'");
    // This id is resolved through a different R class from the imported one, so the view must
    // exist under that resource package's ids.
    target.mTvDebugGm = (View) finder.findRequiredView(source, com.alterex.solromex.R.id.mTvDebugGm, "field 'mTvDebugGm'");
    target.newUnreadNoticeView = (View) finder.findRequiredView(source, R.id.new_message_notice, "field 'newUnreadNoticeView'");
    target.newUnreadNoticeTextView = finder.castView((View) finder.findRequiredView(source, R.id.new_message_notice_text, "field 'newUnreadNoticeTextView'"), R.id.new_message_notice_text, "field 'newUnreadNoticeTextView'");
    target.kaiheiTipsView = (View) finder.findRequiredView(source, R.id.kaihei_tips_container, "field 'kaiheiTipsView'");
    target.kaiheiTipsTxt = finder.castView((View) finder.findRequiredView(source, R.id.kaihei_tips_txt, "field 'kaiheiTipsTxt'"), R.id.kaihei_tips_txt, "field 'kaiheiTipsTxt'");
  }

  @Override
  public void unbind(T target) {
    target.kaiheiTeamUserRecyclerView = null;
    target.primaryGiftView = null;
    target.manitoBgImageView = null;
    target.listContainer = null;
    target.listView = null;
    target.listviewMask = null;
    target.kaiheiInputBox = null;
    target.kaiheiQuickChatBar = null;
    target.manitoGradeLimitTextView = null;
    target.musicChatBar = null;
    target.inputBoxContainer = null;
    target.voiceErrorTipsWindow = null;
    target.kaiheiStartTipsWrapper = null;
    target.mCommonTip = null;
    target.urgrStartGameContainer = null;
    target.mTvDebugGm = null;
    target.newUnreadNoticeView = null;
    target.newUnreadNoticeTextView = null;
    target.kaiheiTipsView = null;
    target.kaiheiTipsTxt = null;
  }
}
