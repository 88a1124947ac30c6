/*
 * Wires GameModeView's two text fields: bind finds the views with ids game_mode and pay_num in the
 * source and casts them into gameModeView and payNumText, and unbind clears both.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GameModeView$$ViewBinder<T extends GameModeView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.game_mode, "field 'gameModeView'");
        target.gameModeView = finder.castView(view, R.id.game_mode, "field 'gameModeView'");
        view = finder.findRequiredView(source, R.id.pay_num, "field 'payNumText'");
        target.payNumText = finder.castView(view, R.id.pay_num, "field 'payNumText'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the target's references to the bound views.
        target.gameModeView = null;
        target.payNumText = null;
    }
}
