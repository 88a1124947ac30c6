/*
 * Connects LoginFragment to its layout: bind looks up the QQ and WeChat login views, stores them
 * in the fragment's fields and sends each view's clicks to the fragment's onClick, while unbind
 * clears both fields again.
 */
package com.tencent.solromex.social.module.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with this description when the id is absent from the inflated
        // layout.
        View view = finder.findRequiredView(source, R.id.login_qq, "field 'qqLogin' and method 'onClick'");
        target.qqLogin = view;
        // Debounced so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.login_wechat, "field 'weChatLogin' and method 'onClick'");
        target.weChatLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.qqLogin = null;
        target.weChatLogin = null;
    }
}
