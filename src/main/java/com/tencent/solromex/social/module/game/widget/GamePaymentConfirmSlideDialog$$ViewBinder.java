/*
 * Copies six views from the inflated source into the slide dialog's fields by id, five of them
 * cast to their declared widget types; unbind sets all six back to null. Each lookup fails the
 * bind if its id is missing.
 */
package com.tencent.solromex.social.module.game.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GamePaymentConfirmSlideDialog$$ViewBinder<T extends GamePaymentConfirmSlideDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_image, "field 'gameImage'");
    target.gameImage = finder.castView(view, R.id.game_image, "field 'gameImage'");
    view = finder.findRequiredView(source, R.id.game_name, "field 'gameName'");
    target.gameName = finder.castView(view, R.id.game_name, "field 'gameName'");
    view = finder.findRequiredView(source, R.id.game_desc, "field 'gameDesc'");
    target.gameDesc = finder.castView(view, R.id.game_desc, "field 'gameDesc'");
    view = finder.findRequiredView(source, R.id.game_hint, "field 'gameHint'");
    target.gameHint = finder.castView(view, R.id.game_hint, "field 'gameHint'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    // The cancel field is declared as a plain View, so the found view is stored without a cast and
    // any view type works for this id.
    target.cancel = view;
  }

  @Override public void unbind(T target) {
    target.gameImage = null;
    target.gameName = null;
    target.gameDesc = null;
    target.gameHint = null;
    target.confirm = null;
    target.cancel = null;
  }
}
