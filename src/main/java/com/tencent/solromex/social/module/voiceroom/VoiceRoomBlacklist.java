/*
 * Lists user ids from AnchorRoomManager's mic uid list as user info rows under a blacklist title,
 * and opens a user's personal page on tap. All rows come from the cache hook; loadData and the
 * header both return null.
 */
package com.tencent.solromex.social.module.voiceroom;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.RecyclerListFragment;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;

import java.util.List;

public class VoiceRoomBlacklist extends RecyclerListFragment {

    @Override
    protected RecyclerListFragment.DataProvider createDataProvider() {
        return new RecyclerListFragment.DataProvider() {

            @Override
            protected void initTitleBar2() {
                VoiceRoomBlacklist.this.getTitleBar().setTitle("当前语音房间黑名单列表");
            }

            @Override
            public List getCachedData() {
                // Every element must be a Long, since both bind and the click handler cast to it.
                return AnchorRoomManager.getInstance().getMicUids();
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
                UserInfoItemStyleView avatarView = new UserInfoItemStyleView(parent.getContext());
                // Row height is 80 density-independent units converted to pixels and truncated; at
                // density 3 that is 240 px.
                avatarView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * VitualDom.getDensity())));
                avatarView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_INFO);
                return new BaseViewHolder(avatarView) {
                    @Override
                    public void initView(View rootView) {
                    }

                    @Override
                    protected void bind(Object data, int position) {
                        avatarView.setUserId((Long) data);
                    }
                };
            }

            @Override
            public void onItemClick2(Object data, int position, View parent) {

                long userId = (Long) data;
                if (userId > 0) {
                    // Ids of zero or below open nothing. The view's context is cast to
                    // BaseFragmentActivity, so the list must be hosted by one.
                    PersonalFragment.launchByUid(userId, (BaseFragmentActivity) parent.getContext());
                }
            }

            @Override
            public List loadData(DataCallback2 dataCallback2) {
                return null;
            }

            @Override
            public View getHeaderView() {
                return null;
            }
        };
    }
}
