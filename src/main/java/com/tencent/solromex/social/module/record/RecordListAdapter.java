/*
 * List adapter whose rows are PlayerMatchState records. Each record's heroId becomes its view
 * type, yet every type is built by FlashViewHolder from the single provider set by setViewFactory.
 * Head and foot holders are not supported here: creation returns null and binding does nothing.
 * Clicks are handed to onRecordClick, which does nothing unless a subclass overrides it.
 */
package com.tencent.solromex.social.module.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.model.PlayerMatchState;

public class RecordListAdapter extends BaseListAdapter2 {

    @Override
    public int getViewType(Object obj, int position) {
        // The list items are cast to PlayerMatchState, so any other object type throws
        // ClassCastException.
        int viewType = getRecordViewType((PlayerMatchState) obj, position);
        return viewType;
    }

    @Override
    public void onItemClick(Object obj, final int position, View view) {
        onRecordClick((PlayerMatchState)obj, position, view);
    }

    private FlashViewHolder.ViewComponentProvider<PlayerMatchState> viewFactory;

    public RecordListAdapter(Context context) {
        super(context);
    }

    /**
     * Call this before rows are created; otherwise FlashViewHolder.create receives a null
     * provider.
     */
    public void setViewFactory(FlashViewHolder.ViewComponentProvider viewFactory) {
        this.viewFactory = viewFactory;
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    /**
     * Null records map to type -1. Records with the same heroId share a type, so their holders can
     * be recycled between them.
     */
    public int getRecordViewType(PlayerMatchState obj, int position) {
        if (obj != null) {
            return obj.heroId;
        }

        return -1;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return FlashViewHolder.create(mContext, parent, getViewFactory(viewType));
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * viewType is ignored, so every type gets the same provider.
     */
    private FlashViewHolder.ViewComponentProvider getViewFactory(int viewType) {
        return this.viewFactory;
    }

    public void onRecordClick(PlayerMatchState obj, final int position, View view){

    }
}
