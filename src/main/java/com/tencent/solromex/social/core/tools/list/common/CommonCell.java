/*
 * Base list cell that keeps its raw data and extras behind a PageLoadLogic.DataProxy keyed by
 * getId, plus the view holder it is currently bound to. The adapter asks it for a view type and a
 * holder, binds it, and clears the holder through onViewRecycled.
 */
package com.tencent.solromex.social.core.tools.list.common;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.core.tools.list.PageLoadLogic;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import java.util.List;

public abstract class CommonCell<R, E> implements PageLoadLogic.Cell<R, E>,
        OnViewRecycledListener {

    protected RecyclerView recyclerView;

    protected BaseListAdapter2<CommonCell<R, E>> adapter;

    protected CellBaseViewHolder<CommonCell<R, E>> viewHolder;

    public PageLoadLogic.DataProxy extraProxy;

    public R raw;

    @Override
    public abstract String getId();

    /**
     * Every instance of the same subclass gets the same type, so they share one holder kind in
     * CellAdapter.
     */
    public int getType() {
        return CommonCell.this.getClass().hashCode();
    }

    /**
     * Requires setDataProxy to have been called first; the result is cast unchecked to R.
     */
    @Override
    public R getRawByProxy() {
        Object r = extraProxy.getRaw(getId());
       if (r == null) {
           return null;
       }

        return (R) r;
    }

    @Override
    public E getExtraByProxy() {
        Object e = extraProxy.getExtra(getId());
        if (e == null) {
            return null;
        }
        return (E) e;
    }

    @Override
    public void setDataProxy(PageLoadLogic.DataProxy dataProxy) {
        this.extraProxy = dataProxy;
    }

    public abstract boolean isDataEquals(R raw);

    /**
     * Forwards to the proxy only when isDataEquals accepts the new raw value; otherwise the call
     * does nothing.
     */
    public void updateData(R raw, E extra) {
        if (isDataEquals(raw)) {
            extraProxy.updateData(raw, extra);
        }
    }

    public abstract BaseViewHolder<CommonCell<R, E>> createViewHolder(ViewGroup parent);

    protected void onBindViewHolder(CellBaseViewHolder<CommonCell<R, E>> holder) {
        viewHolder = holder;
    }
    protected void onBindViewHolder(BaseViewHolder<CommonCell<R, E>> holder,  List<Object> payloads) {

    }


    @Override
    public void onViewRecycled() {
        viewHolder = null;
    }
}
