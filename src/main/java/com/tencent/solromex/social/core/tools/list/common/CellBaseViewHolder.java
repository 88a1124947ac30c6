/*
 * Adds a recycle listener slot to BaseViewHolder; CellAdapter fills it with the bound cell and
 * calls it when the view is recycled.
 */
package com.tencent.solromex.social.core.tools.list.common;

import android.view.View;

import com.tencent.solromex.social.module.news.base.BaseViewHolder;

public abstract class CellBaseViewHolder<T> extends BaseViewHolder<T> {

    public CellBaseViewHolder(View itemView) {
        super(itemView);
    }

    public OnViewRecycledListener onViewRecycledListener;

}
