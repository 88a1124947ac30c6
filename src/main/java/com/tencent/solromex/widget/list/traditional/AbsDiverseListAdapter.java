package com.tencent.solromex.widget.list.traditional;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.solromex.widget.list.BaseListAdapter;

/**
 * List of mixed item kinds: the holder factory makes a holder per view type and the binding factory
 * finds, per holder class and data class, the strategy that shows the item. Subclasses supply the
 * items.
 */
public abstract class AbsDiverseListAdapter extends BaseListAdapter<BaseDiverseItemHolder> {

    private final IHolderFactory holderFactory;
    private final IBindingFactory bindingFactory;

    public AbsDiverseListAdapter(@NonNull LifecycleOwner lifecycleOwner, @NonNull IHolderFactory holderFactory,
                                 @NonNull IBindingFactory bindingFactory) {
        super(lifecycleOwner);
        this.holderFactory = holderFactory;
        this.bindingFactory = bindingFactory;
    }

    @Nullable
    public abstract Object getItem(int position);

    /**
     * Takes the item at position out of the list.
     */
    public abstract void removeItem(int position);

    @Override
    protected BaseDiverseItemHolder realCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseDiverseItemHolder holder = holderFactory.createViewHolderByType(viewType, parent);
        holder.init(bindingFactory);
        return holder;
    }

    @Override
    protected void realBindViewHolder(@NonNull BaseDiverseItemHolder holder, int position) {
        Object data = getItem(position);
        if (data == null) {
            holder.resetView();
            return;
        }
        holder.refreshViewHolder(position, data, this);
    }
}
