/*
 * Binds the create-room fragment's thirteen view fields to their layout ids and hooks four click
 * handlers to fragment methods. bind fills the fields the fragment's setup code reads, and unbind
 * clears them again.
 */
package com.tencent.solromex.social.module.kaihei;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * Binds each field by id and throws if a required view is missing. Listeners are debounced, so
 * rapid repeat taps are dropped.
 */
public class CreateSMOBARoomFragment$$ViewBinder<T extends CreateSMOBARoomFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every id. It is looked up, cast into its field and, for clickable
   * ids, given its listener straight away, so each listener sits on the same view that is stored
   * in the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fight_mode_text, "field 'fightMode'");
    // The quoted string only names the field in the error reported when the view's type does not
    // match; for example, fight_mode_text must be a TextView to fit fightMode.
    target.fightMode = finder.castView(view, R.id.fight_mode_text, "field 'fightMode'");
    view = finder.findRequiredView(source, R.id.slogan, "field 'roomSloganTitle'");
    target.roomSloganTitle = finder.castView(view, R.id.slogan, "field 'roomSloganTitle'");
    view = finder.findRequiredView(source, R.id.room_slogan, "field 'roomSlogan'");
    target.roomSlogan = finder.castView(view, R.id.room_slogan, "field 'roomSlogan'");
    // The description names both the field and the method, since a missing view breaks both
    // bindings at once.
    view = finder.findRequiredView(source, R.id.room_slogen_pop_window, "field 'roomSlogenPop' and method 'popSlogenWindow'");
    target.roomSlogenPop = finder.castView(view, R.id.room_slogen_pop_window, "field 'roomSlogenPop'");
    // The slogan toggle arrow both holds the field and calls popSlogenWindow on click.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      // doClick receives the tapped view as p0 and passes it on unchanged, so the fragment method
      // can read its id.
      @Override public void doClick(
        android.view.View p0
      ) {
        target.popSlogenWindow(p0);
      }
    });
    // Grade and game mode lists are bound like any other field; their adapters and layout managers
    // are set later by the fragment.
    view = finder.findRequiredView(source, R.id.grade_require_recycler_view, "field 'gradeRecyclerView'");
    target.gradeRecyclerView = finder.castView(view, R.id.grade_require_recycler_view, "field 'gradeRecyclerView'");
    view = finder.findRequiredView(source, R.id.create_room, "field 'createRoom' and method 'createRoom'");
    target.createRoom = finder.castView(view, R.id.create_room, "field 'createRoom'");
    // createRoom still checks the view id, although only this binding calls it.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.createRoom(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_wechat, "field 'shareWechat' and method 'shareClick'");
    target.shareWechat = finder.castView(view, R.id.share_wechat, "field 'shareWechat'");
    // Both share icons route to shareClick, which shows only a toast.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.shareClick(p0);
      }
    });
    // The second share icon gets its own listener instance but the same fragment method, so
    // shareClick can tell the icons apart only through p0.
    view = finder.findRequiredView(source, R.id.share_wechat_friends, "field 'shareWechatFriends' and method 'shareClick'");
    target.shareWechatFriends = finder.castView(view, R.id.share_wechat_friends, "field 'shareWechatFriends'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.shareClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.enable_stranger, "field 'visibleSwitchContainer'");
    // Stored as a plain View, so no cast is needed.
    target.visibleSwitchContainer = view;
    view = finder.findRequiredView(source, R.id.visible_switch, "field 'visibleSwitch'");
    target.visibleSwitch = finder.castView(view, R.id.visible_switch, "field 'visibleSwitch'");
    // root is the view the fragment's keyboard callback moves up and down and the start of its
    // recursive touch-listener walk.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'root'");
    target.root = finder.castView(view, R.id.rl_root, "field 'root'");
    view = finder.findRequiredView(source, R.id.game_mode_recycler_view, "field 'gameModeRecyclerView'");
    target.gameModeRecyclerView = finder.castView(view, R.id.game_mode_recycler_view, "field 'gameModeRecyclerView'");
    view = finder.findRequiredView(source, R.id.set_to_private_tv, "field 'setToPrivateTv'");
    target.setToPrivateTv = finder.castView(view, R.id.set_to_private_tv, "field 'setToPrivateTv'");
  }

  /**
   * Nulls every bound field. Callbacks that run later must null-check, as the keyboard listener
   * does with root.
   */
  @Override public void unbind(T target) {
    // The fields are cleared in the same order as bind, one line per field, so a new bound field
    // needs a line both here and in bind.
    target.fightMode = null;
    target.roomSloganTitle = null;
    target.roomSlogan = null;
    target.roomSlogenPop = null;
    target.gradeRecyclerView = null;
    target.createRoom = null;
    target.shareWechat = null;
    target.shareWechatFriends = null;
    target.visibleSwitchContainer = null;
    target.visibleSwitch = null;
    target.root = null;
    target.gameModeRecyclerView = null;
    target.setToPrivateTv = null;
  }
}
