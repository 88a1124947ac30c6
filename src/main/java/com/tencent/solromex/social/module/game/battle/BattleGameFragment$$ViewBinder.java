/*
 * Binds four views from a layout onto fields of a BattleGameFragment: bind looks up each id in the
 * source and casts it to the field's type, and unbind resets the same four fields to null.
 */
package com.tencent.solromex.social.module.game.battle;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class BattleGameFragment$$ViewBinder<T extends BattleGameFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup, and findRequiredView fails with the quoted field
        // name when an id is absent, so a layout missing any id stops binding there.
        View view;
        // field 'webviewContainer'
        view = finder.findRequiredView(source, R.id.webview_container, "field 'webviewContainer'");
        target.webviewContainer = finder.castView(view, R.id.webview_container, "field 'webviewContainer'");

        // field 'gameLoadingViewStub'
        view = finder.findRequiredView(source, R.id.game_resource_loading_stub, "field 'gameLoadingViewStub'");
        target.gameLoadingViewStub = finder.castView(view, R.id.game_resource_loading_stub, "field 'gameLoadingViewStub'");

        // field 'loadingContainer'
        view = finder.findRequiredView(source, R.id.loading_container, "field 'loadingContainer'");
        target.loadingContainer = finder.castView(view, R.id.loading_container, "field 'loadingContainer'");

        // field 'loadingFg'
        view = finder.findRequiredView(source, R.id.loading_fg, "field 'loadingFg'");
        target.loadingFg = finder.castView(view, R.id.loading_fg, "field 'loadingFg'");
    }

    @Override
    public void unbind(T target) {

        // Clearing every bound field drops the fragment's references to these views.
        target.webviewContainer = null;

        target.gameLoadingViewStub = null;

        target.loadingContainer = null;

        target.loadingFg = null;
    }
}
