/*
 * Shows online users as 45 dp round avatars, with a single view type and no header or footer
 * holders. Tapping an item opens the personal dialog for that user's uid.
 */
package com.tencent.solromex.social.module.team.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.team.KaiheiPersonalDialog;

import solromex.Push;

public class FriendOnlineAdapter extends MultiItemTypeAdapter {


    @Override
    public void onItemClick(Object mData, int position, View view) {
        // Items are cast to Push.OnlineUserInfo, so the adapter's data must hold only that type.
        onAvatarClick((Push.OnlineUserInfo)mData, position, view);
    }

    @Override
    public int getViewType(Object data, int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        AvatarRoundImageView itemView = new AvatarRoundImageView(mContext);
        // The holder's avatarView is assigned in initView and read in bindAvatar, so binding
        // depends on initView having run on the item view first.
        return new BaseViewHolder(itemView) {
            public AvatarRoundImageView avatarView;

            @Override
            protected void bind(Object mData, int position) {
                bindAvatar((Push.OnlineUserInfo) mData, position);

            }

            protected void bindAvatar(Push.OnlineUserInfo mData, int position) {
                avatarView.setUserId(mData.getUid());
            }

            @Override
            public void initView(View itemView) {
                avatarView = (AvatarRoundImageView) itemView;
                avatarView.setLayoutParams(new RecyclerView.LayoutParams((int) (45.f * VitualDom.getDensity()),
                        (int) (45.f * VitualDom.getDensity())));
            }
        };
    }

    public void onAvatarClick(Push.OnlineUserInfo mData, int position, View view){
        // The dialog needs a BaseFragmentActivity; with any other context, or a null one, the tap
        // does nothing.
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

    /**
     * The base is given a null context, and onAvatarClick opens nothing while mContext is null.
     */
    protected FriendOnlineAdapter() {
        super(null);
    }
}
