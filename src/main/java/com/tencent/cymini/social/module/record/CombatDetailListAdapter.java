/*
 * Feeds CombatRecordItem entries to a multi-type list. Each item's view type is read from its
 * itemType field. Every row holder is made by FlashVH.create with the one component provider given
 * to setListener. No header or footer holders are produced, and item clicks have no effect. Call
 * setListener before rows are created, because each holder receives whatever provider is held at
 * the moment it is created.
 */
package com.tencent.cymini.social.module.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.record.model.CombatRecordItem;

public class CombatDetailListAdapter extends MultiItemTypeAdapter<CombatRecordItem> {

    private FlashVH.ComponentProvider<CombatRecordItem> listener;
    public CombatDetailListAdapter(Context context) {
        super(context);
    }

    public void setListener(FlashVH.ComponentProvider listener){
        this.listener = listener;
    }

    @Override
    public int getViewType(CombatRecordItem data, int position) {
        // A null item maps to view type -1.
        if(data != null){
            return data.itemType;
        }
        return -1;
    }

    @Override
    public void onItemClick(CombatRecordItem data, int position, View view) {
    }

    @Override
    public BaseViewHolder<CombatRecordItem> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return FlashVH.create(mContext, parent, getListener(viewType));
    }

    /**
     * Returns the same provider whatever the view type.
     */
    private FlashVH.ComponentProvider<CombatRecordItem> getListener(int viewType){
        return listener;
    }

    @Override
    public BaseViewHolder<CombatRecordItem> onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder<CombatRecordItem> onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder headVh, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder footVh, int position) {

    }
}
