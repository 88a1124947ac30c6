/*
 * Binds and unbinds the launch-page fragment's player container. bind looks up the required
 * webview_view_container view in the source and stores it, cast to ViewGroup, in the target's
 * field, and unbind sets that field back to null.
 */
package com.tencent.solromex.social.module.game;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GameLaunchPageFragment$$ViewBinder<T extends GameLaunchPageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.gamePlayerContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.webview_view_container, "field 'gamePlayerContainer'"), R.id.webview_view_container, "field 'gamePlayerContainer'");
    }

    @Override
    public void unbind(T target) {
        target.gamePlayerContainer = null;
    }
}
