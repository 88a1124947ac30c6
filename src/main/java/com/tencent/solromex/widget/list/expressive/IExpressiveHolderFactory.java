/*
 * Maps an integer item type to a holder class, and creates that holder inside a parent.
 */
package com.tencent.solromex.widget.list.expressive;

import android.view.ViewGroup;

import com.tencent.solromex.widget.list.BaseRecyclerViewHolder;

public interface IExpressiveHolderFactory {

    Class<?> getHolderClassByType(int type);

    BaseRecyclerViewHolder createViewHolderByType(int type, ViewGroup parent);
}
