/*
 * ButterKnife binder for FriendChildFragment: bind looks up the search bar, tab view, pager and
 * add-friend image by id, stores them in the fragment's fields and routes add-friend clicks to
 * onViewClicked; unbind clears the fields.
 */
package com.tencent.solromex.social.module.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class FriendChildFragment$$ViewBinder <T extends FriendChildFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception quoting the description string when the id is
        // missing, so all four views must exist in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
        target.searchBar = finder.castView(view, R.id.search_bar, "field 'searchBar'");
        view = (View) finder.findRequiredView(source, R.id.tab_view, "field 'tabView'");
        target.tabView = finder.castView(view, R.id.tab_view, "field 'tabView'");
        view = (View) finder.findRequiredView(source, R.id.friend_viewpager, "field 'friendViewpager'");
        target.friendViewpager = finder.castView(view, R.id.friend_viewpager, "field 'friendViewpager'");
        view = (View) finder.findRequiredView(source, R.id.add_friend_image, "field 'addFriendImageView' and method 'onViewClicked'");
        target.addFriendImageView = finder.castView(view, R.id.add_friend_image, "field 'addFriendImageView'");
        // The debouncing listener drops repeated clicks that arrive in quick succession before
        // forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Clears the view fields so the fragment keeps no references to views after its layout is
     * gone.
     */
    @Override public void unbind(T target) {
        target.searchBar = null;
        target.tabView = null;
        target.friendViewpager = null;
        target.addFriendImageView = null;
    }
}
