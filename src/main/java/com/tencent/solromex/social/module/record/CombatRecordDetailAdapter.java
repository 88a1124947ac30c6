package com.tencent.solromex.social.module.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.record.model.PlayerMatchState;

/**
 * Rows of a match detail page (camp headers and players). Each row is drawn by the virtual-dom
 * component the provider builds for it; clicks are handled by the components themselves.
 */
public class CombatRecordDetailAdapter extends MultiItemTypeAdapter<PlayerMatchState> {
    private FlashVH.ComponentProvider viewComponentProvider;

    public CombatRecordDetailAdapter(Context context) {
        super(context);
    }

    public void setViewComponentProvider(FlashVH.ComponentProvider viewComponentProvider) {
        this.viewComponentProvider = viewComponentProvider;
    }

    @Override
    public int getViewType(PlayerMatchState item, int position) {
        return item != null ? item.type : -1;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return FlashVH.create(mContext, parent, viewComponentProvider);
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onItemClick(PlayerMatchState item, int position, View view) {
    }
}
