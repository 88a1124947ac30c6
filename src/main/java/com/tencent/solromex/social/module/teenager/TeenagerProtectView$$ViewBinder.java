/*
 * Binds TeenagerProtectView's two TextView fields to views in its layout and sends clicks on the
 * close view to its onClick. It does this through ButterKnife's debouncing listener, which drops
 * rapid repeated clicks.
 */
package com.tencent.solromex.social.module.teenager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class TeenagerProtectView$$ViewBinder<T extends TeenagerProtectView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails the bind, with the given description, when the id is missing, so
        // both views must exist in the inflated layout.
        View view = (View) finder.findRequiredView(source, R.id.tv_close_teenager_protect, "field \'mCloseTeenProtectTv\' and method \'onClick\'");
        target.mCloseTeenProtectTv = (TextView) finder.castView(view, R.id.tv_close_teenager_protect, "field \'mCloseTeenProtectTv\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
        Object view2 = finder.findRequiredView(source, R.id.tv_hint, "field \'mHintTv\'");
        target.mHintTv = (TextView) finder.castView((View) view2, R.id.tv_hint, "field \'mHintTv\'");
    }

    @Override
    public void unbind(T target) {
        // unbind only clears the fields; the click listener stays on the view.
        target.mCloseTeenProtectTv = null;
        target.mHintTv = null;
    }
}
