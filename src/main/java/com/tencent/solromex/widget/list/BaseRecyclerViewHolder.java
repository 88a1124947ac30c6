package com.tencent.solromex.widget.list;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of the app's lists. BaseListAdapter tells it when its view is attached to or
 * detached from the RecyclerView, and resetView clears it before it is bound to another item.
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView attachedRecyclerView;

    public BaseRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The view the holder was made with.
     */
    public View getRealItemView() {
        return itemView;
    }

    public View v(@IdRes int id) {
        return itemView.findViewById(id);
    }

    /**
     * Clears what the previous item left on the views; subclasses say what in reset().
     */
    public final void resetView() {
        reset();
    }

    public void reset() {
    }

    /**
     * The RecyclerView the holder's view is attached to, or null while it is not shown.
     */
    public RecyclerView getAttachedRecyclerView() {
        return attachedRecyclerView;
    }

    public void onAttachToRecyclerView(@NonNull RecyclerView recyclerView) {
        attachedRecyclerView = recyclerView;
    }

    public void onDetachFromRecyclerView() {
        attachedRecyclerView = null;
    }
}
