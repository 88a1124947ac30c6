/*
 * Base for adapters with a single kind of item: every item gets view type 0, the header and footer
 * factories return null, and their bind hooks do nothing.
 */
package com.tencent.solromex.social.module.news.base;

import android.content.Context;
import android.view.ViewGroup;

public abstract class SimpleAdapter<T> extends MultiItemTypeAdapter<T> {

    public SimpleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(T item, int position) {
        // Ignores the item and position, so all items share one holder type.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }
}
