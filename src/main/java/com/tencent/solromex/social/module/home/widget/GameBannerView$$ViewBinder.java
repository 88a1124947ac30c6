/*
 * Binds GameBannerView's mBanner field to the view with id main_banner when ButterKnife.bind runs,
 * and sets it back to null on unbind.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.youth.banner.Banner;

public class GameBannerView$$ViewBinder<T extends com.tencent.solromex.social.module.home.widget.GameBannerView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The required lookup fails outright when the layout lacks main_banner, so a finished bind
        // never leaves mBanner null.
        view = finder.findRequiredView(source, R.id.main_banner, "field 'mBanner'");
        target.mBanner = finder.castView(view, R.id.main_banner, "field 'mBanner'");
    }

    @Override
    public void unbind(T target) {
        target.mBanner = null;
    }
}
