package com.tencent.solromex.widget.list.traditional;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a grid list: it says how many of the grid's spans it takes and which offsets it keeps
 * to its neighbours.
 */
public abstract class BaseGridDiverseItemHolder extends BaseDiverseItemHolder {

    public BaseGridDiverseItemHolder(@NonNull ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    public abstract int getItemSpan(int spanCount);

    public abstract void getItemOffsets(@NonNull Rect outRect, int spanIndex, int spanCount, int position,
                                        @NonNull RecyclerView parent, @NonNull RecyclerView.State state);
}
