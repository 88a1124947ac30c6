/*
 * Adapter for the recent players strip. Each item is a fixed-width column holding an avatar, a
 * name and a status animation. Creating the adapter and tapping an avatar each report an event
 * whose name depends on the current plan. Binding records the highest position shown so far in
 * maxCount, and a tap opens the personal dialog for that user.
 */
package com.tencent.cymini.social.module.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.kaihei.PlanSwitch;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.team.KaiheiPersonalDialog;
import com.tencent.cymini.social.module.team.render.FlashStatusFactory;

import solromex.Push;

public class RecentGangupAdapter extends MultiItemTypeAdapter<Push.OnlineUserInfo> {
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
     * One more than the highest position bound so far; it never goes down, so binding position 4
     * makes it at least 5.
     */
    public int maxCount;

    public RecentGangupAdapter(Context context) {
        super(context);
        // One exposure event is reported per adapter instance, named after plan A or plan B.
        MtaReporter.trackCustomEvent(PlanSwitch.isPlanA() ? "planA_latestkaihei_expose" : "planB_latestkaihei_expose");
    }

    public int getItemType(Push.OnlineUserInfo userInfo, int index) {
        return 0;
    }


    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup container, int viewType) {
        RelativeLayout layout = new RelativeLayout(mContext);
        // Clipping is turned off so that children such as the status animation can draw outside
        // the column's bounds.
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
        // Each column is 60.5 dp wide and fills the list's height; at density 2.0 that is 121 px.
        ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams((int) (60.5f * VitualDom.getDensity()),
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);

        return new BaseViewHolder(layout) {
            public AvatarRoundImageView avatarView;
            public AvatarTextView nameView;
            public FlashLayout flashView;

            @Override
            protected void bind(Object o, int position) {
                bindUser((Push.OnlineUserInfo) o, position);
            }

            protected void bindUser(Push.OnlineUserInfo userInfo, int index) {
                maxCount = Math.max(maxCount, index + 1);
                avatarView.setUserId(userInfo.getUid());
                nameView.setUserId(userInfo.getUid());
                float anchorX = 0;
                float anchorY = 0;
                int status = userInfo.getStatus();
                // The status node is anchored at 0,0 inside the flash layout and takes its look
                // from the user's status value.
                flashView.render(FlashStatusFactory.createStatusNode(anchorX, anchorY, status, null));
            }

            @Override
            public void initView(View view) {
                ViewGroup layout = (ViewGroup) view;
                avatarView = new AvatarRoundImageView(mContext);
                RelativeLayout.LayoutParams avatarLP = new RelativeLayout.LayoutParams((int) (47 * VitualDom.getDensity()),
                        (int) (47 * VitualDom.getDensity()));

                // -1 is RelativeLayout.TRUE, which turns the centering rule on.
                avatarLP.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                // The avatar runs from 16 dp to 63 dp from the top, so the name at 68 dp starts 5
                // dp below it, and the status view follows at 88 dp.
                avatarLP.topMargin = (int) (16f * VitualDom.getDensity());

                layout.addView(avatarView, avatarLP);

                nameView = new AvatarTextView(mContext);

                // ARGB with alpha 0x7f, which gives white text at about half opacity.
                nameView.setTextColor(0x7fffffff);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

                RelativeLayout.LayoutParams nameLP = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                nameLP.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                nameLP.topMargin = (int) (68f * VitualDom.getDensity());

                layout.addView(nameView, nameLP);


                flashView = new FlashLayout(mContext);
                RelativeLayout.LayoutParams flashLP = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                flashLP.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                flashLP.topMargin = (int) (88f * VitualDom.getDensity());

                layout.addView(flashView, flashLP);
            }
        };
    }

    public void onAvatarClick(Push.OnlineUserInfo userInfo, int index, View v) {
        // The click is reported before the dialog check, so it is counted even when the context
        // cannot show the dialog.
        MtaReporter.trackCustomEvent(PlanSwitch.isPlanA() ? "planA_latestkaihei_avatar_click" : "planB_latestkaihei_avatar_click");
        if (mContext != null && mContext instanceof BaseFragmentActivity) {
            KaiheiPersonalDialog.show2(userInfo.getUid(), 0, ((BaseFragmentActivity) mContext));
        }
    }
}
