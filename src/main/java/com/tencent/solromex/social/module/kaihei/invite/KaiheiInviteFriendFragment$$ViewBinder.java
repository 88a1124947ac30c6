/*
 * Generated ButterKnife binder that connects taps on the search bar of KaiheiInviteFriendFragment
 * to that fragment's onClick handler.
 */
package com.tencent.solromex.social.module.kaihei.invite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class KaiheiInviteFriendFragment$$ViewBinder<T extends KaiheiInviteFriendFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.search_bar, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
