/*
 * Smaller version of the recent players strip that shows only the avatars. Each item is a 40 dp
 * square filled by one avatar. It reports the same plan-named exposure and click events, tracks
 * the highest bound position in maxCount, and opens the personal dialog when an avatar is tapped.
 */
package com.tencent.cymini.social.module.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.kaihei.PlanSwitch;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.team.KaiheiPersonalDialog;

import solromex.Push;

public class RecentGangupPlanBAdapter extends MultiItemTypeAdapter<Push.OnlineUserInfo> {
    @Override
    public int getViewType(Push.OnlineUserInfo data, int position) {
        return getItemType(data, position);
    }

    @Override
    public void onItemClick(Push.OnlineUserInfo data, int position, View v) {
        onAvatarClick(data, position, v);
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup container, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup container, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    /**
     * One more than the highest position bound so far, kept only ever growing by Math.max in
     * bindUser.
     */
    public int maxCount;

    public RecentGangupPlanBAdapter(Context context) {
        super(context);
        // Reported once per adapter instance; the event name follows PlanSwitch, not this class.
        MtaReporter.trackCustomEvent(PlanSwitch.isPlanA() ? "planA_latestkaihei_expose" : "planB_latestkaihei_expose");
    }

    public int getItemType(Push.OnlineUserInfo userInfo, int index) {
        return 0;
    }


    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup container, int viewType) {
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
        // At density 2.0 each item and its avatar are 80 by 80 px, so the avatar fills the whole
        // cell.
        ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams((int) (40f * VitualDom.getDensity()),
                (int) (40f * VitualDom.getDensity()));
        layout.setLayoutParams(lp);

        return new BaseViewHolder(layout) {
            public AvatarRoundImageView avatarView;

            @Override
            protected void bind(Object o, int position) {
                bindUser((Push.OnlineUserInfo) o, position);
            }

            protected void bindUser(Push.OnlineUserInfo userInfo, int index) {
                maxCount = Math.max(maxCount, index + 1);
                avatarView.setUserId(userInfo.getUid());
            }

            @Override
            public void initView(View view) {
                ViewGroup layout = (ViewGroup) view;
                avatarView = new AvatarRoundImageView(mContext);
                RelativeLayout.LayoutParams avatarLP = new RelativeLayout.LayoutParams((int) (40f * VitualDom.getDensity()),
                        (int) (40f * VitualDom.getDensity()));

                layout.addView(avatarView, avatarLP);
            }
        };
    }

    public void onAvatarClick(Push.OnlineUserInfo userInfo, int index, View v) {
        MtaReporter.trackCustomEvent(PlanSwitch.isPlanA() ? "planA_latestkaihei_avatar_click" : "planB_latestkaihei_avatar_click");
        // Only a BaseFragmentActivity can host the dialog, so clicks from other contexts do
        // nothing after being reported.
        if (mContext != null && mContext instanceof BaseFragmentActivity) {
            KaiheiPersonalDialog.show2(userInfo.getUid(), 0, ((BaseFragmentActivity) mContext));
        }
    }
}
