/*
 * The adapter keeps a set of holders it has told they are attached. It adds to the set on window
 * attach, but only while it knows its RecyclerView. It empties the set on window detach, on
 * leaving the RecyclerView, and on the owner's ON_DESTROY. Because of the set, a holder gets one
 * attach and one detach callback per visit. Create and bind are final and forward to the
 * subclass's real methods.
 */
package com.tencent.solromex.widget.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * RecyclerView adapter bound to a lifecycle: subclasses create and bind holders through
 * realCreateViewHolder/realBindViewHolder, and the adapter tells each holder when it is attached
 * to and detached from the list. When the owner is destroyed every holder still attached is
 * detached.
 */
public abstract class BaseListAdapter<VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Insertion order is kept, so detachAll notifies holders in the order they were attached. The
     * set also blocks a second attach or detach notice for the same holder.
     */
    private final Set<VH> attachedHolders = new LinkedHashSet<>();
    private RecyclerView recyclerView;

    public BaseListAdapter(@NonNull LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Unregistering on destroy means this observer runs only once.
                    source.getLifecycle().removeObserver(this);
                    detachAll();
                }
            }
        });
    }

    protected abstract VH realCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void realBindViewHolder(@NonNull VH holder, int position);

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return realCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        realBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // detachAll runs before the field is cleared, so holders are detached while the adapter is
        // leaving the list.
        detachAll();
        this.recyclerView = null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        // A holder that attaches before onAttachedToRecyclerView has set the field is not recorded
        // and gets no attach call. When add returns false, a duplicate notice is skipped.
        if (recyclerView != null && attachedHolders.add(holder)) {
            holder.onAttachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        // Only recorded holders get the detach call, so one already cleared by detachAll is not
        // told twice.
        if (attachedHolders.remove(holder)) {
            holder.onDetachFromRecyclerView();
        }
    }

    private void detachAll() {
        // The set is copied and cleared first, so a holder callback that reaches back into the
        // adapter finds itself already removed and cannot change the set during iteration.
        ArrayList<VH> holders = new ArrayList<>(attachedHolders);
        attachedHolders.clear();
        for (VH holder : holders) {
            holder.onDetachFromRecyclerView();
        }
    }
}
