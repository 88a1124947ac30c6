/*
 * Connects the confirm dialog to its layout. The avatar, close icon, cancel text and confirm text
 * are found by id in source and cast to their field types, and a missing view fails with an error
 * naming the quoted field. Close, cancel and confirm also get click listeners that all call the
 * dialog's single onClick, which tells them apart by view id. unbind clears the four fields but
 * leaves the listeners on the views.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class AppGameResetStatusConfirmDialog$$ViewBinder<T extends AppGameResetStatusConfirmDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.roundedImageView = finder.castView(finder.findRequiredView(source, R.id.appgame_kaihei_tips_avatar_self, "field 'roundedImageView'"), R.id.appgame_kaihei_tips_avatar_self, "field 'roundedImageView'");
        View view;
        view = finder.findRequiredView(source, R.id.close, "field 'closeImageView' and method 'onClick'");
        target.closeImageView = finder.castView(view, R.id.close, "field 'closeImageView'");
        // DebouncingOnClickListener drops a repeat click that arrives before ButterKnife
        // re-enables clicks, which keeps a quick double tap from running onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.cancel_text, "field 'cancelTextView' and method 'onClick'");
        target.cancelTextView = finder.castView(view, R.id.cancel_text, "field 'cancelTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.confirm_text, "field 'confirmTextView' and method 'onClick'");
        target.confirmTextView = finder.castView(view, R.id.confirm_text, "field 'confirmTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.roundedImageView = null;
        target.closeImageView = null;
        target.cancelTextView = null;
        target.confirmTextView = null;
    }
}
