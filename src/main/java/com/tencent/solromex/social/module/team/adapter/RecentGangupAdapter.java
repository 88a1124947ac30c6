/*
 * Shows recent gang-up partners as 60.5 dp wide columns. Each column stacks a round avatar, a name
 * and an online-status view that RoomCardBuilder builds from the user's status. Construction and
 * each avatar tap report a tracking event whose name depends on KaiheiFeatureFlags (plan A when
 * enabled, plan B otherwise); a tap then opens the personal dialog. maxShownPosition records how
 * far into the list items have been bound.
 */
package com.tencent.solromex.social.module.team.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.KaiheiFeatureFlags;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.team.KaiheiPersonalDialog;
import com.tencent.solromex.social.module.team.view.RoomCardBuilder;

import solromex.Push;

public class RecentGangupAdapter extends MultiItemTypeAdapter {

    public RecentGangupAdapter(Context context) {
        super(context);
        // Exposure is reported once per adapter instance, at creation.
        if (KaiheiFeatureFlags.isEnabled()) {
            MtaReporter.trackCustomEvent("planA_latestkaihei_expose");
        } else {
            MtaReporter.trackCustomEvent("planB_latestkaihei_expose");
        }
    }

    /**
     * One past the highest position bound so far: binding positions 0 to 4 leaves 5, and later
     * binding position 2 keeps it at 5. It only grows, and nothing here resets it.
     */
    public int maxShownPosition;

    @Override
    public void onItemClick(Object mData, int position, View view) {
        onAvatarClick((Push.OnlineUserInfo) mData, position, view);
    }

    @Override
    public int getViewType(Object data, int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout itemView = new RelativeLayout(mContext);
        // Clipping is turned off so that children may draw beyond the item's bounds.
        itemView.setClipChildren(false);
        itemView.setClipToPadding(false);
        // Fixed 60.5 dp width with MATCH_PARENT height; at density 3.0 the width is 181 px after
        // int truncation.
        itemView.setLayoutParams(new RecyclerView.LayoutParams((int) (60.5f * VitualDom.getDensity()),
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder(itemView) {

            public AvatarRoundImageView avatarView;
            public AvatarTextView nameView;
            public FlashLayout flashView;

            @Override
            protected void bind(Object mData, int position) {
                bindItem((Push.OnlineUserInfo) mData, position);
            }

            protected void bindItem(Push.OnlineUserInfo mData, int position) {
                maxShownPosition = Math.max(maxShownPosition, position + 1);
                avatarView.setUserId(mData.getUid());
                nameView.setUserId(mData.getUid());
                // The status view is rebuilt on every bind, so a recycled cell shows the status of
                // the user it is now bound to.
                flashView.render(RoomCardBuilder.buildOnlineStatus(0, 0, mData.getStatus(), null));
            }

            @Override
            public void initView(View view) {
                ViewGroup itemView = (ViewGroup) view;
                avatarView = new AvatarRoundImageView(RecentGangupAdapter.this.mContext);
                // Children are stacked by fixed top margins and centered horizontally: a 47 dp
                // avatar at 16 dp, the name at 68 dp and the status at 88 dp. The name therefore
                // starts just past the avatar's bottom edge at 63 dp.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (47 * VitualDom.getDensity()),
                        (int) (47 * VitualDom.getDensity()));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.topMargin = (int) (16 * VitualDom.getDensity());
                itemView.addView(avatarView, params);

                nameView = new AvatarTextView(RecentGangupAdapter.this.mContext);
                // ARGB 0x7fffffff is white at alpha 127 of 255, roughly half transparent; the text
                // size is 11 dp.
                nameView.setTextColor(0x7fffffff);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params1.topMargin = (int) (68 * VitualDom.getDensity());
                itemView.addView(nameView, params1);

                flashView = new FlashLayout(RecentGangupAdapter.this.mContext);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params2.topMargin = (int) (88 * VitualDom.getDensity());
                itemView.addView(flashView, params2);
            }
        };
    }

    public void onAvatarClick(Push.OnlineUserInfo mData, int position, View view) {
        // The click event is reported before the context check, so taps are counted even when no
        // dialog can be shown.
        if (KaiheiFeatureFlags.isEnabled()) {
            MtaReporter.trackCustomEvent("planA_latestkaihei_avatar_click");
        } else {
            MtaReporter.trackCustomEvent("planB_latestkaihei_avatar_click");
        }
        if (mContext != null && mContext instanceof BaseFragmentActivity) {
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
