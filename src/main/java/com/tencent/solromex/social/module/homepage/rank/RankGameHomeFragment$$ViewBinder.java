/*
 * Binds the rank fragment's three view fields from its layout. Clicks on the bottom bar and on the
 * share icon both go to the fragment's single onClick handler. unbind clears the same three fields
 * so the fragment drops its view references.
 */
package com.tencent.solromex.social.module.homepage.rank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class RankGameHomeFragment$$ViewBinder<T extends RankGameHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so the layout
        // must contain all three views.
        view = (View) finder.findRequiredView(source, R.id.rank_page, "field 'rankPageView'");
        target.rankPageView = (RankGameHomePageView) finder.castView(view, R.id.rank_page, "field 'rankPageView'");
        view = (View) finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout' and method 'onClick'");
        target.bottomLayout = (ViewGroup) finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
        // The debouncing listener filters out repeated clicks in quick succession, so a fast
        // double tap does not open two shares.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.share_wechat, "field 'shareWechat' and method 'onClick'");
        target.shareWechat = (ImageView) finder.castView(view, R.id.share_wechat, "field 'shareWechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.rankPageView = null;
        target.bottomLayout = null;
        target.shareWechat = null;
    }
}
