package com.tencent.solromex.widget.list.traditional;

import androidx.annotation.Nullable;

/**
 * Finds how a holder class shows a data class; null when that pair is not bound.
 */
public interface IBindingFactory {
    @Nullable
    <T extends BaseDiverseItemHolder, D> IHolderBindingStrategy<T, D> getBindingStrategy(Class<T> holderClass, Class<D> dataClass);
}
