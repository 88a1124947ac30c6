/*
 * Plan B variant of the recent gang-up list: each item is a 40 dp square cell holding only a round
 * avatar of the same size, with no name or status. Like RecentGangupAdapter, it reports an
 * exposure event on construction and a click event on each avatar tap, choosing the plan A or B
 * event name from KaiheiFeatureFlags. A tap then opens the personal dialog for the user's uid, and
 * maxShownPosition tracks one past the highest position bound.
 */
package com.tencent.solromex.social.module.team.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.KaiheiFeatureFlags;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.team.KaiheiPersonalDialog;

import solromex.Push;

public class RecentGangupPlanBAdapter extends MultiItemTypeAdapter {


    public RecentGangupPlanBAdapter(Context context) {
        super(context);
        if (KaiheiFeatureFlags.isEnabled()) {
            MtaReporter.trackCustomEvent("planA_latestkaihei_expose");
        } else {
            MtaReporter.trackCustomEvent("planB_latestkaihei_expose");
        }
    }

    /**
     * Grows as cells bind: binding position 7 raises it to 8 unless it is already higher, and
     * nothing here lowers it.
     */
    public int maxShownPosition;

    @Override
    public void onItemClick(Object mData, int position, View view) {
        onAvatarClick((Push.OnlineUserInfo)mData, position, view);
    }

    @Override
    public int getViewType(Object data, int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout itemView = new RelativeLayout(mContext);
        itemView.setClipChildren(false);
        itemView.setClipToPadding(false);
        // A 40 dp square cell, 80 x 80 px at density 2.0. The avatar added in initView has the
        // same size and no alignment rules, so it fills the cell from its top-left corner.
        itemView.setLayoutParams(new RecyclerView.LayoutParams((int) (40 * VitualDom.getDensity()), (int) (40 * VitualDom.getDensity())));
        return new BaseViewHolder( itemView) {
            public AvatarRoundImageView avatarView;

            @Override
            protected void bind(Object mData, int position) {
                // Data items must be Push.OnlineUserInfo, as the casts here and in onItemClick
                // assume.
                bindItem((Push.OnlineUserInfo) mData, position);

            }

            protected void bindItem(Push.OnlineUserInfo mData, int position) {
                maxShownPosition = Math.max(maxShownPosition, position + 1);
                avatarView.setUserId(mData.getUid());
            }

            @Override
            public void initView(View view) {
                ViewGroup itemView = (ViewGroup) view;
                avatarView = new AvatarRoundImageView(RecentGangupPlanBAdapter.this.mContext);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (40 * VitualDom.getDensity()),
                        (int) (40 * VitualDom.getDensity()));
                itemView.addView(avatarView, params);
            }
        };
    }

    public void onAvatarClick(Push.OnlineUserInfo mData, int position, View view){
        if (KaiheiFeatureFlags.isEnabled()) {
            MtaReporter.trackCustomEvent("planA_latestkaihei_avatar_click");
        } else {
            MtaReporter.trackCustomEvent("planB_latestkaihei_avatar_click");
        }
        // Without a BaseFragmentActivity context the tap is still reported, but no dialog opens.
        if (mContext != null && mContext instanceof BaseFragmentActivity){
            KaiheiPersonalDialog.show2(mData.getUid(), 0,
                    (BaseFragmentActivity) mContext);
        }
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
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }
}
