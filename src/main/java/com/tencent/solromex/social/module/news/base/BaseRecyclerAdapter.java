package com.tencent.solromex.social.module.news.base;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A MultiItemTypeAdapter with one item type and no head or foot: subclasses create the item holder
 * and handle the click.
 */
public abstract class BaseRecyclerAdapter<T> extends MultiItemTypeAdapter<T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(T t, int position) {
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
}
