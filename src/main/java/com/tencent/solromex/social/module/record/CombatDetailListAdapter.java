/*
 * Presents combat record entries in a list by filling MultiItemTypeAdapter hooks, building each
 * row through FlashVH from one provider set with setItemDelegate. The view type comes from each
 * item's type field, but every type receives the same provider. Header and footer holder creation
 * return null and their bind hooks do nothing. Clicks are cast to CombatRecordItem and routed to
 * handleItemClick.
 */
package com.tencent.solromex.social.module.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.record.model.CombatRecordItem;

public class CombatDetailListAdapter extends MultiItemTypeAdapter {
    /**
     * Shared by every row; onCreateItemViewHolder passes it to FlashVH.create as is.
     */
    private FlashVH.ComponentProvider<CombatRecordItem> itemDelegate;

    public CombatDetailListAdapter(Context context) {
        super(context);
    }

    public void setItemDelegate(FlashVH.ComponentProvider itemDelegate) {
        this.itemDelegate = itemDelegate;
    }

    // No-op by default; subclasses override to react to item clicks.
    public void handleItemClick(CombatRecordItem combatRecordItem, int position, View adapterView) {

    }

    @Override
    public int getViewType(Object item, int position) {
        CombatRecordItem entry = (CombatRecordItem) this.getItem(position);
        // A null entry maps to view type -1; an entry whose type is 2 yields view type 2.
        return entry != null?entry.type:-1;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return FlashVH.create(this.mContext, parent, this.getItemDelegate(viewType));
    }

    /**
     * viewType is ignored, so all view types share one provider.
     */
    private FlashVH.ComponentProvider getItemDelegate(int viewType) {
        return this.itemDelegate;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int headerType) {
        // No header holder is built here.
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onItemClick(Object entry, int position, View adapterView) {
        // The cast assumes every item in this adapter is a CombatRecordItem.
        handleItemClick((CombatRecordItem) entry, position, adapterView);
    }
}
