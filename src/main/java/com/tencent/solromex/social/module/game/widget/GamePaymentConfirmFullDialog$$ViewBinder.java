/*
 * Copies six views from the inflated source into the full-screen dialog's fields, looking each up
 * by id and casting it to the field's type; the quoted field names only label errors. unbind sets
 * all six references back to null.
 */
package com.tencent.solromex.social.module.game.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GamePaymentConfirmFullDialog$$ViewBinder<T extends GamePaymentConfirmFullDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind if an id is absent, so every one of these ids must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.game_image, "field 'gameImage'");
    target.gameImage = finder.castView(view, R.id.game_image, "field 'gameImage'");
    view = finder.findRequiredView(source, R.id.game_name, "field 'gameName'");
    target.gameName = finder.castView(view, R.id.game_name, "field 'gameName'");
    view = finder.findRequiredView(source, R.id.game_desc, "field 'gameDesc'");
    target.gameDesc = finder.castView(view, R.id.game_desc, "field 'gameDesc'");
    view = finder.findRequiredView(source, R.id.game_coin_hint, "field 'gameCoinHint'");
    target.gameCoinHint = finder.castView(view, R.id.game_coin_hint, "field 'gameCoinHint'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
  }

  @Override public void unbind(T target) {
    target.gameImage = null;
    target.gameName = null;
    target.gameDesc = null;
    target.gameCoinHint = null;
    target.confirm = null;
    target.cancel = null;
  }
}
