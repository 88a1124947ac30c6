/*
 * Binds ShopGoodsFragment's pull-to-refresh list: bind stores the required shop_goods_recycler
 * view from source in pullToRefreshRecyclerView and fails if the layout lacks it, and unbind
 * clears that field.
 */
package com.tencent.solromex.social.module.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ShopGoodsFragment$$ViewBinder<T extends ShopGoodsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.shop_goods_recycler, "field 'pullToRefreshRecyclerView'");
        target.pullToRefreshRecyclerView = finder.castView(view, R.id.shop_goods_recycler, "field 'pullToRefreshRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshRecyclerView = null;
    }
}
