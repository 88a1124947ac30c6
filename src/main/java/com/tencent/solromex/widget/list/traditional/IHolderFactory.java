package com.tencent.solromex.widget.list.traditional;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Makes the holder for a view type of an AbsDiverseListAdapter.
 */
public interface IHolderFactory {
    @NonNull
    BaseDiverseItemHolder createViewHolderByType(int type, @NonNull ViewGroup root);
}
