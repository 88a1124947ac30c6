/*
 * Connects an ExpertImageMessage's annotated view fields to the views of its inflated layout, and
 * clears them again. bind looks up each of eleven resource ids in the source with
 * findRequiredView, then casts the result to the field's declared type, passing the field name so
 * a failed lookup or cast can say which field it was. unbind sets the same eleven fields to null
 * so the target keeps no view references. bind must run after the layout has been inflated into
 * the source, which is why ExpertImageMessage calls ButterKnife.bind(this, this) straight after
 * inflate.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melbelor.layout.FlashLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;

@SuppressWarnings({"unchecked", "RedundantCast"})
public class ExpertImageMessage$$ViewBinder<T extends ExpertImageMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookup and cast are two steps: findRequiredView fails when the id is absent from the source,
    // castView fails when the found view is not the field's type, and the quoted field name goes
    // into either failure message.
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'avatarRoundImageView'");
    target.avatarRoundImageView = (AvatarRoundImageView) finder.castView(view, R.id.avatar, "field 'avatarRoundImageView'");
    view = (View) finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
    target.nameTextView = (TextView) finder.castView(view, R.id.name, "field 'nameTextView'");
    view = (View) finder.findRequiredView(source, R.id.anchor_msg_game_endfix_txt, "field 'gameEndfixTxt'");
    target.gameEndfixTxt = (TextView) finder.castView(view, R.id.anchor_msg_game_endfix_txt, "field 'gameEndfixTxt'");
    view = (View) finder.findRequiredView(source, R.id.img, "field 'imgImageView'");
    // R.id.img is bound as a FlashLayout, not an ImageView, because the message view renders a
    // view component into it rather than setting a bitmap.
    target.imgImageView = (FlashLayout) finder.castView(view, R.id.img, "field 'imgImageView'");
    view = (View) finder.findRequiredView(source, R.id.error, "field 'errorIv'");
    target.errorIv = (ImageView) finder.castView(view, R.id.error, "field 'errorIv'");
    view = (View) finder.findRequiredView(source, R.id.sex_img, "field 'avatarSexImageView'");
    target.avatarSexImageView = (AvatarSexImageView) finder.castView(view, R.id.sex_img, "field 'avatarSexImageView'");
    view = (View) finder.findRequiredView(source, R.id.medal_img, "field 'avatarMedalImageView'");
    target.avatarMedalImageView = (AvatarMedalImageView) finder.castView(view, R.id.medal_img, "field 'avatarMedalImageView'");
    // The four follow views are bound like the others, so a layout without any of them fails here
    // at bind time rather than later when the follow button is updated.
    view = (View) finder.findRequiredView(source, R.id.anchor_game_img_msg_follow_container, "field 'followContainer'");
    target.followContainer = (ViewGroup) finder.castView(view, R.id.anchor_game_img_msg_follow_container, "field 'followContainer'");
    view = (View) finder.findRequiredView(source, R.id.anchor_game_img_msg_follow_txt, "field 'followHintTxt'");
    target.followHintTxt = (TextView) finder.castView(view, R.id.anchor_game_img_msg_follow_txt, "field 'followHintTxt'");
    view = (View) finder.findRequiredView(source, R.id.anchor_game_img_msg_follow_btn, "field 'followBtn'");
    target.followBtn = (TextView) finder.castView(view, R.id.anchor_game_img_msg_follow_btn, "field 'followBtn'");
    view = (View) finder.findRequiredView(source, R.id.anchor_game_img_msg_follow_loading, "field 'followLoading'");
    target.followLoading = (ViewGroup) finder.castView(view, R.id.anchor_game_img_msg_follow_loading, "field 'followLoading'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields set in bind are cleared; any other state on the target is left untouched.
    target.avatarRoundImageView = null;
    target.nameTextView = null;
    target.gameEndfixTxt = null;
    target.imgImageView = null;
    target.errorIv = null;
    target.avatarSexImageView = null;
    target.avatarMedalImageView = null;
    target.followContainer = null;
    target.followHintTxt = null;
    target.followBtn = null;
    target.followLoading = null;
  }
}
