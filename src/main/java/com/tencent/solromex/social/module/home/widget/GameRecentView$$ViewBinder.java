/*
 * Binds GameRecentView's recyclerView field to the view with id recycler when ButterKnife.bind
 * runs, and sets it back to null on unbind.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GameRecentView$$ViewBinder<T extends com.tencent.solromex.social.module.home.widget.GameRecentView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The required lookup fails outright when the layout lacks that id, rather than leaving
        // the field null.
        view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
