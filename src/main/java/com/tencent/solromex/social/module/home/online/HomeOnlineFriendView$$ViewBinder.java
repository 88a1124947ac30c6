/*
 * Binds the recycler view inside a HomeOnlineFriendView to its recyclerView field by id, failing
 * in bind if the id is missing or not a RecyclerView, and clears that field on unbind.
 */
package com.tencent.solromex.social.module.home.online;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class HomeOnlineFriendView$$ViewBinder<T extends HomeOnlineFriendView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
