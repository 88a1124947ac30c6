/*
 * Binds the dialog's loading ViewStub field from its inflated layout through ButterKnife, and
 * clears that field again on unbind.
 */
package com.tencent.solromex.social.module.game.widget;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GameUpdateDialog$$ViewBinder<T extends GameUpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so the
    // layout must contain the stub.
    view = finder.findRequiredView(source, R.id.game_resource_loading_stub, "field 'gameLoadingViewStub'");
    target.gameLoadingViewStub = (ViewStub) finder.castView(view, R.id.game_resource_loading_stub, "field 'gameLoadingViewStub'");
  }

  @Override public void unbind(T target) {
    target.gameLoadingViewStub = null;
  }
}
