/*
 * Adapts a list of uids into avatar cells for FM players who are waiting. Each cell is inflated
 * from item_fm_waiting_player and sized 25 dp wide and as tall as the parent. It shows the uid's
 * avatar without the VIP mark. Every item uses view type 0, and a click on a positive uid opens
 * OtherProfileDialog when the context is a BaseFragmentActivity.
 */
package com.tencent.solromex.social.module.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.OtherProfileDialog;

/**
 * FM等待中玩家的头像列表
 */
public class WaitingPlayerAdapter extends MultiItemTypeAdapter<Long> {

    public WaitingPlayerAdapter(Context context) {
        super(context);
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
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_fm_waiting_player, parent, false);
        return new BaseViewHolder<Long>(itemView) {

            private AvatarRoundImageView avatarView;

            @Override
            public void initView(View view) {
                // Replaces the layout params from inflation with a fixed 25 dp width, converted
                // with the VitualDom density.
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((int) (25 * VitualDom.getDensity()), RecyclerView.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(lp);
                avatarView = view.findViewById(R.id.avatar_image);
                avatarView.setShowVip(false);
            }

            @Override
            protected void bind(Long item, int position) {
                bindAvatar(item, position);
            }

            protected void bindAvatar(Long item, int position) {
                avatarView.setUserId(item);
            }
        };
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public int getViewType(Long item, int position) {
        return getPlayerViewType(item, position);
    }

    /**
     * Always 0, so all rows share the one holder kind built by onCreateItemViewHolder.
     */
    public int getPlayerViewType(Long item, int position) {
        return 0;
    }

    @Override
    public void onItemClick(Long item, int position, View view) {
        onPlayerClick(item, position, view);
    }

    public void onPlayerClick(Long item, int position, View view) {
        // Does nothing unless the context is a BaseFragmentActivity and the uid is positive; the
        // dialog opens on that activity.
        if (mContext != null && mContext instanceof BaseFragmentActivity) {
            if (item > 0) {
                OtherProfileDialog.openWithSpeakIndex(item, -1, false, (BaseFragmentActivity) mContext);
            }
        }
    }
}
