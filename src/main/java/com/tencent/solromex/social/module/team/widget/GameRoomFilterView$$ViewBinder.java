/*
 * Binds GameRoomFilterView's five view fields to their layout ids and clears them again on unbind.
 */
package com.tencent.solromex.social.module.team.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GameRoomFilterView$$ViewBinder<T extends GameRoomFilterView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.smobaRoomFilterView = finder.castView((View) finder.findRequiredView(source, R.id.smoba_filter, "field \'smobaRoomFilterView\'"), R.id.smoba_filter, "field \'smobaRoomFilterView\'");
        target.reset = finder.castView((View) finder.findRequiredView(source, R.id.btn_reset, "field 'reset'"), R.id.btn_reset, "field 'reset'");
        target.ok = finder.castView((View) finder.findRequiredView(source, R.id.btn_ok, "field 'ok'"), R.id.btn_ok, "field 'ok'");
        target.container = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
        target.dim = finder.findRequiredView(source, R.id.dim, "field 'dim'");
    }

    /**
     * Nulling the fields drops the target's references to the views.
     */
    @Override
    public void unbind(T target) {
        target.smobaRoomFilterView = null;
        target.reset = null;
        target.ok = null;
        target.container = null;
        target.dim = null;
    }
}
