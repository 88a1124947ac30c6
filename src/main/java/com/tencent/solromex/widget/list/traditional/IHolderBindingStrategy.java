package com.tencent.solromex.widget.list.traditional;

import androidx.annotation.NonNull;

/**
 * Puts one kind of data onto one kind of holder.
 */
public interface IHolderBindingStrategy<T extends BaseDiverseItemHolder, D> {
    void bindViewHolder(AbsDiverseListAdapter adapter, int position, @NonNull T holder, @NonNull D data);
}
