/*
 * Shows a list of online users, each cell a fixed-width RelativeLayout built in code that holds an
 * avatar, a name and a status view, all driven by the user's uid and status from
 * Push.OnlineUserInfo. The base adapter creates holders through onCreateItemViewHolder, calls
 * initView to add the child views, then calls bind for each item. No header or footer holders are
 * built, and every item shares one view type. The constructor and onAvatarClick each report an
 * analytics event whose name depends on RoomSessionState.isEnabled().
 */
package com.tencent.solromex.social.module.team.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.RoomSessionState;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.OtherProfileDialog;
import com.tencent.solromex.social.module.team.room.RoomVHHelper;

import solromex.Push;

public class OnlineUserAdapter extends BaseListAdapter2 {
    public OnlineUserAdapter(Context mContext) {
        super(mContext);
        // The exposure event is sent once per adapter instance, when it is constructed.
        boolean isPlanANormal = RoomSessionState.isEnabled();
        MtaReporter.trackCustomEvent(isPlanANormal ? "planA_latestkaihei_expose" : "planB_latestkaihei_expose");
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // Returns null, so no header holder is created here.
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setClipChildren(false);
        relativeLayout.setClipToPadding(false);
        // The width is 60.5dp converted to pixels and truncated; at density 3.0 that is (int)
        // 181.5 = 181px. Clipping is turned off above so child views may draw outside the cell's
        // bounds.
        relativeLayout.setLayoutParams(new RecyclerView.LayoutParams((int) (60.5f * VitualDom.getDensity()),
                ViewGroup.LayoutParams.MATCH_PARENT));

        return new BaseViewHolder(relativeLayout) {

            public AvatarRoundImageView avatarView;
            public AvatarTextView nameView;
            public FlashLayout flashView;

            @Override
            protected void bind(Object object, int position) {
                bindUser((Push.OnlineUserInfo) object, position);
            }

            protected void bindUser(Push.OnlineUserInfo object, int position) {
                // itemCount only grows: it holds the highest bound position plus one. If position
                // 7 was bound first (itemCount 8), binding position 4 later leaves it at 8.
                itemCount = Math.max(itemCount, position + 1);
                avatarView.setUserId(object.getUid());
                nameView.setUserId(object.getUid());
                // The status view is rebuilt from the user's status on every bind, with zero
                // offsets and a null final argument.
                flashView.render(RoomVHHelper.addOnlineStatus(0.0F, 0.0F, object.getStatus(), null));
            }

            @Override
            public void initView(View convertView) {
                // The cast assumes convertView is the RelativeLayout from onCreateItemViewHolder.
                // initView must run before bind, because the three view fields are null until it
                // does.
                ViewGroup parent = (ViewGroup) convertView;

                avatarView = new AvatarRoundImageView(OnlineUserAdapter.this.mContext);
                // The avatar is a 47dp square, centred horizontally, 16dp from the top, so it ends
                // at 63dp.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (47 * VitualDom.getDensity()), (int) (47 * VitualDom.getDensity()));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.topMargin = (int) (16f * VitualDom.getDensity());
                parent.addView(avatarView, layoutParams);

                nameView = new AvatarTextView(OnlineUserAdapter.this.mContext);
                // This ARGB value is white with alpha 0x7f, about half opacity.
                nameView.setTextColor(0x7fffffff);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                // At 68dp the name sits 5dp below the avatar's bottom edge, and the status view
                // follows at 88dp.
                layoutParams.topMargin = (int) (68f * VitualDom.getDensity());
                parent.addView(nameView, layoutParams);

                flashView = new FlashLayout(OnlineUserAdapter.this.mContext);
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.topMargin = (int) (88f * VitualDom.getDensity());
                parent.addView(flashView, layoutParams);
            }
        };
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public int getViewType(Object object, int position) {
        return viewTypeOf((Push.OnlineUserInfo) object, position);
    }

    public int itemCount;

    public int viewTypeOf(Push.OnlineUserInfo object, int position) {
        // Every item gets type 0, so all items use the single holder built in
        // onCreateItemViewHolder.
        return 0;
    }

    @Override
    public void onItemClick(Object object, int position, View view) {
        onAvatarClick((Push.OnlineUserInfo) object, position, view);
    }

    public void onAvatarClick(Push.OnlineUserInfo object, int position, View view) {
        boolean isPlanANormal = RoomSessionState.isEnabled();
        MtaReporter.trackCustomEvent(isPlanANormal ? "planA_latestkaihei_avatar_click" : "planB_latestkaihei_avatar_click");

        // The profile dialog needs a BaseFragmentActivity; with any other context, a click only
        // reports the event.
        if (mContext != null && mContext instanceof BaseFragmentActivity) {
            // The dialog is opened for the clicked user's uid, with 0 as the second argument.
            OtherProfileDialog.open(object.getUid(), 0, (BaseFragmentActivity) mContext);
        }
    }
}
