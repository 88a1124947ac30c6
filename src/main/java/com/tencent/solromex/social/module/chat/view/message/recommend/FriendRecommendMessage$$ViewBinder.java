/*
 * Binds every view-holding field of FriendRecommendMessage to the matching child of an inflated
 * layout, and clears them again on unbind. Each binding uses the same two steps: the Finder looks
 * up the id under the source object, then casts the view to the field's declared type. The quoted
 * field description passed with each lookup only appears in the error raised when a view is
 * missing or has the wrong type. bind must run after the layout has been inflated into the target.
 */
package com.tencent.solromex.social.module.chat.view.message.recommend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;

/**
 * A view injector for com.tencent.solromex.social.module.chat.view.message.recommend.FriendRecommendMessage
 *
 * @param <T> The view class which uses injection.
 */
public class FriendRecommendMessage$$ViewBinder<T extends FriendRecommendMessage> implements ButterKnife.ViewBinder<T> {
  /**
   * Butter Knife's findRequiredView throws if the id is not found under source, so every listed id
   * must exist in the inflated layout. The same Finder call pattern works whether source is a view
   * or an activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // container and gameContentContainer are declared as plain View, so they are assigned directly
    // without castView. Every other field goes through castView, which fails with the quoted
    // description if the runtime type does not match.
    view = finder.findRequiredView(source, R.id.message_container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'avatarRoundImageView'");
    target.avatarRoundImageView = finder.castView(view, R.id.avatar_image, "field 'avatarRoundImageView'");
    view = finder.findRequiredView(source, R.id.lbs_item_medal_img, "field 'avatarMedalImageView'");
    target.avatarMedalImageView = finder.castView(view, R.id.lbs_item_medal_img, "field 'avatarMedalImageView'");
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name_text, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.sex_image, "field 'sexImageView'");
    target.sexImageView = finder.castView(view, R.id.sex_image, "field 'sexImageView'");
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.content_text, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time_text, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.user_relation, "field 'userRelationView'");
    target.userRelationView = finder.castView(view, R.id.user_relation, "field 'userRelationView'");
    view = finder.findRequiredView(source, R.id.game_content_container, "field 'gameContentContainer'");
    target.gameContentContainer = view;
    view = finder.findRequiredView(source, R.id.game_nick_text, "field 'gameNickTextView'");
    target.gameNickTextView = finder.castView(view, R.id.game_nick_text, "field 'gameNickTextView'");
    view = finder.findRequiredView(source, R.id.game_area_text, "field 'gameAreaTextView'");
    target.gameAreaTextView = finder.castView(view, R.id.game_area_text, "field 'gameAreaTextView'");
    view = finder.findRequiredView(source, R.id.game_grade_text, "field 'gameGradeTextView'");
    target.gameGradeTextView = finder.castView(view, R.id.game_grade_text, "field 'gameGradeTextView'");
  }

  /**
   * Sets all twelve bound fields to null so the target stops holding references to the views. Any
   * later access to these fields before binding again will throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.avatarRoundImageView = null;
    target.avatarMedalImageView = null;
    target.nameTextView = null;
    target.sexImageView = null;
    target.contentTextView = null;
    target.timeTextView = null;
    target.userRelationView = null;
    target.gameContentContainer = null;
    target.gameNickTextView = null;
    target.gameAreaTextView = null;
    target.gameGradeTextView = null;
  }
}
