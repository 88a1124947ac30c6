/*
 * Binds the kaihei_wall_stub ViewStub from the layout into BaseTeamABFragment's kaiheiWallViewStub
 * field in bind, and clears that field in unbind.
 */
package com.tencent.solromex.social.module.team;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class BaseTeamABFragment$$ViewBinder<T extends BaseTeamABFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so this stub must exist in the fragment's
    // layout.
    view = finder.findRequiredView(source, R.id.kaihei_wall_stub, "field 'kaiheiWallViewStub'");
    target.kaiheiWallViewStub = (ViewStub) finder.castView(view, R.id.kaihei_wall_stub, "field 'kaiheiWallViewStub'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the field is null, so ensureWallView would fail if called with no wall inflated
    // yet.
    target.kaiheiWallViewStub = null;
  }
}
