/*
 * Connects the dialog's views from the inflated layout to GameChooseDialog. bind looks up three
 * views by id, fails if one is missing, and stores the bottom sheet container and the game grid in
 * the target's fields. It also routes clicks on the sheet, the close button and the dim backdrop
 * to onViewClicked through listeners that drop rapid repeat clicks. unbind clears only the two
 * fields and leaves the click listeners in place.
 */
package com.tencent.solromex.social.module.anchor.anchorgame;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class GameChooseDialog$$ViewBinder<T extends GameChooseDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the bottomContainer field and its click listener, so the view is
        // kept in a local variable for the listener step.
        view = (View) finder.findRequiredView(source, R.id.gamelist_choose_bottom_content, "field 'bottomContainer' and method 'onViewClicked'");
        target.bottomContainer = finder.castView(view, R.id.gamelist_choose_bottom_content, "field 'bottomContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mGameChooseView = finder.castView((View) finder.findRequiredView(source, R.id.rv_game_choose, "field 'mGameChooseView'"), R.id.rv_game_choose, "field 'mGameChooseView'");
        view = (View) finder.findRequiredView(source, R.id.gamelist_choose_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.gamelist_choose_dimcontainer, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.bottomContainer = null;
        target.mGameChooseView = null;
    }
}
