/*
 * ButterKnife view binder for CreateAppGameConfirmDialog. bind finds each required view in the
 * inflated source, casts it into the dialog's matching field, and routes clicks on five views to
 * the dialog's single onViewClicked handler. It runs when ButterKnife.bind(dialog, root) is
 * called, which must happen before the dialog reads any of these fields. unbind clears the four
 * view fields but leaves the click listeners in place.
 */
package com.tencent.solromex.social.module.anchor.create.appgame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class CreateAppGameConfirmDialog$$ViewBinder<T extends CreateAppGameConfirmDialog> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field or method description when an id is missing,
     * and castView fails the same way on a wrong view type. The layout therefore has to contain
     * all eight ids with matching types.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The bottom content view is both stored in a field and made clickable, so taps on the
        // sheet itself reach onViewClicked, which has no case for that id.
        view = (View) finder.findRequiredView(source, R.id.create_appgame_confirm_bottom_content,
                "field 'bottomContainer' and method 'onViewClicked'");
        target.bottomContainer = (ViewGroup) finder.castView(view, R.id.create_appgame_confirm_bottom_content, "field" +
                " 'bottomContainer'");
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The title, mode container and introduction field are bound as fields only and get no
        // click listener here.
        target.appGameTitle = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.create_appgame_confirm_title, "field 'appGameTitle'"), R.id
                        .create_appgame_confirm_title, "field 'appGameTitle'");
        target.modeChooseContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id
                .create_appgame_confirm_mode_container, "field 'modeChooseContainer'"), R.id
                .create_appgame_confirm_mode_container, "field 'modeChooseContainer'");
        target.introduceEdittext = (EditText) finder.castView((View) finder.findRequiredView(source, R.id
                .create_appgame_confirm_introduce_edittext, "field 'introduceEdittext'"), R.id
                .create_appgame_confirm_introduce_edittext, "field 'introduceEdittext'");
        ((View) finder.findRequiredView(source, R.id.create_appgame_confirm_close, "method 'onViewClicked'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.create_appgame_confirm_dimcontainer, "method 'onViewClicked'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.create_appgame_confirm_introduce_change, "method " +
                "'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.create_appgame_confirm_create, "method 'onViewClicked'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onViewClicked(view);
                    }
                });
    }

    /**
     * Only the view fields are set to null; the listeners attached in bind stay on the views and
     * still reference the dialog.
     */
    @Override
    public void unbind(T target) {
        target.bottomContainer = null;
        target.appGameTitle = null;
        target.modeChooseContainer = null;
        target.introduceEdittext = null;
    }
}
