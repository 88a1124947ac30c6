/*
 * Adapter for lists with one row type: every data row gets view type 0, and the head and foot
 * factories return null, so a shown head or foot is built by onCreateItemViewHolder with its
 * reserved type.
 */
package com.tencent.solromex.social.module.news.base;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 单一类型的Adapter
 */
public abstract class DefaultListAdapter<T> extends BaseListAdapter2<T> {

    public DefaultListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getViewType(T item, int position) {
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
