/*
 * Adapter for a list of online users in which each row is only a round avatar. Every item has view
 * type 0, and there are no header or footer holders. Tapping an item opens the personal dialog for
 * that user id.
 */
package com.tencent.cymini.social.module.team.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.team.KaiheiPersonalDialog;

import solromex.Push;

public class FriendOnlineAdapter extends MultiItemTypeAdapter<Push.OnlineUserInfo> {
    @Override
    public int getViewType(Push.OnlineUserInfo data, int position) {
        return getUserViewType(data, position);
    }

    @Override
    public void onItemClick(Push.OnlineUserInfo data, int position, View v) {
        onUserClick(data, position, v);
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
     * The base class is given a null context, so mContext stays null unless it is set elsewhere.
     * onUserClick checks for this before opening anything.
     */
    protected FriendOnlineAdapter() {
        super(null);
    }

    public int getUserViewType(Push.OnlineUserInfo userInfo, int index) {
        return 0;
    }


    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup container, int viewType) {
        // The avatar view is the holder's whole item view; initView casts it back and gives it a
        // fixed 45 dp square size.
        AvatarRoundImageView v = new AvatarRoundImageView(mContext);
        return new BaseViewHolder(v) {
            public AvatarRoundImageView avatarView;

            @Override
            protected void bind(Object o, int position) {
                bindUser((Push.OnlineUserInfo) o, position);
            }

            protected void bindUser(Push.OnlineUserInfo userInfo, int index) {
                avatarView.setUserId(userInfo.getUid());
            }

            @Override
            public void initView(View view) {
                avatarView = (AvatarRoundImageView) view;
                ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams((int) (45 * VitualDom.getDensity()),
                        (int) (45 * VitualDom.getDensity()));
                avatarView.setLayoutParams(lp);
            }
        };
    }

    public void onUserClick(Push.OnlineUserInfo userInfo, int index, View v) {
        // The dialog needs a BaseFragmentActivity, so clicks from any other context do nothing.
        if (mContext != null && mContext instanceof BaseFragmentActivity) {
            KaiheiPersonalDialog.show2(userInfo.getUid(), 0, ((BaseFragmentActivity) mContext));
        }
    }
}
