/*
 * Base for list holders whose layout is inflated from a resource into the parent without
 * attaching. init stores the binding factory; refreshViewHolder first calls resetView and then
 * hands the factory, adapter, position, holder and data to BindHelper. init therefore has to run
 * before the first refresh so binding uses the intended factory.
 */
package com.tencent.solromex.widget.list.traditional;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.tencent.solromex.widget.list.BaseRecyclerViewHolder;

public abstract class BaseDiverseItemHolder extends BaseRecyclerViewHolder {

    private IBindingFactory mBindingFactory;

    public BaseDiverseItemHolder(@NonNull ViewGroup parent, @LayoutRes int res) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    void init(IBindingFactory bindingFactory) {
        mBindingFactory = bindingFactory;
    }

    void refreshViewHolder(int position, @NonNull Object data, AbsDiverseListAdapter adapter) {

        resetView();

        BindHelper.Companion.bindViewHolder(mBindingFactory, adapter, position, this, data);
    }

    public abstract int getItemType();

}
