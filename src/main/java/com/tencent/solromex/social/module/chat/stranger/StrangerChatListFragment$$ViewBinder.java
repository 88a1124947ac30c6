/*
 * ButterKnife binder for the fragment's list. On bind it finds the required view
 * R.id.chat_recycler, casts it to RecyclerView and stores it in the fragment's recyclerView field.
 * Unbind sets the field back to null so the fragment drops the view reference.
 */
package com.tencent.solromex.social.module.chat.stranger;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class StrangerChatListFragment$$ViewBinder<T extends StrangerChatListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.chat_recycler, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.chat_recycler, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
