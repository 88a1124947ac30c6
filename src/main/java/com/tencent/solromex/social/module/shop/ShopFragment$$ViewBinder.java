/*
 * Binds ShopFragment's layout to its fields and click handlers. bind looks up five views by
 * resource id from the given source and stores them on the target, then attaches debounced click
 * listeners that forward to onGoRecordClick and onGainCoinClick. unbind clears only those five
 * view fields, so it only undoes bind's work on the same target.
 */
package com.tencent.solromex.social.module.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The one view variable is reused for every lookup. findRequiredView throws when an id is
        // absent, naming the field or method from its description string, so the layout must
        // contain all seven ids.
        View view;
        view = finder.findRequiredView(source, R.id.my_coin_amount_text, "field 'coinAmountTextView'");
        target.coinAmountTextView = finder.castView(view, R.id.my_coin_amount_text, "field 'coinAmountTextView'");

        view = finder.findRequiredView(source, R.id.goods_tab, "field 'tabView'");
        target.tabView = finder.castView(view, R.id.goods_tab, "field 'tabView'");

        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");

        view = finder.findRequiredView(source, R.id.scroll_tab, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scroll_tab, "field 'scrollView'");

        view = finder.findRequiredView(source, R.id.gv_gm, "field 'mGmDataDetectViewGroup'");
        target.mGmDataDetectViewGroup = finder.castView(view, R.id.gv_gm, "field 'mGmDataDetectViewGroup'");

        view = finder.findRequiredView(source, R.id.exchange_record_text, "method 'onGoRecordClick'");
        // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap does not open
        // the record page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoRecordClick();
            }
        });

        view = finder.findRequiredView(source, R.id.gain_coin_text, "method 'onGainCoinClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGainCoinClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind stay attached to the views; only the field references are dropped
        // here.
        target.coinAmountTextView = null;
        target.tabView = null;
        target.viewPager = null;
        target.scrollView = null;
        target.mGmDataDetectViewGroup = null;
    }
}
