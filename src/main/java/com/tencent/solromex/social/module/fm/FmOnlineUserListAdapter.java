/*
 * Adapter that shows each user id as a small avatar in an item_fm_waiting_player row. It has one
 * item view type, and no header or footer holders. Tapping a positive id opens
 * KaiheiPersonalDialog, but only when the adapter's context is a BaseFragmentActivity.
 */
package com.tencent.solromex.social.module.fm;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.team.KaiheiPersonalDialog;

public class FmOnlineUserListAdapter extends MultiItemTypeAdapter<Long> {
    public FmOnlineUserListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.item_fm_waiting_player, parent, false);
        return new BaseViewHolder<Long>(rootView) {
            private AvatarRoundImageView avatarView;

            @Override
            protected void bind(Long data, int position) {
                avatarView.setUserId(data);
            }

            @Override
            public void initView(View parent) {
                // Each row is fixed at 25dp wide and fills the parent's height; the params are set
                // here, so they replace whatever the inflated layout gave it.
                parent.setLayoutParams(new RecyclerView.LayoutParams((int) (25 * VitualDom.getDensity()), ViewGroup.LayoutParams.MATCH_PARENT));
                avatarView = (AvatarRoundImageView) parent.findViewById(R.id.avatar_image);
                // VIP decoration is turned off so only the plain avatar shows.
                avatarView.setShowVip(false);
            }
        };
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // Returns null: this adapter has no header holders.
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getViewType(Long data, int position) {
        // Every item uses view type 0, so onCreateItemViewHolder gets the same viewType for all
        // rows.
        return 0;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    @Override
    public void onItemClick(Long uid, int position, View view) {
        // The instanceof test is false on null, so it also covers the null check; the cast below
        // needs this type.
        if (mContext != null && mContext instanceof BaseFragmentActivity) {
            // Ids of zero or below open no dialog.
            if (uid > 0) {
                KaiheiPersonalDialog.showWithSpeakIndex(uid, -1, false, (BaseFragmentActivity) mContext);
            }
        }
    }
}
