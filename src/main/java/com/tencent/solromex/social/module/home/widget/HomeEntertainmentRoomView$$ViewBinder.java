/*
 * Binds the recyclerView field of HomeEntertainmentRoomView to the required view with id recycler
 * in the source, cast to RecyclerView, and sets it back to null on unbind.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class HomeEntertainmentRoomView$$ViewBinder<T extends HomeEntertainmentRoomView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
