/*
 * Generated ButterKnife binder that fills the view fields of a KaiheiRoomItemView from its
 * inflated layout and clears them again.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class KaiheiRoomItemView$$ViewBinder<T extends KaiheiRoomItemView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with its field description if the id is missing from source.
   * castView then converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'containerView'");
    target.containerView = finder.castView(view, R.id.container, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.bg, "field 'bgView'");
    target.bgView = finder.castView(view, R.id.bg, "field 'bgView'");
    view = finder.findRequiredView(source, R.id.game_name, "field 'gameNameView'");
    target.gameNameView = finder.castView(view, R.id.game_name, "field 'gameNameView'");
    view = finder.findRequiredView(source, R.id.smoba_room_type, "field 'smobaRoomTypeView'");
    target.smobaRoomTypeView = finder.castView(view, R.id.smoba_room_type, "field 'smobaRoomTypeView'");
    view = finder.findRequiredView(source, R.id.room_name, "field 'roomNameView'");
    target.roomNameView = finder.castView(view, R.id.room_name, "field 'roomNameView'");
    view = finder.findRequiredView(source, R.id.game_sub_mode_name, "field 'gameSubModeView'");
    target.gameSubModeView = finder.castView(view, R.id.game_sub_mode_name, "field 'gameSubModeView'");
    view = finder.findRequiredView(source, R.id.room_num, "field 'roomNumView'");
    target.roomNumView = finder.castView(view, R.id.room_num, "field 'roomNumView'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.grade, "field 'gradeView'");
    target.gradeView = finder.castView(view, R.id.grade, "field 'gradeView'");
  }

  /**
   * Sets every bound field to null so the item keeps no views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.containerView = null;
    target.bgView = null;
    target.gameNameView = null;
    target.smobaRoomTypeView = null;
    target.roomNameView = null;
    target.gameSubModeView = null;
    target.roomNumView = null;
    target.avatarView = null;
    target.gradeView = null;
  }
}
